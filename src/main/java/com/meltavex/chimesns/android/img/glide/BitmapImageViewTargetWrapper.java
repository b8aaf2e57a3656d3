/*
 * Shows a loaded Bitmap in an ImageView through Glide's bitmap target and reports each stage of
 * the load to an ImageViewTargetLoadListener. Every callback calls super first, so the view
 * already holds the placeholder, bitmap or error image when the listener runs.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavex.chimesns.android.img.ImageViewTargetLoadListener;

public class BitmapImageViewTargetWrapper extends BitmapImageViewTarget {

    /**
     * Dereferenced without a null check in every callback; GlideLoadEngine builds this target only
     * when a listener is given.
     */
    private ImageViewTargetLoadListener imageViewTargetLoadListener;

    public BitmapImageViewTargetWrapper(ImageView view,
                                        ImageViewTargetLoadListener imageViewTargetLoadListener) {
        super(view);
        this.imageViewTargetLoadListener = imageViewTargetLoadListener;
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        this.imageViewTargetLoadListener.onLoadCanceled(errorDrawable);
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        super.onResourceReady(bitmap, transition);
        // The listener takes a Drawable, so the bitmap is wrapped with the view's Resources, which
        // sets the drawable's density from the display.
        Drawable drawable = new BitmapDrawable(((ImageView) this.view).getResources(), bitmap);
        this.imageViewTargetLoadListener.onLoadComplete(drawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        this.imageViewTargetLoadListener.onLoadStarted(placeholderDrawable);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.imageViewTargetLoadListener.onLoadFailed(errorDrawable);
    }
}
