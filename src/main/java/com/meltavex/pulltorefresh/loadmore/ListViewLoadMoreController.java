/*
 * Adapts the base controller to AbsListView. Its scrollListener records whether the visible window
 * is near the end of the list. When scrolling stops there, it asks the base class to load. Any
 * listener the app set is called first from the same callbacks.
 */
package com.meltavex.pulltorefresh.loadmore;

import android.widget.AbsListView;
import android.widget.FrameLayout;

public class ListViewLoadMoreController extends AbsLoadMoreController<AbsListView.OnScrollListener> {
    private boolean nearBottom;
    private int threshold = 5;

    public ListViewLoadMoreController(FrameLayout container) {
        super(container);
    }

    /**
     * Filled in by LoadMoreListView.setOnScrollListener and called before this controller's own
     * logic.
     */
    public AbsListView.OnScrollListener userScrollListener;
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Example: firstVisibleItem 10, visibleItemCount 8 and threshold 5 give 23. That is
            // true while totalItemCount is 24 or less.
            if (firstVisibleItem + visibleItemCount + threshold >= totalItemCount - 1) {
                nearBottom = true;
            } else {
                nearBottom = false;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
            // Loading is checked only when scrolling comes to rest, not on every onScroll call.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (nearBottom) {
                    checkLoadMore();
                }
            }
        }
    };

}
