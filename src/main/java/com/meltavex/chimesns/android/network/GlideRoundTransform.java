/*
 * Glide transformation that redraws a bitmap at its own size with rounded top corners and square
 * bottom corners. The radius is given in dp, 4 by default, and stored in pixels, and that pixel
 * value feeds equality, hash code and the disk cache key.
 */
package com.meltavex.chimesns.android.network;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private int cornerRadius;

    private final String className = getClass().getName();

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int cornerRadius) {
        super();
        // Converted once here, so the cache key holds pixels and differs between screen densities
        // for the same dp value.
        this.cornerRadius = DisplayUtil.dpToPx(cornerRadius);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // The output keeps the input's dimensions and ignores outWidth and outHeight; it is
        // cleared to transparent so old pooled pixels do not show through the rounded corners.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        // The rounded rectangle covers the whole bitmap; the plain one drawn next starts
        // cornerRadius pixels down, for example at y 8 for an 8 px radius, and so squares off only
        // the lower corners.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // only the top corners stay rounded
        RectF rectF2 = new RectF(0f, cornerRadius, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRect(rectF2, paint);
        return bitmap;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((className + cornerRadius).getBytes(CHARSET));
    }

    /**
     * Equal when the pixel radius matches, consistent with hashCode and the cache key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).cornerRadius == cornerRadius;
    }

    @Override
    public int hashCode() {
        return className.hashCode() * 31 + cornerRadius;
    }
}
