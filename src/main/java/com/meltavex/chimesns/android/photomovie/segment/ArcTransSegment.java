/*
 * Animates one photo by sliding a fixed-size crop window of the texture along a curved path and
 * drawing that crop over the whole view each frame. On the first frame, the window and the path
 * are built from the texture size and the view size, using RectUtils start, center and end
 * windows. Every later frame only offsets the cached start rectangle by the point that the path
 * reaches at the given ratio.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.chillingvan.canvasgl.CanvasGL;
import com.chillingvan.canvasgl.glcanvas.BitmapTexture;

public class ArcTransSegment extends BitmapSegment {
    private float pathLength;
    private PathMeasure pathMeasure;
    private float[] position = new float[2];

    private RectF startRect;
    private RectF currentRect = new RectF();
    private RectF targetRect = new RectF();
    /**
     * Selects the arc: 0 runs top-left to top-right, 1 the reverse, 2 bottom-left to bottom-right,
     * 3 the reverse; any other value throws on the first frame.
     */
    private int transType;

    public ArcTransSegment(String imagePath, int transType) {
        super(imagePath);

        this.transType = transType;
        setDuration(3000);
        interpolator = new DecelerateAccelerateInterpolator(0.5F);
    }

    @Override
    protected final void drawFrame(CanvasGL canvasGL, float ratio) {
        final BitmapTexture texture = getTexture();

        // Built lazily because the texture size is known only after getTexture; setSize must run
        // before the first frame, and later size changes keep the cached path.
        if (startRect == null || pathMeasure == null) {
            RectF maxRect = RectUtils.fitRect(texture.getWidth(), texture.getHeight(), viewWidth, viewHeight);
            RectF startRect, centerRect, endRect;
            switch (transType) {
                case 0:
                    startRect = RectUtils.topLeftRect(maxRect);
                    centerRect = RectUtils.centerRect(maxRect);
                    endRect = RectUtils.topRightRect(maxRect);
                    break;

                case 1:
                    startRect = RectUtils.topRightRect(maxRect);
                    centerRect = RectUtils.centerRect(maxRect);
                    endRect = RectUtils.topLeftRect(maxRect);
                    break;

                case 2:
                    startRect = RectUtils.bottomLeftRect(maxRect);
                    centerRect = RectUtils.centerRect(maxRect);
                    endRect = RectUtils.bottomRightRect(maxRect);
                    break;

                case 3:
                    startRect = RectUtils.bottomRightRect(maxRect);
                    centerRect = RectUtils.centerRect(maxRect);
                    endRect = RectUtils.bottomLeftRect(maxRect);
                    break;

                default:
                    throw new IllegalArgumentException("unknown transType: " + transType);
            }

            this.startRect = startRect;

            // The path is in offsets from startRect's corner, and doubling the control point's y
            // puts the curve's midpoint on centerRect: for case 0 with an 1100-square fit, the end
            // is about (100, 0) and the control about (50, 100), so half length lands near (50,
            // 50).
            Path path = new Path();
            path.moveTo(0, 0);
            path.quadTo(
                    centerRect.left - startRect.left,
                    2 * (centerRect.top - startRect.top),
                    endRect.left - startRect.left,
                    endRect.top - startRect.top);

            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
        }

        // Ratio 0 gives offset (0, 0) and ratio 1 the path's end; the window keeps startRect's
        // size throughout.
        pathMeasure.getPosTan(pathLength * ratio, position, null);
        currentRect.set(startRect);
        currentRect.offset(position[0], position[1]);
        targetRect.set(0, 0, viewWidth, viewHeight);
        canvasGL.drawTexture(texture, currentRect, targetRect);
    }
}
