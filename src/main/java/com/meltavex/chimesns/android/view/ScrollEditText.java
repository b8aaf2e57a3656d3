/*
 * An edit text that shares vertical drags with a scrolling parent. While its own text can still
 * scroll it stops the parent from intercepting touches. It gives the gesture back once its scroll
 * reaches the top or bottom, or once the finger moves past the touch slop without the text
 * scrolling at all.
 */
package com.meltavex.chimesns.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meltavex.chimesns.android.R;

public class ScrollEditText extends AppCompatEditText {

    /**
     * mBottomFlag is set once the scroll hits either end and isCanScroll on any scroll change;
     * dispatchTouchEvent clears both on each down.
     */
    private boolean mBottomFlag = false;
    private int mOffsetHeight;
    private int mTouchSlop;
    private boolean isCanScroll = false;
    private float lastY = 0;


    public ScrollEditText(Context context) {
        this(context, null);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mBottomFlag = false;
            isCanScroll = false;
            // lastY of 0 means no move has been seen yet; the first move records its raw Y.
            lastY = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superTouch = super.onTouchEvent(event);
        if (!mBottomFlag) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            if (lastY == 0)
                lastY = event.getRawY();
            float curY = event.getRawY();
            // A drag past the slop with no scroll change means the text did not scroll, so the
            // parent may take the gesture.
            if (Math.abs(lastY - curY) > mTouchSlop && !isCanScroll) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return superTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Largest vertical scroll: laid-out text height plus padding minus view height, e.g. 900 +
        // 40 - 600 = 340.
        mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() -
                getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        isCanScroll = true;
        // Reaching scroll 0 or the maximum releases the parent, and mBottomFlag keeps it released
        // for the rest of the gesture.
        if (vert == mOffsetHeight || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }
}
