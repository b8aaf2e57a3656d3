/*
 * Builder that GlideRequests hands out for one load. GlideLoadEngine and Utils.applyOptions chain
 * its setters and then call into() with a view or target, and every option setter edits a
 * GlideOptions held in requestOptions. The load, listener, transition and thumbnail methods cast
 * the superclass result back to GlideRequest so a chain keeps this type.
 */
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
 * RequestBuilder with typed setters. Every options setter follows one pattern. If
 * getMutableOptions() already yields a GlideOptions, that object is modified directly. Otherwise
 * requestOptions is first copied into a new GlideOptions with withOptions, since the with* helpers
 * exist only there. The result replaces requestOptions, and this builder is returned for chaining.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private; code outside this package gets instances through GlideRequests.
     */
    GlideRequest(Glide glide, RequestManager manager, Class<TranscodeType> transcodeClass) {
        super(glide, manager, transcodeClass);
    }

    public final GlideRequest<TranscodeType> setPlaceholderId(int resourceId) {
        // Example: when requestOptions is a plain RequestOptions, withOptions copies it into a new
        // GlideOptions, the placeholder id is set on that copy and the copy is stored. A later
        // setter in the same chain then finds a GlideOptions and edits it directly.
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withPlaceholderId(resourceId);
        return this;
    }

    public final GlideRequest<TranscodeType> setPlaceholder(Drawable drawable) {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withPlaceholder(drawable);
        return this;
    }

    public final GlideRequest<TranscodeType> setSignature(Key key) {
        // Utils.applyOptions sets this with an ObjectKey, so a changed file or app version gets a
        // separate cache entry.
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withSignature(key);
        return this;
    }

    public final GlideRequest<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withTransformation(transformation);
        return this;
    }

    public final GlideRequest<TranscodeType> setDiskCache(DiskCacheStrategy strategy) {
        // Utils.applyOptions passes DiskCacheStrategy.NONE here when LoadOptions.noCache is set.
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withDiskCache(strategy);
        return this;
    }

    public final GlideRequest<TranscodeType> setErrorId(int resourceId) {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withErrorId(resourceId);
        return this;
    }

    public final GlideRequest<TranscodeType> setOverrideSize(int width, int height) {
        // Utils.applyOptions calls this only when both sizes are nonzero.
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withOverrideSize(width, height);
        return this;
    }

    public final GlideRequest<TranscodeType> setError(Drawable drawable) {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withError(drawable);
        return this;
    }

    /*
     * The option setters under the names of Glide's generated API.
     */
    public final GlideRequest<TranscodeType> placeholder(int resourceId) {
        // The short names share the copy-or-modify steps of the set* methods above.
        return setPlaceholderId(resourceId);
    }

    public final GlideRequest<TranscodeType> error(int resourceId) {
        return setErrorId(resourceId);
    }

    public final GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Bitmap transformations only, as withTransformation requires.
        return setTransformation(transformation);
    }

    public final GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest)super.load(uri);
    }

    public final GlideRequest<TranscodeType> setRequestBuilder(RequestBuilder<TranscodeType> builder) {
        // Sets the given builder as the thumbnail request, which Glide runs alongside the main one
        // and shows until the main result arrives.
        return (GlideRequest)super.thumbnail(builder);
    }

    public final GlideRequest<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> options) {
        // GlideLoadEngine passes a crossfade here for SVG loads.
        return (GlideRequest)super.transition(options);
    }

    public final GlideRequest<TranscodeType> setListener(RequestListener<TranscodeType> listener) {
        // GlideLoadEngine registers SvgSoftwareLayerSetter here for SVG loads.
        return (GlideRequest)super.listener(listener);
    }

    public final GlideRequest<TranscodeType> applyOptions(RequestOptions options) {
        // Merges the given RequestOptions into this builder's options.
        return (GlideRequest)super.apply(options);
    }

    public final GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest)super.load(resourceId);
    }

    /**
     * GlideLoadEngine passes Integer resource ids and URL strings through this overload, because
     * its model parameter is typed Object.
     */
    public final GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest)super.load(model);
    }

    public final GlideRequest<TranscodeType> load(String url) {
        return (GlideRequest)super.load(url);
    }

    public final GlideRequest<TranscodeType> centerCrop() {
        // Utils.applyOptions maps the CENTER_CROP, CENTER_INSIDE, FIT_CENTER and CIRCLE_CROP scale
        // types to this method and the three like it below.
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withCenterCrop();
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Unchecked cast that gives the copy this builder's type.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    public final GlideRequest<TranscodeType> optionalCenter() {
        // Named optionalCenter, but applies optionalCenterCrop.
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withOptionalCenter();
        return this;
    }

    public final GlideRequest<TranscodeType> fitCenter() {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withFitCenter();
        return this;
    }

    public final GlideRequest<TranscodeType> centerInside() {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withCenterInside();
        return this;
    }

    public final GlideRequest<TranscodeType> circleCrop() {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withCircleCrop();
        return this;
    }

    public final GlideRequest<TranscodeType> optionalCircleCrop() {
        this.requestOptions = ((GlideOptions)(this.getMutableOptions() instanceof GlideOptions ? (GlideOptions)this.getMutableOptions() : new GlideOptions().withOptions(this.requestOptions))).withOptionalCircleCrop();
        return this;
    }
}
