/*
 * Applies the same end-of-list loading and image pausing as ListViewScrollListener, for a list
 * backed by a BaseSwipeAdapter. A ScrollListView is asked to load more at or near its last row,
 * ImageLoader runs only while the list is idle, and swiped rows are closed when a touch scroll
 * begins.
 */
package com.meltavex.chimesns.android.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.view.swipelayout.adapters.BaseSwipeAdapter;

public class NewFriendsListViewScrollListener implements OnTouchListener, OnScrollListener {

    protected BaseSwipeAdapter adapter;
    /**
     * Rows before the end at which the early load fires; zero leaves only the end-of-list case.
     */
    protected int mAheadPullUpCount = 0;
    /**
     * Previous onScroll values, -1 until the first call, so each trigger fires once per crossing
     * rather than on every scroll event.
     */
    int mLastVisibleIndex = -1;
    int mLastItemCount = -1;

    public NewFriendsListViewScrollListener(BaseSwipeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public NewFriendsListViewScrollListener(BaseSwipeAdapter adapter, int aheadPullUpCount) {
        super();
        this.adapter = adapter;
        mAheadPullUpCount = aheadPullUpCount;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (view instanceof ScrollListView) {
            ScrollListView scrollListView = (ScrollListView) view;
            scrollListView.setFirstItemIndex(firstVisibleItem);
            int currentLastVisibleIndex = firstVisibleItem + visibleItemCount;
            // With 20 rows, first 12 and 8 visible give 20, which is the end, and the call is made
            // only if the last call ended elsewhere. The early case fires on entering the last
            // mAheadPullUpCount rows: with ahead 3, moving from end 16 to 17 triggers because
            // 17+3>=20 and 16+3<20.
            if (currentLastVisibleIndex == totalItemCount && currentLastVisibleIndex != mLastVisibleIndex) {
                scrollListView.onListViewBottomAndPullUp(0);
            } else if (currentLastVisibleIndex + mAheadPullUpCount >= totalItemCount
                    && mLastVisibleIndex + mAheadPullUpCount < mLastItemCount) {
                // 长列表，提前加载
                scrollListView.onListViewBottomAndPullUp(0);
            }
            mLastVisibleIndex = currentLastVisibleIndex;
            mLastItemCount = totalItemCount;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                ImageLoader.enabled = true;
                // 可以加载
                break;
            // Touch scrolling pauses image loading and calls closeAllItems on the adapter;
            // flinging only pauses image loading.
            case 1:
                // 不可以加载
                ImageLoader.enabled = false;
                adapter.closeAllItems();
                break;
            case 2:
                // 不可以加载
                ImageLoader.enabled = false;
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
