/*
 * No-op ImageViewTargetLoadListener; subclasses override only the callbacks they need, and the
 * others do nothing.
 */
package com.meltavex.chimesns.android.img;

import android.graphics.drawable.Drawable;

public class LoadListener implements ImageViewTargetLoadListener {
   @Override
   public void onLoadStarted(Drawable placeholder) {

   }

   @Override
   public void onLoadComplete(Drawable resource) {

   }

   @Override
   public void onLoadFailed(Drawable errorDrawable) {

   }

   @Override
   public void onLoadCanceled(Drawable placeholder) {

   }
}
