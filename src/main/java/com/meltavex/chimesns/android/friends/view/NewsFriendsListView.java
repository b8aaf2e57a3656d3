/*
 * Keeps a separate header view pinned over the top of the list and moves it as the list scrolls.
 * setPinnedHeader stores the header and requests layout. onMeasure then measures the header and
 * caches its size, and onLayout and onScroll pass the first visible position to
 * controlPinnedHeader. That method asks the adapter for a state for the position and either leaves
 * the header at the top or shifts it upward as the first child's bottom edge rises. setAdapter
 * must be called before a header is set, because controlPinnedHeader calls the adapter whenever a
 * header exists.
 */
package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.meltavex.chimesns.android.friends.NewFriendsAdapter;
import com.meltavex.chimesns.android.view.ScrollListView;

public class NewsFriendsListView extends ScrollListView {
    public interface PinnedHeaderAdapter {
        /** 0 hides the header, 1 pins it at the top, 2 lets the next section push it up. */
        int getPinnedHeaderState(int position);

        /** Fills the header for the item at position; alpha is the fade to apply (0 = none). */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Set only by setAdapter, whose cast means only a NewFriendsAdapter is accepted.
     */
    private NewFriendsAdapter  mPinnedHeaderAdapter;
    /**
     * Header to pin; while it is null, layout, measure and scroll all skip header handling.
     */
    private View mHeaderView;
    private boolean mDrawFlag = true;
    /**
     * Header size cached by onMeasure and reused in every layout call on the header.
     */
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private Context context;

    public NewsFriendsListView(Context context) {
        super(context);
        init(context);
    }

    public NewsFriendsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NewsFriendsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setVerticalFadingEdgeEnabled(false);
        setScrollingCacheEnabled(false);
        setDividerHeight(0);
        setCacheColorHint(0);

    }

    /**
     * Places the header for the given adapter position; a state other than 0, 1 or 2 matches no
     * case and changes nothing.
     */
    public void controlPinnedHeader(int position) {
        if (mHeaderView == null) {
            return;
        }

        int state = mPinnedHeaderAdapter.getPinnedHeaderState(position);
        switch (state) {
            // header gone
            case 0: {
                mDrawFlag = false;
                break;
            }

            // header visible at the top
            case 1: {
                mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, position, 0);

                mDrawFlag = true;
                // Puts the header back at its natural size at the very top, undoing any earlier
                // upward shift.
                mHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
                break;
            }

            // header pushed up by the next section
            case 2: {
                mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, position, 0);
                mDrawFlag = true;
                // Only the first visible child matters, because its bottom edge decides how far
                // the header is pushed.
                View firstView = getChildAt(0);

                if (firstView != null) {
                    int bottom = firstView.getBottom() ;
                    int headerHeight = mHeaderView.getHeight();

                    int y;
                    // Example: with a 50 px header and the first child's bottom at 30 px, y = -20,
                    // so the header is laid out from -20 to 30 and its top 20 px leave the list;
                    // once the bottom is at 50 or more, y stays 0.
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                    } else {
                        y = 0;
                    }

                    // Skips the relayout when the header already sits at y, so repeated scroll
                    // events with no change do no layout work.
                    if (mHeaderView.getTop() != y) {
                        mHeaderView.layout(0, y, mMeasuredWidth, mMeasuredHeight + y);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the list's own layout so that getChildAt(0) reflects the new child positions;
        // the header is reset to the top first, then adjusted for the first visible item.
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own width and height specs, so the cached size follows the
            // list's constraints.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mMeasuredWidth = mHeaderView.getMeasuredWidth();
            mMeasuredHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions the header before the visibility choice below; the instanceof check acts on
        // the view that scrolled, which need not be this list.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (view instanceof  NewsFriendsListView) {
            ((NewsFriendsListView) view).controlPinnedHeader(firstVisibleItem);
        }
        if (mHeaderView == null ) return;
        // hide the pinned header while the list is at the top in one of the pull states
        if (firstItemIndex == 0 && (mCurrentState == 0 || mCurrentState == 1 ||
        		mCurrentState == 2 || mCurrentState == 4 ||
        		mCurrentState == 5 || mCurrentState == 6)) {
            mHeaderView.setVisibility(View.GONE);
        } else {
            mHeaderView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cast throws ClassCastException for any adapter other than a NewFriendsAdapter; a
        // null adapter passes the cast and leaves the field null.
        super.setAdapter(adapter);
        mPinnedHeaderAdapter = (NewFriendsAdapter) adapter ;
    }

    public void setPinnedHeader(View headerView) {
        // requestLayout leads to onMeasure and onLayout, which size the new header and place it
        // for the current first visible position.
        mHeaderView = headerView;
        requestLayout();
    }

}
