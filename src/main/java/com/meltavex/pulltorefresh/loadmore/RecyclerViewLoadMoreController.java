/*
 * RecyclerView version of the controller. On each scroll it reads the last visible adapter
 * position from the layout manager and sets nearBottom when that position is within threshold of
 * the end. On idle it calls checkLoadMore. Unlike the ListView version it forwards to no app
 * listener. The caller adds scrollListener to the RecyclerView.
 */
package com.meltavex.pulltorefresh.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.FrameLayout;

public class RecyclerViewLoadMoreController extends AbsLoadMoreController<RecyclerView.OnScrollListener> {
    private boolean nearBottom;
    private int threshold = 5;

    public RecyclerViewLoadMoreController(FrameLayout container) {
        super(container);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (nearBottom) {
                    checkLoadMore();
                }
            }
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见view的位置
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItemPosition;
            // This branch also covers GridLayoutManager, which is a subclass of
            // LinearLayoutManager.
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                //每列各有一个最后可见位置，取最大值
                lastVisibleItemPosition = -1;
                // Passing null lets the manager allocate an array with one entry per span.
                for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                }
            } else {
                // Other layout managers fall back to -1. With -1, nearBottom is true only when
                // itemCount is 5 or less.
                lastVisibleItemPosition = -1;
            }
            int itemCount = layoutManager.getItemCount();
            // Example: with itemCount 30, a last visible position of 24 gives 29 >= 29, which is
            // true. A position of 23 gives 28, which is false.
            if (lastVisibleItemPosition + threshold >= itemCount - 1) {
                nearBottom = true;
            } else {
                nearBottom = false;
            }
        }
    };
}
