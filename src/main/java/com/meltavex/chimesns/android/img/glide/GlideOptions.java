/*
 * Supplies the options object that GlideRequest and GlideRequests keep. Every option setter they
 * use lands on one of the with* helpers, which return GlideOptions so that calls chain without
 * casts. The inherited setters are overridden so that code holding the object as a plain
 * RequestOptions reaches the same helpers.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions with typed with* helpers. Each inherited override routes to a with*
 * method, and that method calls super.
 */
public final class GlideOptions extends RequestOptions {
    /**
     * Starts from RequestOptions defaults; GlideRequest copies existing options into a fresh
     * instance with withOptions.
     */
    public GlideOptions() {
    }

    @Override
    public final RequestOptions placeholder(int resourceId) {
        // Declared as RequestOptions, yet the object returned is the GlideOptions from the helper.
        return this.withPlaceholderId(resourceId);
    }

    @Override
    public final RequestOptions override(int width, int height) {
        return this.withOverrideSize(width, height);
    }

    @Override
    public final RequestOptions placeholder(Drawable drawable) {
        return this.withPlaceholder(drawable);
    }

    @Override
    public final RequestOptions transform(Transformation transformation) {
        // The raw Transformation reaches withTransformation(Transformation<Bitmap>) through an
        // unchecked conversion, so a transformation of any resource type compiles here.
        return this.withTransformation(transformation);
    }

    @Override
    public final RequestOptions apply(RequestOptions options) {
        // Merges the given options into this object through withOptions. GlideRequests and
        // GlideRequest call it on an empty instance to copy a plain RequestOptions.
        return this.withOptions(options);
    }

    @Override
    public final RequestOptions error(Drawable drawable) {
        return this.withError(drawable);
    }

    @Override
    public final RequestOptions signature(Key key) {
        return this.withSignature(key);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this.withDiskCache(strategy);
    }

    /**
     * These helpers must call super, never this: the overrides above redirect back here, so
     * this.placeholder(...) would recurse until StackOverflowError. The cast throws ClassCastException if
     * super returns something other than a GlideOptions.
     */
    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    public final GlideOptions withOptions(RequestOptions options) {
        return (GlideOptions)super.apply(options);
    }

    /**
     * Routes error resource ids the same way as the overrides above.
     */
    @Override
    public final RequestOptions error(int resourceId) {
        return this.withErrorId(resourceId);
    }

    public final GlideOptions withPlaceholder(Drawable drawable) {
        return (GlideOptions)super.placeholder(drawable);
    }

    public final GlideOptions withSignature(Key key) {
        return (GlideOptions)super.signature(key);
    }

    public final GlideOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform((Transformation)transformation);
    }

    public final GlideOptions withDiskCache(DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideOptions clone() {
        // Narrows clone's return type so a copy can be chained as GlideOptions.
        return (GlideOptions)super.clone();
    }

    public final GlideOptions withError(Drawable drawable) {
        return (GlideOptions)super.error(drawable);
    }

    public final GlideOptions withPlaceholderId(int resourceId) {
        return (GlideOptions)super.placeholder(resourceId);
    }

    public final GlideOptions withErrorId(int resourceId) {
        return (GlideOptions)super.error(resourceId);
    }

    /**
     * The scale helpers below back the matching GlideRequest methods, which Utils.applyOptions
     * picks by scale type.
     */
    public final GlideOptions withCenterCrop() {
        return (GlideOptions)super.centerCrop();
    }

    public final GlideOptions withOptionalCenter() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    public final GlideOptions withFitCenter() {
        return (GlideOptions)super.fitCenter();
    }

    public final GlideOptions withCenterInside() {
        return (GlideOptions)super.centerInside();
    }

    public final GlideOptions withCircleCrop() {
        return (GlideOptions)super.circleCrop();
    }

    public final GlideOptions withOptionalCircleCrop() {
        return (GlideOptions)super.optionalCircleCrop();
    }

}
