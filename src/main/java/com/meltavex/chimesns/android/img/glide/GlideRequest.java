package com.meltavex.chimesns.android.img.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestBuilder with typed setters. Every options setter follows one pattern. If a() already
 * yields a GlideOptions, that object is modified directly. Otherwise b is first copied into a new
 * GlideOptions with withOptions, since the with* helpers exist only there. The result replaces b,
 * and this builder is returned for chaining.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequest(Glide glide, RequestManager manager, Class<TranscodeType> transcodeClass) {
        super(glide, manager, transcodeClass);
    }

    /**
     * Each single-letter override forwards to a typed method that calls super. Those methods must
     * keep calling super, or the override would call itself forever.
     */
    @Override
    public final RequestBuilder a(Uri uri) {
        return this.load(uri);
    }

    @Override
    public final RequestBuilder a(RequestBuilder builder) {
        return this.setRequestBuilder(builder);
    }

    @Override
    public final RequestBuilder a(TransitionOptions options) {
        return this.setTransitionOptions(options);
    }

    @Override
    public final RequestBuilder a(RequestListener listener) {
        return this.setListener(listener);
    }

    @Override
    public final RequestBuilder a(RequestOptions options) {
        return this.applyOptions(options);
    }

    @Override
    public final RequestBuilder a(Integer resourceId) {
        return this.load(resourceId);
    }

    @Override
    public final RequestBuilder a(Object model) {
        return this.load(model);
    }

    @Override
    public final RequestBuilder a(String url) {
        return this.load(url);
    }

    public final GlideRequest<TranscodeType> setPlaceholderId(int resourceId) {
        // Same pattern as every options setter below; a change here belongs in all of them.
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withPlaceholderId(resourceId);
        return this;
    }

    public final GlideRequest<TranscodeType> setPlaceholder(Drawable drawable) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withPlaceholder(drawable);
        return this;
    }

    public final GlideRequest<TranscodeType> setSignature(Key key) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withSignature(key);
        return this;
    }

    /**
     * The transformation must work on Bitmap; GlideOptions passes it to super's raw overload.
     */
    public final GlideRequest<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withTransformation(transformation);
        return this;
    }

    public final GlideRequest<TranscodeType> setDiskCache(DiskCacheStrategy strategy) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withDiskCache(strategy);
        return this;
    }

    public final GlideRequest<TranscodeType> setErrorId(int resourceId) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withErrorId(resourceId);
        return this;
    }

    /**
     * Applied only when Utils.applyOptions sees both dimensions non-zero.
     */
    public final GlideRequest<TranscodeType> setOverrideSize(int width, int height) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withOverrideSize(width, height);
        return this;
    }

    public final GlideRequest<TranscodeType> setError(Drawable drawable) {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withError(drawable);
        return this;
    }

    /**
     * The cast throws ClassCastException unless super returns a GlideRequest.
     */
    public final GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest)super.a(uri);
    }

    public final GlideRequest<TranscodeType> setRequestBuilder(RequestBuilder<TranscodeType> builder) {
        return (GlideRequest)super.a(builder);
    }

    public final GlideRequest<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequest)super.a(options);
    }

    public final GlideRequest<TranscodeType> setListener(RequestListener<TranscodeType> listener) {
        return (GlideRequest)super.a(listener);
    }

    public final GlideRequest<TranscodeType> applyOptions(RequestOptions options) {
        return (GlideRequest)super.a(options);
    }

    public final GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest)super.a(resourceId);
    }

    public final GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest)super.a(model);
    }

    public final GlideRequest<TranscodeType> load(String url) {
        return (GlideRequest)super.a(url);
    }

    /**
     * Utils.applyOptions calls at most one scale setter, chosen by LoadOptions.scaleType.
     */
    public final GlideRequest<TranscodeType> centerCrop() {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withCenterCrop();
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequest)super.b();
    }

    public final GlideRequest<TranscodeType> optionalCenter() {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withOptionalCenter();
        return this;
    }

    public final GlideRequest<TranscodeType> fitCenter() {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withFitCenter();
        return this;
    }

    public final GlideRequest<TranscodeType> centerInside() {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withCenterInside();
        return this;
    }

    public final GlideRequest<TranscodeType> circleCrop() {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withCircleCrop();
        return this;
    }

    public final GlideRequest<TranscodeType> optionalCircleCrop() {
        this.b = ((GlideOptions)(this.a() instanceof GlideOptions ? (GlideOptions)this.a() : new GlideOptions().withOptions(this.b))).withOptionalCircleCrop();
        return this;
    }
}
