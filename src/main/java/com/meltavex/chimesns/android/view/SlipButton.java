/*
 * Draws a two-state switch and flips it once per touch. Down marks it pressed; up clears that and
 * goes through performClick, which toggles mOpen, redraws, and runs any OnClickListener and then
 * OnChangedListener with the new state. Its size comes from the on-background bitmap, or 51x31dp
 * without one. Each draw picks the background and knob for the current state and press, falling
 * back to a coloured rounded track and a circle for any bitmap not set.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap flips it and tells OnChangedListener; setStatus sets it without telling.
 * It draws the bitmaps given to setBitmap, or a plain track and knob without them.
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void onChanged(View view, boolean checkState);
    }

    private boolean mOpen;
    private boolean mPressed;
    private OnChangedListener mListener;
    private Bitmap mOnBg, mOffBg, mOnSlip, mOffSlip, mOnPressedSlip, mOffPressedSlip;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SlipButton(Context context) {
        super(context);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setStatus(boolean open) {
        mOpen = open;
        invalidate();
    }

    public void setBitmap(int onBg, int offBg, int onSlip, int offSlip, int onPressedSlip, int offPressedSlip) {
        mOnBg = decode(onBg);
        mOffBg = decode(offBg);
        mOnSlip = decode(onSlip);
        mOffSlip = decode(offSlip);
        mOnPressedSlip = decode(onPressedSlip);
        mOffPressedSlip = decode(offPressedSlip);
        requestLayout();
        invalidate();
    }

    private Bitmap decode(int resId) {
        // Id 0 gives null, which makes onDraw use the drawn fallback for that piece.
        return resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 without bitmaps this asks for 102x62 px; resolveSize then honours an exact
        // or at-most spec from the parent.
        int w = mOnBg != null ? mOnBg.getWidth() : (int) (51 * density);
        int h = mOnBg != null ? mOnBg.getHeight() : (int) (31 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch ignores the whole gesture, with no press shading and no toggle.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                invalidate();
                return true;
            // The up position is not checked, so lifting the finger anywhere still toggles.
            case MotionEvent.ACTION_UP:
                mPressed = false;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                invalidate();
                return true;
            // Moves and other actions are consumed and change nothing.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before listeners run, so both see the new value.
        mOpen = !mOpen;
        invalidate();
        super.performClick();
        if (mListener != null) {
            mListener.onChanged(this, mOpen);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Bitmap bg = mOpen ? mOnBg : mOffBg;
        // A pressed bitmap is used only when one was given; otherwise the plain knob shows while
        // pressed.
        Bitmap slip = mOpen ? (mPressed && mOnPressedSlip != null ? mOnPressedSlip : mOnSlip)
                : (mPressed && mOffPressedSlip != null ? mOffPressedSlip : mOffSlip);
        if (bg != null) {
            canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), null);
        } else {
            mPaint.setColor(mOpen ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
            mRect.set(0, 0, w, h);
            canvas.drawRoundRect(mRect, h / 2f, h / 2f, mPaint);
        }
        if (slip != null) {
            // The knob sits flush right when on and flush left when off, centred vertically; a 58
            // px knob in a 62 px view is drawn at top 2.
            int left = mOpen ? w - slip.getWidth() : 0;
            canvas.drawBitmap(slip, left, (h - slip.getHeight()) / 2f, null);
        } else {
            // The fallback knob has a radius 2 px under half the height and is centred half a
            // height from the active end; for 102x62 px, r is 29 and the on centre is at x 71.
            float r = h / 2f - 2;
            mPaint.setColor(mPressed ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.WHITE);
            canvas.drawCircle(mOpen ? w - h / 2f : h / 2f, h / 2f, r, mPaint);
        }
    }
}
