/*
 * Draws a circular progress ring: two outline circles bound a band, a sweep-gradient arc fills
 * part of it clockwise from the top, and the percentage is drawn in the center. onSizeChanged fits
 * a centered square into the view and builds the arc's shader from the colors already set, so
 * setSweepColors must be called before the view is sized. Only setProgress requests a redraw; the
 * other setters take effect on the next draw.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ProgressRing extends View {

    private Paint mCirclePaint;
    private Paint mArcPaint;
    private Paint mTextPaint;
    private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();;
    private RectF mRect = new RectF();
    private int[] mSweepColors;

    // [0, 1]
    private float mProgress;
    private float mStrokeWidth;


    public ProgressRing(Context context) {
        super(context);
        init();
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.BUTT);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-Light.ttf"));

        // Sample values so the layout editor preview shows a ring.
        if (isInEditMode()) {
            setStrokeWidth(36);
            setCircleColor(0xFF34546F);
            setSweepColors(new int[] {0xFF00FF00, 0xFF0000FF});
            setTextAppearance(60, 0xFF50E3C2);
            mProgress = 0.75f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画圆环
        canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRect.width()/2f, mCirclePaint);
        // The inner outline sits one stroke width inside the outer one, marking the band the arc
        // fills.
        canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRect.width()/2f - mStrokeWidth, mCirclePaint);

        // 画进度
        canvas.save();
        // Arc angle 0 points right, so rotating by -90 about the center starts the arc at the top.
        canvas.rotate(-90, mRect.centerX(), mRect.centerY());
        float sweepAngle = 360 * mProgress;
        // The oval is inset by half the stroke so the stroke, centered on the path, stays inside
        // the outer outline.
        canvas.drawArc(mRect.left+mStrokeWidth/2, mRect.top+mStrokeWidth/2, mRect.right-mStrokeWidth/2, mRect.bottom-mStrokeWidth/2, 0, sweepAngle, false, mArcPaint);
        canvas.restore();

        // 画百分比
        String text = ((int)(100 * mProgress)) + "%";
        mTextPaint.getFontMetrics(mFontMetrics);
        // Places the baseline so the glyphs' top-to-bottom box is centered on the ring; the
        // percentage above is truncated, so 0.999 reads 99%.
        float textY = mRect.centerY() + (-mFontMetrics.top + mFontMetrics.bottom)/2 - mFontMetrics.bottom;
        canvas.drawText(text, mRect.centerX(), textY, mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the largest square that fits, centered along the longer side: 300x200 gives left 50
        // and right 250.
        if (w > h) {
            mRect.top = 0;
            mRect.bottom = h;
            mRect.left = (w - h)/2f;
            mRect.right = mRect.left + h;
        } else {
            mRect.left = 0;
            mRect.right = w;
            mRect.top = (h - w)/2f;
            mRect.bottom = mRect.top + w;
        }
        // The shader is built only here, so colors set later apply only on the next size change.
        SweepGradient shader = new SweepGradient(mRect.centerX(), mRect.centerY(), mSweepColors, null);
        mArcPaint.setShader(shader);
    }

    public void setCircleColor(int circleColor) {
        mCirclePaint.setColor(circleColor);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        mArcPaint.setStrokeWidth(strokeWidth);
    }

    public void setSweepColors(int[] sweepColors) {
        mSweepColors = new int[sweepColors.length];
        for (int i=0; i<sweepColors.length; ++i) {
            // Stored in reverse order, so {A, B} is kept as {B, A}.
            mSweepColors[i] = sweepColors[sweepColors.length-1-i];      // 逆序
        }
    }

    public void setTextAppearance(float textSize, int textColor) {
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
    }
}
