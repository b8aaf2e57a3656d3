/*
 * Static front end that forwards every image request to one shared ImgLoadEngine. initEngine must
 * run before any load, because engine starts null and each method calls it directly.
 */
package com.meltavex.chimesns.android.img;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.glide.GlideLoadEngine;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

public class ImageLoader {
   public static boolean enabled = true;
   public static ImgLoadEngine engine;

   public static void initEngine() {
      engine = new GlideLoadEngine();
   }

   public static void load(Context context, ImgTarget target, String url, LoadOptions options) {
      engine.load(context, target, url, options);
   }

   public static void loadFragment(Fragment fragment, ImgTarget target, String url) {
      engine.loadFragment(fragment, target, url);
   }

   public static void loadResId(ImageView target, int id) {
      // Resource loads always use LoadOptions.defaultOptions(), and callers cannot pass their own
      // options.
      engine.loadResId(target, id, LoadOptions.defaultOptions());
   }

   public static void loadUrl(ImageView target, String url) {
      // Plain URL loads go through loadUrlWithListener with null options and no listener.
      loadUrlWithListener(target, url, null, null);
   }

   public static void loadUrlWithOptions(ImageView target, String url, LoadOptions options) {
      loadUrlWithListener(target, url, options, null);
   }

   public static void loadUrlWithListener(
           ImageView target,
           String url,
           LoadOptions options,
           ImageViewTargetLoadListener listener
   ) {
      engine.loadUrlWithListener(target, url, options, listener);
   }

   public static void loadBitmap(UrlBitmapTarget target, String url) {
      // Bitmap loads take the application context from RenrenApplication and pass null options.
      engine.load(RenrenApplication.getContext(), target, url, null);
   }


}
