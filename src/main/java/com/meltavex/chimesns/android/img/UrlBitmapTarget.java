/*
 * Bitmap target that keeps the URL given at construction and passes it with the loaded bitmap to
 * onBitmapLoaded; start, failure and cancel are ignored.
 */
package com.meltavex.chimesns.android.img;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class UrlBitmapTarget implements ImgTarget<Bitmap> {
   private String url;

   public abstract void onBitmapLoaded(Bitmap bitmap, String url);

   public UrlBitmapTarget(String url) {
      this.url = url;
   }

   @Override
   public Class getResourceType() {
      // Reports Bitmap as the resource type this target accepts.
      return Bitmap.class;
   }

   @Override
   public void onLoadStarted(Drawable placeholder) {

   }

   @Override
   public void onLoadComplete(Bitmap resource) {
      onBitmapLoaded(resource, url);
   }

   @Override
   public void onLoadFailed(Drawable errorDrawable) {

   }

   @Override
   public void onLoadCanceled(Drawable placeholder) {

   }
}
