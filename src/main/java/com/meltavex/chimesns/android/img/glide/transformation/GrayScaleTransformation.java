/*
 * A Glide BitmapTransformation that copies the image into a pooled bitmap of the same size through
 * a colour filter with zero saturation; outWidth and outHeight are ignored.
 */
package com.meltavex.chimesns.android.img.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Draws the image in shades of grey. */
public class GrayScaleTransformation extends BitmapTransformation {

    private static final String ID = "com.meltavex.chimesns.android.img.glide.transformation.GrayScaleTransformation";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can be null for some bitmaps, and the pool needs a real config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writing the fixed ID gives every instance the same disk cache key; equals and hashCode
        // agree with it, so Glide treats all instances as one transformation.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayScaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
