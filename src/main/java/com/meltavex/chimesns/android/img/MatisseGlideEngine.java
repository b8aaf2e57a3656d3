/*
 * Adapts Matisse's ImageEngine to Glide through GlideApp. Each method builds RequestOptions and
 * makes a GlideRequest for the uri. It then passes the request to Utils.applyOptions with null
 * options and the uri, and only after that calls into, which starts the load into the ImageView.
 */
package com.meltavex.chimesns.android.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.glide.GlideRequest;
import com.meltavex.chimesns.android.img.glide.Utils;
import com.zhihu.matisse.engine.ImageEngine;

public class MatisseGlideEngine implements ImageEngine {
   @Override
   public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
      // Full-size previews are resized to the given width and height and get high priority over
      // thumbnails.
      RequestOptions options = new RequestOptions()
              .override(resizeX, resizeY)
              .priority(Priority.HIGH);

      GlideRequest<Drawable> request = GlideApp.with(context).load(uri).applyOptions(options);
      Utils.applyOptions(request, null, uri);
      request.into(imageView);
   }

   @Override
   public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
      // Without a signature id the value 0 is used, so these thumbnails share one signature and
      // are cached by uri and size alone.
      loadThumbnail(context, resize, placeholder, imageView, uri, 0);
   }

   @Override
   public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri, long signatureId) {
      // ObjectKey(signatureId) keeps cache entries separate for each id with the same uri; the
      // square override plus optionalCenterCrop gives a resize-by-resize cropped thumbnail.
      RequestOptions options  = new RequestOptions()
              .placeholder(placeholder)
              .override(resize, resize)
              .signature(new ObjectKey(signatureId))
              .optionalCenterCrop();

      GlideRequest<Bitmap> request = GlideApp.with(context)
              .asBitmap()
              .load(uri)
              .applyOptions(options);
      Utils.applyOptions(request, null, uri);
      request.into(imageView);
   }

   @Override
   public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
      RequestOptions options = new RequestOptions()
              .override(resizeX, resizeY)
              .priority(Priority.HIGH);

      // asGif keeps the decoded GifDrawable so the preview animates.
      GlideRequest<GifDrawable> request = GlideApp.with(context).asGif().load(uri).applyOptions(options);
      Utils.applyOptions(request, null, uri);
      request.into(imageView);
   }

   @Override
   public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri, long signatureId) {
      RequestOptions options  = new RequestOptions()
              .placeholder(placeholder)
              .override(resize, resize)
              .signature(new ObjectKey(signatureId))
              .optionalCenterCrop();

      // asBitmap decodes a GIF as a still bitmap, so GIF thumbnails do not animate.
      GlideRequest<Bitmap> request = GlideApp.with(context)
              .asBitmap()
              .load(uri)
              .applyOptions(options);
      Utils.applyOptions(request, null, uri);
      request.into(imageView);
   }
}
