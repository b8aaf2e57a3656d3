/*
 * Shows a loaded Drawable in an ImageView through Glide's drawable target and mirrors each load
 * stage to an ImageViewTargetLoadListener, as BitmapImageViewTargetWrapper does for bitmaps. Super
 * runs first in each callback, so the view is updated before the listener hears of it.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavex.chimesns.android.img.ImageViewTargetLoadListener;

public class DrawableImageViewTargetWithListener extends DrawableImageViewTarget {

    /**
     * Must be non-null, because every callback calls it unchecked.
     */
    private ImageViewTargetLoadListener imageViewTargetLoadListener;

    public DrawableImageViewTargetWithListener(ImageView view,
                                               ImageViewTargetLoadListener imageViewTargetLoadListener) {
        super(view);
        this.imageViewTargetLoadListener = imageViewTargetLoadListener;
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        // Glide clears a target when its request is cleared, and the listener receives that as
        // onLoadCanceled.
        this.imageViewTargetLoadListener.onLoadCanceled(errorDrawable);
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        super.onResourceReady(drawable, transition);
        // The listener gets the same instance that super has just set on the view.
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
