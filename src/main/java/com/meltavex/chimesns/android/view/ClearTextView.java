/*
 * A TextView that swallows a finger lift on its right or left compound drawable when a matching
 * listener is set. Both listener interfaces declare no methods, so a hit only returns true, which
 * keeps TextView's own ACTION_UP handling from running. Every other event goes to TextView.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meltavex.chimesns.android.utils.Methods;

public class ClearTextView extends TextView{

    public ClearTextView(Context context) {
        super(context);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private OnDrawableLeftListener mLeftListener;

    private OnDrawableRightListener mRightListener;

    public static interface OnDrawableLeftListener {

    }

    public static interface OnDrawableRightListener {

    }

    public void clearRightDrawable() {
        // Zero resource ids set all four compound drawables to none, not just the right one, and
        // the right listener is dropped.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mRightListener = null;
    }

    /**
     * Indices into getCompoundDrawables(), which returns left, top, right, bottom in that order.
     */
    final int DRAWABLE_LEFT = 0;

    final int DRAWABLE_TOP = 1;

    final int DRAWABLE_RIGHT = 2;

    final int DRAWABLE_BOTTOM = 3;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // First x, in view coordinates, must fall in the last 36 dp of the width; then the raw
            // x is compared with getRight() minus the drawable's bounds width.
            if (x > getWidth() - Methods.dipToPx(36) && x < getWidth() && mRightListener != null) {
                final Drawable drawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                if (drawable != null && event.getRawX() >= (getRight() - drawable.getBounds().width())) {
                    return true;
                }
            }

            if (mLeftListener != null) {
                final Drawable drawable = getCompoundDrawables()[DRAWABLE_LEFT];
                // The left hit test mirrors the right one: raw x within the drawable's width of
                // getLeft().
                if (drawable != null && event.getRawX() <= getLeft() + drawable.getBounds().width()) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener leftListener) {
        this.mLeftListener = leftListener;
    }

    public void setOnDrawableRightListener(OnDrawableRightListener rightListener) {
        this.mRightListener = rightListener;
    }

    public void setRightRisAndListerner(int rightResId, OnDrawableRightListener listener) {
        // Only the right drawable is set; the other three are cleared.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, rightResId, 0);
        this.mRightListener = listener;
    }
}
