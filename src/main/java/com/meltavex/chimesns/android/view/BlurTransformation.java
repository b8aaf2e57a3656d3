/*
 * A Glide transformation that shrinks the source bitmap by an integer sampling divisor into a
 * pooled ARGB_8888 bitmap and blurs it in place. Identity rests on the radius and sampling pair
 * alone: equals, hashCode and the disk cache key all depend only on those two values, so Glide
 * treats instances with the same pair as the same transformation.
 */
package com.meltavex.chimesns.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.meltavex.chimesns.android.base.RenrenApplication;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private int radius;
    private int sampling;

    /**
     * Creates a radius 25 and no sampling blur transformation.
     */
    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    /**
     * @param radius   Set the blur to the given radius.
     * @param sampling Set sampling to scaling bitmap.
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {

        // Integer division: a 1000x600 source with sampling 3 gives 333x200, and sampling 0 throws
        // ArithmeticException.
        int scaledWidth = bitmap.getWidth() / sampling;
        int scaledHeight = bitmap.getHeight() / sampling;

        Bitmap src = pool.get(scaledWidth, scaledHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        // Scaling by 1/sampling fits the full source into the smaller bitmap; the filter flag
        // smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        BlurKit blurKit = new BlurKit(RenrenApplication.getContext());
        // The same bitmap is both input and output; a helper is created and released on every
        // call.
        blurKit.blur(src, src, radius);
        blurKit.release();

        return src;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is a fixed prefix followed by radius and sampling written as decimal digits, so
        // radius 25 with sampling 1 appends "251".
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation.1" + radius + sampling).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For radius 25 and sampling 1 this adds 25*1000 + 1*10 = 25010 to the prefix's hash.
        return "jp.wasabeef.glide.transformations.BlurTransformation.1".hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
