/*
 * Scroll listener for a ScrollListView that asks it to load more rows when the user reaches the
 * end, or comes within mAheadPullUpCount rows of it. It turns ImageLoader on only while the list
 * is idle.
 */
package com.meltavex.chimesns.android.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.meltavex.chimesns.android.img.ImageLoader;

public class ListViewScrollListener implements OnTouchListener, OnScrollListener {

    protected BaseAdapter adapter;
    /**
     * How many rows before the end the early load starts; zero means the load starts only at the
     * very end.
     */
    protected int mAheadPullUpCount = 0;
    /**
     * Values from the previous onScroll call, -1 before the first one, used so each trigger fires
     * once per crossing.
     */
    int mLastVisibleIndex = -1;
    int mLastItemCount = -1;

    public ListViewScrollListener(BaseAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public ListViewScrollListener(BaseAdapter adapter, int aheadPullUpCount) {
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
            // One past the last visible position, so it equals totalItemCount when the last row
            // shows.
            int currentLastVisibleIndex = firstVisibleItem + visibleItemCount;
            // The end case fires once per arrival, not again while the end stays in view. The
            // early case fires only when the previous call was still outside the early zone: with
            // ahead 5 and 50 rows, moving from end 44 to 46 triggers (46+5>=50, 44+5<50), but
            // moving from 46 to 47 does not.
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
            // 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states; images load only
            // when idle.
            case 0:
                ImageLoader.enabled = true;
                // 可以加载
                break;
            case 1:
                // 不可以加载
                ImageLoader.enabled = false;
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
        // Returning false leaves the touch event for the list to handle.
        return false;
    }

}
