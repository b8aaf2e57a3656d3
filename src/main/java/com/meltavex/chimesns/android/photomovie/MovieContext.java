/*
 * Supplies the Android resources a photo movie needs: layer views inflated from layout resources,
 * and bitmaps loaded asynchronously through Glide. Loads are requested at twice the 640×480 frame,
 * so 1280×960, and use a downsample strategy that never enlarges an image. The returned Future is
 * a Glide FutureTarget that callers block on, as the listing layers do in prepare.
 */
package com.meltavex.chimesns.android.photomovie;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.meltavex.chimesns.android.img.glide.Utils;

import java.util.concurrent.Future;

/**
 * 一些影集制作需要的资源和接口处理类
 */
public class MovieContext {
    private Context context;
    private int width;
    private int height;

    /**
     * One stateless strategy instance shared by every load.
     */
    private static final DownsampleStrategy sampleStrategy = new CenterOutside();

    static class CenterOutside extends DownsampleStrategy {

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            // CENTER_OUTSIDE scales the image to cover the requested box, and the cap at 1 stops
            // upscaling. For a 4000×3000 source and a 1280×960 request the factor is 0.32; an
            // 800×600 source would get 1.6, which is capped to 1.
            return Math.min(DownsampleStrategy.CENTER_OUTSIDE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight), 1f);
        }

        @Override
        public DownsampleStrategy.SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
            return SampleSizeRounding.QUALITY;
        }
    }

    public MovieContext(Context context) {
        this.context = context;

        // Fixed size; nothing shown changes it, so every load targets 1280×960.
        this.width = 640;
        this.height = 480;
    }

    /**
     * 构建 Layer View
     */
    public final View inflateLayout(int resId) {
        // The view is inflated without a parent, so callers must measure and lay it out
        // themselves.
        View view = LayoutInflater.from(context).inflate(resId, null);
        return view;
    }

    /**
     * 异步加载资源
     */
    public final Future<Bitmap> loadBitmap(String path) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.downsample(sampleStrategy);
        // A non-null version becomes part of the cache key, so a new version misses the old cached
        // bitmap; with null, Glide's default key is used.
        String cacheKeyVersion = Utils.getCacheKeyVersion(path);
        if (cacheKeyVersion != null) {
            requestOptions.signature(new ObjectKey(cacheKeyVersion));
        }
        FutureTarget<Bitmap> target = Glide.with(this.context)
                .asBitmap()
                .load(path)
                .apply(requestOptions)
                .submit(width * 2, height * 2);

        return target;
    }

}
