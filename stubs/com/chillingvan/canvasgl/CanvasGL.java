// Stand-in for CanvasGL (com.chillingvan.canvasgl, not served): instead of an OpenGL surface it
// draws each frame with android.graphics into a bitmap, which getFrame() hands out.
package com.chillingvan.canvasgl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.chillingvan.canvasgl.glcanvas.BitmapTexture;
import com.chillingvan.canvasgl.glcanvas.GLCanvas;

public class CanvasGL {
    /** Low-level drawing calls. */
    private final GLCanvas glCanvas = new GLCanvas();
    /** The frame's canvas; null until setSize(width, height). */
    public Canvas frameCanvas;
    private Bitmap frame;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** Sets the frame size; the frame starts transparent. */
    public void setSize(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frame);
    }

    /** Low-level drawing calls. */
    public GLCanvas getGlCanvas() {
        return glCanvas;
    }

    /** Draws the src part of the texture's bitmap into dst of the frame. */
    public void drawTexture(BitmapTexture texture, RectF src, RectF dst) {
        Bitmap bitmap = texture.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        frameCanvas.drawBitmap(bitmap, new android.graphics.Rect(Math.round(src.left), Math.round(src.top),
                Math.round(src.right), Math.round(src.bottom)), dst, bitmapPaint);
    }

    /** Fills the whole frame with an ARGB colour, replacing what was there. */
    public void drawColor(int color) {
        frameCanvas.drawColor(color, PorterDuff.Mode.SRC);
    }

    /** The frame drawn so far. */
    public Bitmap getFrame() {
        return frame;
    }
}
