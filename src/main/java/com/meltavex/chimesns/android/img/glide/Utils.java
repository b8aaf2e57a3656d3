/*
 * Helpers for GlideLoadEngine. applyOptions copies LoadOptions onto a GlideRequest and then sets a
 * cache signature, taken from LoadOptions or derived from the model by getCacheKeyVersion.
 * checkResourceType limits the resource types an ImgTarget may request.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

import java.io.File;

public class Utils {

    public static String getCacheKeyVersion(Object model) {
        if(model instanceof Integer) {
            return AppConfig.getVersionName();
        } else if(model instanceof String
                || model instanceof Uri) {
            String urlString = model.toString();
            if(urlString.startsWith("/")) {
                File file = new File(urlString);
                return String.valueOf(file.lastModified());
            }else  if(urlString.startsWith("file://")) {
                String s1 = urlString.substring(7);
                File file = new File(s1);
                return String.valueOf(file.lastModified());
            }
        }
        return null;
    }

    public static void applyOptions(GlideRequest request, LoadOptions options, Object model) {
        if(request == null) {
            return;
        }
        if(options != null) {
            // Both sizes must be nonzero; 200 by 0 leaves the size unset.
            if(options.getWidth() != 0
                    && options.getHeight() != 0) {
                request.setOverrideSize(options.getWidth(), options.getHeight());
            }
            if(options.getPlaceholderResId() != 0) {
                request.setPlaceholderId(options.getPlaceholderResId());
            }
            if(options.getPlaceholderDrawable() != null) {
                request.setPlaceholder(options.getPlaceholderDrawable());
            }
            if(options.getErrorResId() != 0) {
                request.setErrorId(options.getErrorResId());
            }
            if(options.errorDrawable != null) {
                request.setError(options.errorDrawable);
            }
            // NONE keeps this load out of both disk caches.
            if(options.noCache) {
                request.setDiskCache(DiskCacheStrategy.NONE);
            }
            // Other scale types leave Glide's default. scaleType must not be null, or the switch
            // throws NullPointerException.
            switch (options.scaleType) {
                case CENTER_CROP:
                    request.centerCrop();
                    break;
                case CENTER_INSIDE:
                    request.centerInside();
                    break;
                case FIT_CENTER:
                    request.fitCenter();
                    break;
                case CIRCLE_CROP:
                    request.circleCrop();
                default:break;
            }
        }
        String cacheKeyVersion = null;
        if(options != null) {
            cacheKeyVersion = options.signature;
        }
        // An explicit LoadOptions.signature takes precedence over the derived one.
        if(cacheKeyVersion == null) {
            cacheKeyVersion = getCacheKeyVersion(model);
        }
        if(cacheKeyVersion != null) {
            request.setSignature(new ObjectKey(cacheKeyVersion));
        }
    }

    public static void checkResourceType(Class clazz) {
        // Accepts exactly Bitmap or File, or any Drawable subclass such as PictureDrawable;
        // String.class, for example, throws.
        if(!Bitmap.class.equals(clazz)
                && !Drawable.class.isAssignableFrom(clazz)
                && !File.class.equals(clazz)) {
            throw new IllegalArgumentException("Resource type not supported, only support Bitmap、Drawable、File");
        }
    }
}
