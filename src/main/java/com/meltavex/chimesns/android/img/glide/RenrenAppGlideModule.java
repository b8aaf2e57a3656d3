/*
 * Configures Glide for the app. registerComponents adds a decode chain from InputStream to SVG to
 * PictureDrawable, which the PictureDrawable requests built by GlideLoadEngine depend on.
 * applyOptions sets logging and the view tag id, and manifest parsing is turned off.
 */
package com.meltavex.chimesns.android.img.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.caverock.androidsvg.SVG;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.glide.svg.SvgDecoder;
import com.meltavex.chimesns.android.img.glide.svg.SvgDrawableTranscoder;

import java.io.InputStream;

public final class RenrenAppGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder()).append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setLogLevel(2);
        // Glide keeps each view's request in the view tag under this id, which leaves the plain
        // tag free for app code. It has to be set before any view load starts.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * Data is written to the disk cache only when it was fetched remotely, so a local file is not
     * copied. Transformed resources are cached from any source, and both caches are read.
     */
    static class MyDiskCacheStrategy extends DiskCacheStrategy {
        private MyDiskCacheStrategy() {
        }

        @Override
        public final boolean decodeCachedData() {
            return true;
        }

        @Override
        public final boolean decodeCachedResource() {
            return true;
        }

        @Override
        public final boolean isDataCacheable(DataSource source) {
            return source == DataSource.REMOTE;
        }

        @Override
        public final boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource source, EncodeStrategy strategy) {
            return true;
        }
    }
}
