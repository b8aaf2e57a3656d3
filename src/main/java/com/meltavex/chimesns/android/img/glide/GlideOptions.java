package com.meltavex.chimesns.android.img.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions with typed with* helpers. Each inherited single-letter override routes to a with*
 * method, and that method calls super.
 */
public final class GlideOptions extends RequestOptions {
    public GlideOptions() {
    }

    @Override
    public final RequestOptions a(int resourceId) {
        return this.withPlaceholderId(resourceId);
    }

    @Override
    public final RequestOptions a(int width, int height) {
        return this.withOverrideSize(width, height);
    }

    @Override
    public final RequestOptions a(Drawable drawable) {
        return this.withPlaceholder(drawable);
    }

    @Override
    public final RequestOptions a(Transformation transformation) {
        return this.withTransformation(transformation);
    }

    @Override
    public final RequestOptions a(RequestOptions options) {
        return this.withOptions(options);
    }

    @Override
    public final RequestOptions b(Drawable drawable) {
        return this.withError(drawable);
    }

    @Override
    public final RequestOptions b(Key key) {
        return this.withSignature(key);
    }

    @Override
    public final RequestOptions b(DiskCacheStrategy strategy) {
        return this.withDiskCache(strategy);
    }

    /**
     * These helpers must call super, never this: the overrides above redirect back here, so
     * this.a(...) would recurse until StackOverflowError. The cast throws ClassCastException if
     * super returns something other than a GlideOptions.
     */
    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions)super.a(width, height);
    }

    public final GlideOptions withOptions(RequestOptions options) {
        return (GlideOptions)super.a(options);
    }

    @Override
    public final RequestOptions c(int resourceId) {
        return this.withErrorId(resourceId);
    }

    public final GlideOptions withPlaceholder(Drawable drawable) {
        return (GlideOptions)super.a(drawable);
    }

    public final GlideOptions withSignature(Key key) {
        return (GlideOptions)super.b(key);
    }

    /**
     * The raw cast selects super's Transformation overload; the Bitmap type parameter is not
     * checked at runtime.
     */
    public final GlideOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.a((Transformation)transformation);
    }

    public final GlideOptions withDiskCache(DiskCacheStrategy strategy) {
        return (GlideOptions)super.b(strategy);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (GlideOptions)super.b();
    }

    public final GlideOptions withError(Drawable drawable) {
        return (GlideOptions)super.b(drawable);
    }

    public final GlideOptions withPlaceholderId(int resourceId) {
        return (GlideOptions)super.a(resourceId);
    }

    public final GlideOptions withErrorId(int resourceId) {
        return (GlideOptions)super.c(resourceId);
    }

    public final GlideOptions withCenterCrop() {
        return (GlideOptions)super.c();
    }

    public final GlideOptions withOptionalCenter() {
        return (GlideOptions)super.d();
    }

    public final GlideOptions withFitCenter() {
        return (GlideOptions)super.e();
    }

    public final GlideOptions withCenterInside() {
        return (GlideOptions)super.f();
    }

    public final GlideOptions withCircleCrop() {
        return (GlideOptions)super.g();
    }

    public final GlideOptions withOptionalCircleCrop() {
        return (GlideOptions)super.h();
    }

}
