/*
 * Adapts an ImgTarget, which has no view, to a Glide SimpleTarget, so GlideLoadEngine can hand a
 * decoded resource of any supported type to it. Start, completion, failure and clearing are
 * forwarded to the ImgTarget.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavex.chimesns.android.img.ImgTarget;

public class CustomGlideTarget<T> extends SimpleTarget<T> {

    private ImgTarget<T> target;

    public CustomGlideTarget(ImgTarget<T> target) {
        this.target = target;
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        target.onLoadCanceled(errorDrawable);
    }

    @Override
    public final void onResourceReady(T resource, Transition<? super T> transition) {
        // Hands the resource over unchanged; the transition is dropped because there is no view to
        // animate.
        target.onLoadComplete(resource);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        target.onLoadStarted(placeholderDrawable);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        target.onLoadFailed(errorDrawable);
    }
}
