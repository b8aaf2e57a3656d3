/*
 * RequestManager whose request builders are GlideRequest instances. createRequest and as build one
 * directly for any resource class, and the load and as* methods narrow the builders from the
 * superclass. Default options are stored as GlideOptions.
 */
package com.meltavex.chimesns.android.img.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode node) {
        super(glide, lifecycle, node);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Routing as() through createRequest makes each typed request a GlideRequest with its
        // setters.
        return this.createRequest(resourceClass);
    }

    @Override
    public final GlideRequest<Drawable> load(Object model) {
        return this.loadDrawable(model);
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain RequestOptions is first copied into a new GlideOptions, so both branches
            // store a GlideOptions.
            super.setRequestOptions((new GlideOptions()).withOptions(options));
        }

    }

    public final GlideRequest<Drawable> load(String url) {
        return (GlideRequest) super.load(url);
    }

    public final GlideRequest<Drawable> loadDrawable(Object model) {
        // load(Object) and loadDrawable give the same Drawable request.
        return (GlideRequest)super.load(model);
    }

    public final <ResourceType> GlideRequest<ResourceType> createRequest(Class<ResourceType> resourceClass) {
        // GlideLoadEngine calls this with an ImgTarget's resource type or with
        // PictureDrawable.class.
        return new GlideRequest<>(this.glide, this, resourceClass);
    }

    public final GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest)super.asBitmap();
    }

    public final GlideRequest<GifDrawable> asGif() {
        return (GlideRequest)super.asGif();
    }

    public final GlideRequest<File> asFile() {
        return (GlideRequest)super.asFile();
    }
}
