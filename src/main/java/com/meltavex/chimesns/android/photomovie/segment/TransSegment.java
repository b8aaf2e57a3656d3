/*
 * Animates one photo by interpolating a crop window of the texture between a start rectangle and
 * an end rectangle, then drawing that crop over the whole view each frame. Depending on transType,
 * this gives corner-to-corner pans, zooms or straight sweeps. Both rectangles are chosen on the
 * first frame, once the texture and view sizes are known, and cached for later frames.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import android.graphics.RectF;

import com.chillingvan.canvasgl.CanvasGL;
import com.chillingvan.canvasgl.glcanvas.BitmapTexture;

public class TransSegment extends BitmapSegment {
    private RectF startRect, endRect;

    private RectF currentRect = new RectF();

    private RectF viewRect = new RectF();

    /**
     * 0-3 pan diagonally between opposite corner windows; 4-11 move between a corner window and
     * the full fit, odd values shrinking the window; 12 and 13 do the same with the center window;
     * 14 and 15 sweep across a wider strip; other values throw on the first frame.
     */
    private int transType;

    public TransSegment(String imagePath, int transType) {
        super(imagePath);

        this.transType = transType;
        setDuration(3000);
    }

    @Override
    protected final void drawFrame(CanvasGL canvasGL, float ratio) {
        final BitmapTexture texture = getTexture();

        // Computed lazily because the texture size is known only after getTexture; setSize must
        // run before the first frame, and later size changes do not reset the cached rectangles.
        if (startRect == null || endRect == null) {
            int textureWidth = texture.getWidth();
            int textureHeight = texture.getHeight();
            RectF maxRect = RectUtils.fitRect(textureWidth, textureHeight, viewWidth, viewHeight);
            switch (transType) {
                case 0:
                    startRect = RectUtils.topLeftRect(maxRect);
                    endRect = RectUtils.bottomRightRect(maxRect);
                    break;

                case 1:
                    startRect = RectUtils.bottomRightRect(maxRect);
                    endRect = RectUtils.topLeftRect(maxRect);
                    break;

                case 2:
                    startRect = RectUtils.bottomLeftRect(maxRect);
                    endRect = RectUtils.topRightRect(maxRect);
                    break;

                case 3:
                    startRect = RectUtils.topRightRect(maxRect);
                    endRect = RectUtils.bottomLeftRect(maxRect);
                    break;

                case 4:
                    startRect = RectUtils.topLeftRect(maxRect);
                    endRect = new RectF(maxRect);
                    break;

                case 5:
                    startRect = new RectF(maxRect);
                    endRect = RectUtils.topLeftRect(maxRect);
                    break;

                case 6:
                    startRect = RectUtils.bottomLeftRect(maxRect);
                    endRect = new RectF(maxRect);
                    break;

                case 7:
                    startRect = new RectF(maxRect);
                    endRect = RectUtils.bottomLeftRect(maxRect);
                    break;

                case 8:
                    startRect = RectUtils.topRightRect(maxRect);
                    endRect = new RectF(maxRect);
                    break;

                case 9:
                    startRect = new RectF(maxRect);
                    endRect = RectUtils.topRightRect(maxRect);
                    break;

                case 10:
                    startRect = RectUtils.bottomRightRect(maxRect);
                    endRect = new RectF(maxRect);
                    break;

                case 11:
                    startRect = new RectF(maxRect);
                    endRect = RectUtils.bottomRightRect(maxRect);
                    break;

                case 12:
                    startRect = RectUtils.centerRect(maxRect);
                    endRect = new RectF(maxRect);
                    break;

                case 13:
                    startRect = new RectF(maxRect);
                    endRect = RectUtils.centerRect(maxRect);
                    break;

                case 14:
                    // A zero top means the fitted crop spans the texture's full height, so the
                    // sweep runs sideways; otherwise the crop spans the full width and the sweep
                    // runs vertically.
                    if (maxRect.top == 0) {
                        //横着放不下
                        RectF srcRect = RectUtils.fitRect(textureWidth, textureHeight, (int)(viewWidth / 0.90909094F), viewHeight);
                        // srcRect was fitted to a view widened by the corner fraction, so a window
                        // of that fraction of its width matches the view's aspect again: a
                        // 2000x1000 texture in a 1000x1000 view gives srcRect about 450..1550, a
                        // start about 450..1450 and an end about 550..1550.
                        startRect = new RectF(srcRect.left, srcRect.top, srcRect.left + srcRect.width() * 0.90909094F, srcRect.bottom);
                        endRect = new RectF(srcRect.right - srcRect.width() * 0.90909094F, srcRect.top, srcRect.right, srcRect.bottom);
                    } else {
                        //竖着放不下
                        RectF srcRect = RectUtils.fitRect(textureWidth, textureHeight, viewWidth, (int)(viewHeight / 0.90909094F));
                        // Same idea along the height: the requested height is stretched, and the
                        // start and end windows sit at the top and bottom of srcRect.
                        startRect = new RectF(srcRect.left, srcRect.top, srcRect.right, srcRect.top + srcRect.height() * 0.90909094F);
                        endRect = new RectF(srcRect.left, srcRect.bottom -srcRect.height() * 0.90909094F, srcRect.right, srcRect.bottom);
                    }

                    break;

                case 15:
                    // Mirrors case 14 with start and end swapped, sweeping right to left or bottom
                    // to top.
                    if (maxRect.top == 0) {
                        //横着放不下
                        RectF srcRect = RectUtils.fitRect(textureWidth, textureHeight, (int)(viewWidth / 0.90909094F), viewHeight);
                        startRect = new RectF(srcRect.right - srcRect.width() * 0.90909094F, srcRect.top, srcRect.right, srcRect.bottom);
                        endRect = new RectF(srcRect.left, srcRect.top, srcRect.left + srcRect.width() * 0.90909094F, srcRect.bottom);
                    } else {
                        //竖着放不下
                        RectF srcRect = RectUtils.fitRect(textureWidth, textureHeight, viewWidth, (int)(viewHeight / 0.90909094F));
                        startRect = new RectF(srcRect.left, srcRect.bottom -srcRect.height() * 0.90909094F, srcRect.right, srcRect.bottom);
                        endRect = new RectF(srcRect.left, srcRect.top, srcRect.right, srcRect.top + srcRect.height() * 0.90909094F);
                    }
                    break;

                default:
                    throw new IllegalArgumentException("unknown transType: " + transType);
            }

        }

        // Each edge moves linearly with the already interpolated ratio, so ratio 0.5 between
        // 0..1000 and 100..1100 gives 50..1050; width and height may change, which produces the
        // zoom cases.
        currentRect.left = startRect.left + (endRect.left - startRect.left) * ratio;
        currentRect.top = startRect.top + (endRect.top - startRect.top) * ratio;
        currentRect.right = startRect.right + (endRect.right - startRect.right) * ratio;
        currentRect.bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * ratio;

        viewRect.set(0, 0, viewWidth, viewHeight);
        // Draws the currentRect area of the texture scaled into the full view rectangle.
        canvasGL.drawTexture(texture, currentRect, viewRect);
    }
}
