/*
 * A mutable set of public fields describing one image load, filled through chaining setters that
 * return this. Many names do the same job: each factory returns a new default instance, and build,
 * prepare, normalize and the like return this unchanged. The loading and failure images can sit in
 * any of sixteen int fields each; getPlaceholderResId and getErrorResId pick the first non-zero
 * one in a fixed order.
 */
package com.meltavex.chimesns.android.img.recycling;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

/**
 * How one image load looks: the image shown while loading, the one shown on failure, the size and
 * the scaling. Callers name the loading and failure images in several ways; getPlaceholderResId
 * and getErrorResId read them all.
 */
public class LoadOptions implements Cloneable {

    public enum ScaleType {
        NONE, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, CIRCLE_CROP
    }

    /** The image shown while loading, under each name its callers use. */
    public int placeholderResId, stubImage, stubImageRes, stubImageResId, loadingImageResId,
            loadingImageRes, loadingResId, loadingDrawableId, loadingImage, loadingId, imageOnLoading,
            defaultImageRes, defaultImageResId, placeholderRes, emptyImageResId, imageResOnLoading;

    /** The image shown when loading fails, under each name its callers use. */
    public int errorResId, imageOnFail, failImageRes, failImageResId, errorImageRes, errorImage,
            failImage, errorRes, errorImageResId, failResId, failureResId, failId, failDrawableId,
            failedImageRes, failImageDrawableId, imageResOnFail;

    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public Bitmap defaultBitmap;

    public int overrideWidth, overrideHeight;
    public int requestWidth, requestHeight;

    public ScaleType scaleType = ScaleType.NONE;
    public String signature;
    public boolean loadAsGif, loadAsBitmap, loadAsSvg;
    public boolean noCache;
    public boolean fallback = true;

    public String cacheTag, cacheVariant, cacheMode;

    public static LoadOptions create() {
        return new LoadOptions();
    }

    public static LoadOptions newInstance() {
        return new LoadOptions();
    }

    public static LoadOptions obtain() {
        return new LoadOptions();
    }

    public static LoadOptions newOptions() {
        return new LoadOptions();
    }

    public static LoadOptions createNew() {
        return new LoadOptions();
    }

    /** A fresh default set each call, so a caller that changes it changes no one else's. */
    public static LoadOptions defaultOptions() {
        return new LoadOptions();
    }

    public static LoadOptions getDefault() {
        return defaultOptions();
    }

    public static LoadOptions getDefaultOptions() {
        return defaultOptions();
    }

    public LoadOptions build() {
        return this;
    }

    public LoadOptions buildOptions() {
        return this;
    }

    public LoadOptions withDefaults() {
        return this;
    }

    public LoadOptions applyDefaults() {
        return this;
    }

    public LoadOptions prepare() {
        return this;
    }

    public LoadOptions normalize() {
        return this;
    }

    public LoadOptions copy() {
        try {
            // Object.clone makes a shallow copy: ints and enums are independent, but the drawables
            // and the default bitmap are shared with the original.
            return (LoadOptions) clone();
        } catch (CloneNotSupportedException ex) {
            // LoadOptions implements Cloneable, so this branch is not reached.
            throw new AssertionError(ex);
        }
    }

    /** A user's head photo: the default head while loading and on failure. */
    public LoadOptions asHeadImage() {
        // These are the first names in the lookup order, so the head image wins over any other
        // placeholder or error id already set.
        placeholderResId = R.drawable.common_default_head;
        errorResId = R.drawable.common_default_head;
        return this;
    }

    public LoadOptions forHeadImage() {
        return asHeadImage();
    }

    /** The image at its own size: no resize. */
    public LoadOptions asOriginal() {
        // Zeroing both pairs makes getWidth and getHeight return 0.
        overrideWidth = overrideHeight = requestWidth = requestHeight = 0;
        return this;
    }

    public LoadOptions forHead() {
        // The default head as placeholder and error image, cropped to a circle.
        return asHeadImage().circle();
    }

    public LoadOptions forCover() {
        return centerCrop();
    }

    public LoadOptions centerCrop() {
        scaleType = ScaleType.CENTER_CROP;
        return this;
    }

    public LoadOptions circle() {
        scaleType = ScaleType.CIRCLE_CROP;
        return this;
    }

    /**
     * Sets only the override pair; requestWidth and requestHeight keep their values but lose to a
     * non-zero override.
     */
    public LoadOptions resize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public LoadOptions size(int width, int height) {
        return resize(width, height);
    }

    public LoadOptions setSize(int width, int height) {
        return resize(width, height);
    }

    public LoadOptions setRequestSize(int width, int height) {
        return resize(width, height);
    }

    /**
     * Returns the first non-zero id, so argument order is priority order, and 0 when none is set.
     * Example: placeholderResId 0 and stubImage X gives X even if loadingImage is also set.
     */
    private static int first(int... ids) {
        for (int id : ids) {
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    public int getPlaceholderResId() {
        return first(placeholderResId, stubImage, stubImageRes, stubImageResId, loadingImageResId,
                loadingImageRes, loadingResId, loadingDrawableId, loadingImage, loadingId,
                imageOnLoading, defaultImageRes, defaultImageResId, placeholderRes, emptyImageResId, imageResOnLoading);
    }

    public int getErrorResId() {
        // The same rule for the failure image, with errorResId checked first.
        return first(errorResId, imageOnFail, failImageRes, failImageResId, errorImageRes, errorImage,
                failImage, errorRes, errorImageResId, failResId, failureResId, failId, failDrawableId,
                failedImageRes, failImageDrawableId, imageResOnFail);
    }

    public Drawable getPlaceholderDrawable() {
        if (placeholderDrawable == null && defaultBitmap != null) {
            // A new BitmapDrawable is built on each call, using the application's resources for
            // density; an explicit placeholderDrawable takes precedence.
            return new BitmapDrawable(RenrenApplication.getContext().getResources(), defaultBitmap);
        }
        return placeholderDrawable;
    }

    public int getWidth() {
        // A non-zero override wins; otherwise the requested size, or 0 when neither is set.
        return overrideWidth != 0 ? overrideWidth : requestWidth;
    }

    public int getHeight() {
        return overrideHeight != 0 ? overrideHeight : requestHeight;
    }
}
