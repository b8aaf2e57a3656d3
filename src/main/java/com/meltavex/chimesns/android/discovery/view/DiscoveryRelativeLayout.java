/*
 * Records the Y of each ACTION_DOWN. On every move that goes further than the touch slop from the
 * last recorded Y, it reports a direction to the listener and records the new Y. All of this
 * happens in onInterceptTouchEvent, which only observes and never takes the gesture.
 */
package com.meltavex.chimesns.android.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Content layout of the Discover page. It watches the vertical drags that pass through it, without
 * taking them from its children, and tells its listener which way the user scrolls: a drag down
 * scrolls the content up (back towards the top), a drag up scrolls it down.
 */
public class DiscoveryRelativeLayout extends RelativeLayout {

    public interface OnScrollTouchListener {
        void onScrollUp();

        void onScrollDown();
    }

    private OnScrollTouchListener mListener;
    /**
     * System touch slop in pixels; smaller moves count as jitter and report nothing.
     */
    private final int mTouchSlop;
    private float mLastY;

    public DiscoveryRelativeLayout(Context context) {
        this(context, null);
    }

    public DiscoveryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollTouchListener(OnScrollTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    // The reference moves only after a report, so each report stands for more than
                    // the slop. Example: slop 8 and down at 100; a move to 105 reports nothing,
                    // and a move to 109 gives dy 9 and onScrollUp, with 109 as the new reference.
                    mLastY = ev.getY();
                    if (mListener != null) {
                        if (dy > 0) {
                            mListener.onScrollUp();
                        } else {
                            mListener.onScrollDown();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Always false, so children keep receiving every event and scroll as usual.
        return false;
    }
}
