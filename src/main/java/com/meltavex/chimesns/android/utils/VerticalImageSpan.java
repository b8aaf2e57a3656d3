/*
 * An ImageSpan that centers its drawable vertically on the text line instead of resting it on the
 * baseline. getSize enlarges the line's font metrics so the drawable fits around the font's
 * center. draw then shifts the canvas so the cached drawable sits centered between ascent and
 * descent. The constructors only pass their arguments to ImageSpan.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class VerticalImageSpan extends ImageSpan {
    /**
     * Weak cache of the drawable; once it is collected, getCachedDrawable fetches a new one
     * through getDrawable.
     */
    private WeakReference<Drawable> mDrawableRef;

    public VerticalImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public VerticalImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public VerticalImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public VerticalImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public VerticalImageSpan(Bitmap b) {
        super(b);
    }

    public VerticalImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public VerticalImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public VerticalImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }


    /**
     * 垂直居中绘制
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        if (fontMetricsInt != null) {
            Drawable b = getCachedDrawable();

            canvas.save();

            int count = fontMetricsInt.descent - fontMetricsInt.ascent;
            // For example, with ascent -20, descent 5, a drawable bottom of 15 and y of 100: count
            // is 25, (25-15)/2 is 5, and transY is 5+100-20 = 85. The image then spans 85..100
            // inside the text box 80..105. Bounds.bottom is used as the height, which holds only
            // when the bounds start at 0.
            int transY = ((count - b.getBounds().bottom) / 2) + y + fontMetricsInt.ascent;

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    /**
     * 计算居中
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // Uses getDrawable directly, not the weak cache.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // For example, ascent -20 and descent 5 give fontHeight 25 and centerY -8. A 30-pixel
            // drawable then sets ascent and top to -23, and bottom and descent to 7, so the line
            // grows to fit. The span's width is rect.right.
            fontMetricsInt.ascent = centerY - drHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + drHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }

        return rect.right;
    }
}
