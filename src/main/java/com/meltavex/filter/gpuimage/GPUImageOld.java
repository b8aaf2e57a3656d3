/*
 * Filters a bitmap off screen in one pass on the calling thread. Each renderBitmap call builds a
 * new renderer and a pixel buffer the size of the bitmap, draws once, then tears both down. The
 * filter object is kept and reused across calls.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies an older filter (GPUImageFilterOld) to a bitmap off screen.
 */
public class GPUImageOld {

    private final Context context;
    private GPUImageFilterOld filter = new GPUImageFilterOld();
    private Bitmap image;

    public GPUImageOld(Context context) {
        this.context = context;
    }

    public void setFilter(GPUImageFilterOld filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    /**
     * Draws the bitmap through the filter in a pixel buffer of its size and returns the result,
     * or null when nothing could be drawn. Runs on the calling thread.
     */
    public Bitmap renderBitmap(Bitmap bitmap) {
        GPUImageRendererOld renderer = new GPUImageRendererOld(context, filter);
        PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        buffer.setRenderer(renderer);
        // Only queues the upload; it runs when the buffer draws a frame through the renderer.
        renderer.setImageBitmap(bitmap);
        Bitmap result = buffer.renderBitmap();
        // The renderer's destroy also destroys the filter, and it runs before the buffer is
        // released.
        renderer.destroy();
        buffer.release();
        return result;
    }

    public Bitmap getFilteredBitmap() {
        // Null when setImage was never called or was given null.
        return image == null ? null : renderBitmap(image);
    }
}
