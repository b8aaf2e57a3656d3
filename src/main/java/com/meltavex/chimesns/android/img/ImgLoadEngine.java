/*
 * Contract for an image loading backend; ImageLoader holds one instance, set to GlideLoadEngine by
 * initEngine, and routes each static call to the matching method here.
 */
package com.meltavex.chimesns.android.img;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.meltavex.chimesns.android.img.recycling.LoadOptions;

public interface ImgLoadEngine {
   void load(Context context, ImgTarget target, String url, LoadOptions options);

   void loadFragment(Fragment fragment,ImgTarget target, String url);

   void loadResId(ImageView target, int id, LoadOptions options);

   void loadUrlWithListener(ImageView target, String url, LoadOptions options,
        ImageViewTargetLoadListener listener);

}
