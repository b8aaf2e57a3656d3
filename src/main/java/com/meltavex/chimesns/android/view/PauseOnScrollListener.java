package com.meltavex.chimesns.android.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class PauseOnScrollListener implements OnScrollListener {
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private OnScrollListener externalListener;

    /**
     * Constructor
     *
     * @param pauseOnScroll Whether image loading should be paused during touch scrolling
     * @param pauseOnFling  Whether image loading should be paused during touch scolling and fling(离手后滑行) gestures
     */
    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        // No external listener. All forwarding is null-guarded.
        this(pauseOnScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     *
     * @param pauseOnScroll   Whether image loading should be paused during touch scrolling
     * @param pauseOnFling    Whether image loading should be paused during touch scrolling and fling(离手后滑行) gestures
     * @param customListener  Your custom {@link OnScrollListener} for {@link AbsListView} which also will be get
     *                        scroll events
     */
    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        externalListener = customListener;
    }

    /** Returns custom listener for {@link AbsListView} */
    public OnScrollListener getCustomListener() {
        return externalListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The external listener sees each scroll first, then a ScrollListView receives the same
        // values.
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Only ScrollListView instances get scroll positions forwarded. Other list views receive
        // nothing beyond the external listener.
        if (view instanceof ScrollListView) {
            ((ScrollListView) view).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State changes go only to the external listener. Nothing else reacts to them here.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Sets custom {@link OnScrollListener} for {@link AbsListView}.
     * Identical to {@link #PauseOnScrollListener(boolean, boolean, OnScrollListener) corresponding constructor}
     */
    public void setCustomListener( OnScrollListener customListener) {
        // May replace the listener or clear it with null at any time. Later events go to the new
        // one.
        this.externalListener = customListener;
    }
}
