/*
 * Clips the image view's own drawing to a rounded rectangle the size of the view and strokes an
 * optional border over it. Each setter stores its value and invalidates, so onDraw uses the new
 * value on the next pass. Radius and border width are in pixels and start at 0, which means no
 * clipping and no border.
 */
package com.meltavex.chimesns.android.img.recycling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An AutoAttachRecyclingImageView drawn inside a rounded rectangle, with an optional border.
 */
public class RoundedImageView extends AutoAttachRecyclingImageView {

    private float mCornerRadius;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is light grey until setBorderColor is called.
        mBorderPaint.setColor(Color.LTGRAY);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no positive radius the clip path is not built at all and the view draws as usual.
        if (mCornerRadius <= 0) {
            super.onDraw(canvas);
        } else {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // restoreToCount drops the clip before the border is drawn, so the border itself is
            // not clipped.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0) {
            // Half the stroke lies on each side of its path: a width of 4 on a 100x100 view gives
            // a rect from 2 to 98, and the stroke stays inside the view.
            float half = mBorderWidth / 2;
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            // With radius 0 this draws a plain rectangle.
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }
}
