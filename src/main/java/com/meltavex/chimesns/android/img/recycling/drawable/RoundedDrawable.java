/*
 * Draws a bitmap clipped to a rounded rectangle that fills the drawable's bounds, then strokes a
 * border along the same outline. The constructor fixes the bitmap, radius and border once and
 * builds a clamped BitmapShader, so the rounded rect is filled with the bitmap's own pixels. On
 * every call, draw maps bitmap space onto the current bounds. drawableToBitmap is a separate
 * helper that turns any drawable into a bitmap, for example to feed this constructor.
 */
package com.meltavex.chimesns.android.img.recycling.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** A bitmap drawn in a rounded rectangle with a border. */
public class RoundedDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final float mCornerRadius;
    private final int mBorderWidth;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RoundedDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, int borderColor) {
        mBitmap = bitmap;
        mCornerRadius = cornerRadius;
        mBorderWidth = borderWidth;
        // The shader works in bitmap coordinates, which is why draw paints the fill in bitmap
        // space under a scale. CLAMP repeats the edge pixels if the shape reaches past the bitmap.
        mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setColor(borderColor);
    }

    /** The drawable drawn on a bitmap of its own size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap comes back as it is, not as a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, and the floor of 1 keeps createBitmap from
        // getting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This leaves the given drawable's bounds set to the new bitmap's size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        canvas.save();
        // The scale maps bitmap pixels onto the bounds: a 100x100 bitmap in 200x150 bounds scales
        // x by 2 and y by 1.5.
        canvas.scale(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight(), mRect.left, mRect.top);
        canvas.translate(mRect.left, mRect.top);
        // The radius is given in bounds pixels, so it is divided by the x scale to keep its size
        // after scaling: radius 20 in bounds 200 wide, over a bitmap 100 wide, gives 10. The max
        // guards against empty bounds.
        float rx = mCornerRadius * mBitmap.getWidth() / Math.max(mRect.width(), 1);
        canvas.drawRoundRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), rx, rx, mBitmapPaint);
        // Restoring first keeps the border's stroke width and radius in bounds pixels rather than
        // scaled.
        canvas.restore();
        if (mBorderWidth > 0) {
            float half = mBorderWidth / 2f;
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the bounds. mRect is reset from the bounds on every draw, so the inset
            // does not build up.
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter apply only to the bitmap fill; the border paint keeps its own.
        mBitmapPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave transparent pixels, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
