package com.meltavex.chimesns.android.img;

import android.graphics.drawable.Drawable;

/**
 * Callbacks for loads into an ImageView. Unlike ImgTarget, the result is always a Drawable.
 */
public interface ImageViewTargetLoadListener {
   void onLoadStarted(Drawable placeholder);

   /**
    * Receives the loaded {@link Drawable} result.
    *
    * @param resource The loaded resource.
    */
   void onLoadComplete(Drawable resource);

   /**
    * Called when the load has finished with a failure.
    *
    * @param errorDrawable The current error drawable (may be {@code null}).
    */
   void onLoadFailed(Drawable errorDrawable);

   /**
    * Called if the load has been cancelled.
    *
    * @param placeholder The placeholder drawable.
    */
   void onLoadCanceled(Drawable placeholder);
}
