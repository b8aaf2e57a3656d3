/*
 * Shows a View as an inline image in text by rendering it into its drawing-cache bitmap whenever
 * the span asks for its drawable.
 */
package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

public class FriendsDrawableSpan extends DynamicDrawableSpan {

    /** The context. */
    private final Context mContext;
    /** The resource. */
    private final Resources mResource;
    /** The button. */
    private final View mButton;
    /** The Constant MESEASURE_SPEC. */
    private static final int MESEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);

    /**
     * Instantiates a new friends drawable span.
     *
     * @param context
     *            the context
     * @param button
     *            the button
     */
    public FriendsDrawableSpan(Context context, View button) {
        mContext = context;
        mResource = mContext.getResources();
        mButton = button;
        // Needed so that getDrawingCache in getDrawable builds and returns a bitmap.
        mButton.setDrawingCacheEnabled(true);
    }

    /* (non-Javadoc)
     * @see android.text.style.DynamicDrawableSpan#draw(android.graphics.Canvas, java.lang.CharSequence, int, int, float, int, int, int, android.graphics.Paint)
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        // Any exception thrown while drawing is printed and swallowed, so it does not propagate
        // out of text drawing.
        try {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see android.text.style.DynamicDrawableSpan#getDrawable()
     */
    @Override
    public Drawable getDrawable() {
        // UNSPECIFIED on both axes lets the view take its natural size; it must then be laid out
        // at the origin before a cache bitmap of that size can be made.
        mButton.measure(MESEASURE_SPEC, MESEASURE_SPEC);

        int width = mButton.getMeasuredWidth();
        int height = mButton.getMeasuredHeight();
        mButton.layout(0, 0, width, height);

        Bitmap b = mButton.getDrawingCache();
        BitmapDrawable d = new BitmapDrawable(mResource, b);
        // The span takes its size from these bounds, so the text line makes room for the whole
        // rendered view.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

}
