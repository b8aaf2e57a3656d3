/*
 * Lets a ViewDragHelper drag the last child between left 0 and minus the width of the child below
 * it, then settles it open or closed on release. open and close move the surface either by a
 * smooth slide, advanced frame by frame in computeScroll, or by a direct offset; they set mOpen at
 * once and notify SwipeListeners. onLayout puts the bottom view against the right edge and
 * reapplies the open offset after every layout before calling OnLayout listeners. Touch handling
 * clears mMove on each down and sets it whenever the surface actually shifts.
 */
package com.meltavex.chimesns.android.view.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides left to show what lies under it. The last child is the surface; the child
 * before it is the bottom view, laid at the right edge. getMove() tells whether the last touch
 * moved the row, so a click that ends a swipe can be told from a tap.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onClose();

        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout view);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<OnLayout>();
    private boolean mSwipeEnabled = true;
    private boolean mMove;
    /**
     * Set as soon as open or close is called, before any slide has finished.
     */
    private boolean mOpen;
    /**
     * Taken from the ACTION_DOWN seen in onInterceptTouchEvent and used for the slop test in
     * onTouchEvent.
     */
    private float mDownX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be grabbed, and nothing can be grabbed while swiping is
                // disabled.
                return mSwipeEnabled && child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With a 120 px bottom view, a proposed left of 30 becomes 0 and -200 becomes
                // -120, so the surface only moves left and no further than the bottom view is
                // wide.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // Without a bottom view the range is 0.
                return getDragDistance();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (dx != 0) {
                    mMove = true;
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward one closes. With no velocity the row
                // opens only past half: with a 120 px bottom, left -70 opens and -60 closes.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getDragDistance() / 2);
                if (open) {
                    open(true, true);
                } else {
                    close(true, true);
                }
            }
        });
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        mOnLayoutListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean getMove() {
        return mMove;
    }

    public void setMove(boolean move) {
        mMove = move;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // onStartOpen fires only when the row was closed. onOpen fires on every notifying call,
        // when the slide starts rather than when it ends.
        if (notify && !mOpen) {
            for (SwipeListener l : mSwipeListeners) {
                l.onStartOpen(this);
            }
        }
        int target = -getDragDistance();
        // smoothSlideViewTo returns false when the surface is already there; without smoothing the
        // surface jumps by the difference to the target.
        if (smooth && mDragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(target - surface.getLeft());
        }
        mOpen = true;
        if (notify) {
            for (SwipeListener l : mSwipeListeners) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
        }
        boolean wasOpen = mOpen;
        mOpen = false;
        // onClose fires only when the row was open.
        if (notify && wasOpen) {
            for (SwipeListener l : mSwipeListeners) {
                l.onClose();
            }
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the surface one step; scheduling another frame keeps the slide
        // going until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Resetting here makes getMove describe only the current gesture.
            mMove = false;
            mDownX = ev.getX();
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Once the finger passes the touch slop sideways, the parent is asked not to intercept, so
        // a scrolling list does not take over the gesture mid-swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mDragHelper.getTouchSlop()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Always consuming keeps the following events of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int w = bottomView.getMeasuredWidth();
            int r = right - left - getPaddingRight();
            // The bottom view keeps its top and bottom but is moved against the right padding
            // edge: a 400 px wide layout with no padding and a 120 px bottom view gives 280..400.
            bottomView.layout(r - w, bottomView.getTop(), r, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && mOpen) {
            // The FrameLayout pass puts the surface back at its own position, so an open row is
            // shifted to minus the drag distance again.
            surface.offsetLeftAndRight(-getDragDistance() - surface.getLeft());
        }
        for (OnLayout l : mOnLayoutListeners) {
            l.onLayout(this);
        }
    }
}
