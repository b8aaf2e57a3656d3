/*
 * Shows an animated GIF in an ImageView. The request delivers the image as a cached File, and
 * setResource decodes that file into a GifDrawable from android-gif-drawable and sets it on the
 * view. The listener is optional, and each callback checks it for null before reporting.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.meltavex.chimesns.android.img.ImageViewTargetLoadListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifImageViewTarget extends ImageViewTarget {

    private ImageViewTargetLoadListener listener;

    public GifImageViewTarget(ImageView view, ImageViewTargetLoadListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        if(listener != null) {
            listener.onLoadCanceled(errorDrawable);
        }
    }

    /**
     * ImageViewTarget calls this when the resource is ready. The cast needs a File request, which
     * GlideLoadEngine makes with asFile(). A null file shows nothing and tells the listener
     * nothing.
     */
    @Override
    protected final void setResource(Object resource) {
        GifDrawable gifDrawable = null;
        final File file = (File)resource;
        if (file != null) {
            new StringBuilder("setResource: ").append(file.getAbsolutePath());
        }
        if (file != null) {
            try {
                gifDrawable = new GifDrawable(file);
                ((ImageView) this.view).setImageDrawable(gifDrawable);
                if(listener != null) {
                    listener.onLoadComplete(gifDrawable);
                }
            }catch (IOException e) {
                e.printStackTrace();
                // the cached file cannot be decoded as a GIF, drop it
                file.delete();
                if(listener != null) {
                    // There is no error drawable here, so the listener is passed null, and the
                    // view keeps whatever it showed before.
                    listener.onLoadFailed(null);
                }
            }
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        if(listener != null) {
            listener.onLoadStarted(placeholderDrawable);
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if(listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }
}
