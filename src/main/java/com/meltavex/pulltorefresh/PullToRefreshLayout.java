/*
 * Places a loading header directly above one content child and shifts both down by mOffset. The
 * layout steals a downward drag only when its content cannot scroll up any more. The drag sets the
 * offset at half the finger's travel, and release either holds it at threshold() and refreshes or
 * resets it to zero. mRefreshing blocks all touch handling until setRefreshing(false) resets
 * offset, status and header and reports onPullEnd.
 */
package com.meltavex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling content view with a loading header above it. Pulling the content down past
 * the header's height and letting go starts a refresh: the header shows it and
 * OnPullRefreshListener.onRefresh is called; setRefreshing(false) ends it.
 * Status: 0 idle, 1 being pulled, 3 refreshing after a pull, 4 refreshing started by code.
 */
public class PullToRefreshLayout extends ViewGroup {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PULLING = 1;
    public static final int STATUS_REFRESHING = 3;
    public static final int STATUS_LOADING = 4;

    /**
     * The finger's travel is halved: a 200px pull shows a 100px offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private BaseLoadingHeader mHeader;
    private View mContent;
    private OnPullRefreshListener mRefreshListener;
    private OnPullListener mPullListener;
    private int mStatus = STATUS_IDLE;
    private boolean mRefreshing;
    private boolean mStrictScroll;
    /**
     * How far the header and content are pushed down, in pixels. setOffset keeps it at zero or
     * above.
     */
    private int mOffset;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The header is added here, before any inflated children, so findContent can take the first
     * other child as the content.
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new FrameAnimatorLoadingHeader(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        // Searches only once; any children after the first non-header one are never measured or
        // laid out.
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeader) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnPullListener(OnPullListener listener) {
        mPullListener = listener;
    }

    /** Strict: a pull starts only when the move is mostly vertical. */
    public void setStrictScroll(boolean strict) {
        mStrictScroll = strict;
    }

    public int getStatus() {
        return mStatus;
    }

    /** Changes the status; while refreshing the header shows the new one. */
    public void setStatus(int status) {
        mStatus = status;
        // Outside a refresh only the field changes and the header is not told.
        if (mRefreshing) {
            mHeader.onUIRefreshBegin(status);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Gives the same answer as isRefreshing.
     */
    public boolean getIsRefreshing() {
        return mRefreshing;
    }

    /** Whether the content is being pulled down right now. */
    public boolean getIsBeingDragged() {
        return mDragging;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    /** Shows or ends the refresh; with notify, starting it also calls onRefresh. */
    public void setRefreshing(boolean refreshing, boolean notify) {
        // A second start while a refresh is running is ignored. Refreshes started here always use
        // STATUS_REFRESHING.
        if (refreshing) {
            if (!mRefreshing) {
                startRefresh(STATUS_REFRESHING, notify);
            }
        } else if (mRefreshing || mOffset != 0) {
            mRefreshing = false;
            mHeader.onUIRefreshComplete();
            reset();
        }
    }

    /**
     * Uses the header's measured height, or 60dp before measurement, which is 180px at density 3.
     */
    private int threshold() {
        int h = mHeader.getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void startRefresh(int status, boolean notify) {
        mRefreshing = true;
        mStatus = status;
        // Holds the offset at the threshold so the whole header stays visible during the refresh.
        setOffset(threshold());
        mHeader.onUIRefreshPrepare();
        mHeader.onUIRefreshBegin(status);
        // onRefresh is called only when notify is set; a refresh finished by the user's own pull
        // always passes true.
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void reset() {
        mStatus = STATUS_IDLE;
        setOffset(0);
        mHeader.onUIReset();
        // Called on every reset, including the one that setRefreshing(false) causes.
        if (mPullListener != null) {
            mPullListener.onPullEnd();
        }
    }

    private void setOffset(int offset) {
        // A finger that moves back above its start point gives a negative value, which is clamped
        // to zero.
        mOffset = Math.max(0, offset);
        // The new offset only takes effect through onLayout, hence the layout request.
        requestLayout();
    }

    private boolean canContentScrollUp() {
        // -1 asks whether the content can still scroll toward its top.
        return mContent != null && mContent.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the content can scroll up, the gesture is left to it, so the pull only begins from
        // the top of the list.
        if (!isEnabled() || mRefreshing || canContentScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = Math.abs(ev.getX() - mDownX);
                // With a slop of 8, a move of dy 20 and dx 15 starts a drag normally, but strict
                // mode refuses it because dy does not exceed 2 * dx = 30.
                if (dy > mTouchSlop && (!mStrictScroll || dy > 2 * dx)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        // Once dragging, returning true sends the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    private void startDrag() {
        mDragging = true;
        mStatus = STATUS_PULLING;
        if (mPullListener != null) {
            mPullListener.onPullStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claims the gesture when no child took the down event, so the move and up events
                // still arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Starts the drag here when the touch reached this view directly; the strict
                // horizontal check is not applied on this path.
                if (!mDragging && dy > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    // The offset is measured from the down point, so the header follows the
                    // finger.
                    setOffset((int) (dy * DRAG_RATE));
                    mHeader.onUIPositionChange(mOffset, threshold(), mStatus);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPullListener != null) {
                        mPullListener.onPullRelease();
                    }
                    // Only a lift past the threshold refreshes; a cancelled gesture always resets.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= threshold()) {
                        startRefresh(STATUS_REFRESHING, true);
                    } else {
                        reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findContent();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The header gets the parent's specs with its wrap-content height, and its measured height
        // sets the threshold.
        measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
        if (mContent != null) {
            // The content always fills the padded area exactly, whatever its own layout params
            // say.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Both children move down by mOffset, and the header's bottom edge meets the content's
        // top. At offset zero the header sits above the padding and falls outside the view's
        // bounds.
        int top = getPaddingTop() + mOffset;
        int headerHeight = mHeader.getMeasuredHeight();
        mHeader.layout(left, top - headerHeight, left + mHeader.getMeasuredWidth(), top);
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }
}
