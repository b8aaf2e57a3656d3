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
import com.meltavex.chimesns.android.img.glide.svg.SvgDecoder;
import com.meltavex.chimesns.android.img.glide.svg.SvgDrawableTranscoder;

import java.io.InputStream;

/**
 * App-wide Glide setup.
 */
public final class RenrenAppGlideModule extends AppGlideModule {
    @Override
    public final void a(Context context, Glide glide, Registry registry) {
        // Registers an SVG path: an InputStream is decoded to SVG, then transcoded to the
        // PictureDrawable that the svg branch of GlideLoadEngine requests.
        registry.a(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder()).a(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public final void a(Context context, GlideBuilder builder) {
        super.a(context, builder);
        builder.k = 2;
        ViewTarget.g();
    }

    @Override
    public final boolean c() {
        return false;
    }

    /**
     * Answers true to every question asked of it, except that the DataSource check passes only for
     * REMOTE.
     */
    static class MyDiskCacheStrategy extends DiskCacheStrategy {
        private MyDiskCacheStrategy() {
        }

        @Override
        public final boolean b() {
            return true;
        }

        @Override
        public final boolean a() {
            return true;
        }

        @Override
        public final boolean a(DataSource source) {
            return source == DataSource.REMOTE;
        }

        @Override
        public final boolean a(boolean isFromAlternateCacheKey, DataSource source, EncodeStrategy strategy) {
            return true;
        }
    }
}
