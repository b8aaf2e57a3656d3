/*
 * Implements ImgLoadEngine on Glide. ImageView loads go through loadImage, which picks the request
 * kind from LoadOptions flags, applies the shared options and cache signature with
 * Utils.applyOptions, and attaches either a target that reports to the listener or the view
 * itself. Target loads check the ImgTarget's resource type, build a request of that class and
 * deliver the result through CustomGlideTarget.
 */
package com.meltavex.chimesns.android.img.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meltavex.chimesns.android.img.ImageViewTargetLoadListener;
import com.meltavex.chimesns.android.img.ImgLoadEngine;
import com.meltavex.chimesns.android.img.ImgTarget;
import com.meltavex.chimesns.android.img.glide.svg.SvgSoftwareLayerSetter;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

import java.io.File;

public class GlideLoadEngine implements ImgLoadEngine {

    private static void loadImage(ImageView imageView, Object model, LoadOptions loadOptions,
                                  ImageViewTargetLoadListener imageViewTargetLoadListener) {
        // Glide throws when asked to load for a destroyed Activity, so such calls return and leave
        // the view untouched.
        if(isActivityDestroyed(imageView)) {
            return;
        }
        // Flags are checked in the order GIF, bitmap, SVG. With both loadAsGif and loadAsBitmap
        // true the GIF path runs, and null options take the default Drawable path.
        if(loadOptions != null
                && loadOptions.loadAsGif) {
            GlideRequest<File> builder = GlideApp.with(imageView)
                    .asFile().load(model);
            Utils.applyOptions(builder, loadOptions, model);
            // GifImageViewTarget checks its listener for null, so it is used whether or not a
            // listener was passed.
            builder.into(new GifImageViewTarget(imageView, imageViewTargetLoadListener));
        }else if(loadOptions != null
                && loadOptions.loadAsBitmap) {
            GlideRequest<Bitmap> builder = GlideApp.with(imageView)
                    .asBitmap().load(model);
            Utils.applyOptions(builder, loadOptions, model);
            if(imageViewTargetLoadListener != null) {
                builder.into(new BitmapImageViewTargetWrapper(imageView,
                        imageViewTargetLoadListener));
            }else {
                builder.into(imageView);
            }
        }else if(loadOptions != null
                && loadOptions.loadAsSvg) {
            // On this path imageViewTargetLoadListener gets no callbacks. The only request
            // listener is SvgSoftwareLayerSetter, and the image crossfades in.
            GlideRequest builder = GlideApp.with(imageView)
                    .createRequest(PictureDrawable.class).setTransitionOptions(DrawableTransitionOptions.withCrossFade())
                    .setListener(new SvgSoftwareLayerSetter()).load(model);
            Utils.applyOptions(builder, loadOptions, model);
            builder.into(imageView);
        }else {
            GlideRequest<Drawable> builder = GlideApp.with(imageView).loadDrawable(model);
            Utils.applyOptions(builder, loadOptions, model);
            if (imageViewTargetLoadListener != null) {
                builder.into(new DrawableImageViewTargetWithListener(imageView, imageViewTargetLoadListener));
            } else {
                builder.into(imageView);
            }
        }
    }

    private static boolean isActivityDestroyed(ImageView imageView) {
        Context context = imageView.getContext();
        // Only a context that is itself an Activity is checked; any other context counts as alive.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed();
        }
        return false;
    }

    @Override
    public final void load(Context context, ImgTarget target, String url, LoadOptions options) {
        // Throws IllegalArgumentException for an unsupported type before any request is built.
        Utils.checkResourceType(target.getResourceType());
        GlideRequest request = GlideApp.with(context)
                .createRequest(target.getResourceType())
                .load(url);
        Utils.applyOptions(request, options, url);
        request.into(new CustomGlideTarget(target));
    }

    @Override
    public final void loadFragment(Fragment fragment, ImgTarget target, String url) {
        Utils.checkResourceType(target.getResourceType());
        GlideRequest request = GlideApp.with(fragment)
                .createRequest(target.getResourceType())
                .load(url);
        // There are no LoadOptions here, so only the signature derived from the URL is applied.
        Utils.applyOptions(request, null, url);
        request.into(new CustomGlideTarget(target));
    }

    @Override
    public final void loadResId(ImageView imageView, int resourceId, LoadOptions options) {
        // Boxing to Integer makes Utils.getCacheKeyVersion sign the request with the app version
        // name, so images loaded from resources get a new cache key whenever the version changes.
        loadImage(imageView, Integer.valueOf(resourceId), options, null);
    }

    @Override
    public final void loadUrlWithListener(ImageView imageView, String url, LoadOptions options,
                                    ImageViewTargetLoadListener imageViewTargetLoadListener) {
        loadImage(imageView, url, options, imageViewTargetLoadListener);
    }
}
