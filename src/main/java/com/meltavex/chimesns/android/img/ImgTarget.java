package com.meltavex.chimesns.android.img;

import android.graphics.drawable.Drawable;

/**
 * getResourceType should return the class of T, for example Bitmap.class in UrlBitmapTarget.
 */
public interface ImgTarget<T> {
   Class getResourceType();

   void onLoadStarted(Drawable placeholder);

   /**
    * Receives the loaded resource.
    *
    * @param resource The loaded resource.
    */
   void onLoadComplete(T resource);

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
