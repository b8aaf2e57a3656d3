/*
 * Base for segments that draw one image. prepare starts an asynchronous load through the
 * MovieContext, and the first getTexture call waits for it and wraps the bitmap in a texture that
 * later frames reuse. release cancels a pending load and recycles the texture, after which prepare
 * can load again.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import android.graphics.Bitmap;

import com.chillingvan.canvasgl.glcanvas.BitmapTexture;
import com.meltavex.chimesns.android.photomovie.MovieContext;
import com.meltavex.chimesns.android.photomovie.exception.BitmapLoadFailedException;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract public class BitmapSegment extends MovieSegment {
    private Future<Bitmap> bitmapFuture;

    private BitmapTexture texture;

    private String imagePath;

    public BitmapSegment(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public final void release() {
        if (bitmapFuture != null) {
            bitmapFuture.cancel(true);
            bitmapFuture = null;
        }

        if (texture != null) {
            texture.recycle();
            texture = null;
        }
    }

    @Override
    public final void prepare(MovieContext context) {
        // Repeated calls do nothing while a load is pending or a texture exists.
        if (texture != null || bitmapFuture != null) {
            return;
        }

        bitmapFuture = context.loadBitmap(imagePath);
    }

    protected final BitmapTexture getTexture() {
        if (texture == null) {
            Bitmap bitmap = null;
            if (bitmapFuture != null) {
                try {
                    // Waits up to 15 seconds; a timeout, cancellation or load error is printed and
                    // leaves bitmap null. The future is cleared either way, so later calls after a
                    // failure, or calls before prepare, throw at once.
                    bitmap = bitmapFuture.get(15, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                bitmapFuture = null;
            }

            if (bitmap == null) {
                throw new BitmapLoadFailedException(imagePath);
            }

            texture = new BitmapTexture(bitmap);
        }
        return texture;
    }
}
