// Stand-in for CanvasGL (com.chillingvan.canvasgl, not served): a bitmap to draw on a CanvasGL.
package com.chillingvan.canvasgl.glcanvas;

import android.graphics.Bitmap;

public class BitmapTexture {
    private Bitmap bitmap;
    /** Whether the bitmap has no see-through pixels (kept for callers; drawing honours alpha). */
    private boolean opaque = true;

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOpaque(boolean isOpaque) {
        opaque = isOpaque;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Width. */
    public int getWidth() {
        return bitmap.getWidth();
    }

    /** Height. */
    public int getHeight() {
        return bitmap.getHeight();
    }

    /** Frees the bitmap. */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
