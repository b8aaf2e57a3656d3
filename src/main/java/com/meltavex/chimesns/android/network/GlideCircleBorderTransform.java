/*
 * Glide transformation that crops the centre square of a bitmap, paints it as a circle and draws a
 * circular border of the given width and colour on top. Equality, hash code and the disk cache key
 * all derive from border width and colour, so Glide treats transforms with the same settings as
 * interchangeable.
 */
package com.meltavex.chimesns.android.network;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleBorderTransform extends BitmapTransformation {

    private float borderWidth;
    private int borderColor;

    private final String className = getClass().getName();

    private Paint borderPaint;

    public GlideCircleBorderTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setDither(true);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square takes the shorter side; a 300 by 200 bitmap gives size 200 with offsets x 50
        // and y 0, cutting equal strips from the longer side.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        toTransform = Bitmap.createBitmap(toTransform, x, y, size, size);
        // Reuses a pooled bitmap of the square size when one is available, otherwise allocates a
        // new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the circle with the cropped image.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The border radius is pulled in by half the stroke width so the whole stroke stays inside
        // the bitmap; with size 200 and width 4 it is centred at radius 98 and spans 96 to 100.
        canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        return result;
    }

    /**
     * The key joins class name, width and colour as text, matching what equals compares.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((className + borderWidth + borderColor).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleBorderTransform)) {
            return false;
        }
        GlideCircleBorderTransform other = (GlideCircleBorderTransform) o;
        return Float.compare(borderWidth, other.borderWidth) == 0 && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        int result = className.hashCode();
        result = 31 * result + Float.floatToIntBits(borderWidth);
        result = 31 * result + borderColor;
        return result;
    }
}
