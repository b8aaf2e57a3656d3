/*
 * A pull-to-refresh layout that creates one load-more list filling it and turns its callbacks into
 * calls on two listeners the caller sets. The controller's load-more callback, with auto-load on,
 * calls OnPullDownListener.onMore. A pull refresh calls onRefresh, and pull start, release and end
 * go to the separate OnPullListener. The remaining public methods pass straight through to the
 * list or its load-more controller, and the caller reports outcomes with loadMoreFinish,
 * onFirstPageFinish and refreshComplete.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltavex.pulltorefresh.OnPullListener;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListView;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

public class ScrollOverListView extends PullToRefreshLayout {

    /**
     * Created in the constructor, so it exists before any delegating method can run.
     */
    private LoadMoreListView listView;
    private ILoadMoreController loadMoreController;

    private OnPullDownListener onPullDownListener;

    private OnPullListener onPullListener;

    public ScrollOverListView(Context context) {
        this(context, null);
    }


    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new LoadMoreListView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, layoutParams);
        loadMoreController = listView.getLoadMoreController();
        loadMoreController.setAutoLoad(true);
        // The listener fields are read only when a callback fires, so they can be set or replaced
        // after construction, and a null listener turns the callback into a no-op.
        loadMoreController.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (onPullDownListener != null) {
                    onPullDownListener.onMore();
                }
            }
        });
        setOnPullRefreshListener(new OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                if (onPullDownListener != null) {
                    onPullDownListener.onRefresh();
                }
            }
        });
        // This inner listener forwards to the field of the same type; setOnScrollPullListener
        // changes that field, not the layout's own listener.
        setOnPullListener(new OnPullListener() {
            @Override
            public final void onPullStart() {
                if (onPullListener != null) {
                    onPullListener.onPullStart();
                }
            }

            @Override
            public final void onPullRelease() {
                if (onPullListener != null) {
                    onPullListener.onPullRelease();
                }
            }

            @Override
            public final void onPullEnd() {
                if (onPullListener != null) {
                    onPullListener.onPullEnd();
                }
            }

        });

    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public int getFooterViewsCount() {
        return listView.getFooterViewsCount();
    }

    public int getHeaderViewsCount() {
        return listView.getHeaderViewsCount();

    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public void loadMoreFinish(boolean hasMore) {
        loadMoreController.finishLoad(hasMore);
    }

    public void onFirstPageFinish(boolean isLoading, boolean nomore) {
        loadMoreController.prepareLoad(isLoading, nomore);
    }

    /**
     * Ends only the refresh on the layout; a load-more is ended separately through loadMoreFinish.
     */
    public void refreshComplete() {
        setRefreshing(false);
    }

    public void removeFooterView(View view) {
        listView.removeFooterView(view);
    }

    public void removeHeaderView(View view) {
        listView.removeHeaderView(view);
    }

    /**
     * Despite its name, installs the list's scroll listener.
     */
    public void set(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
        this.onPullDownListener = onPullDownListener;
    }

    public void setOnScrollPullListener(OnPullListener onScrollListener) {
        onPullListener = onScrollListener;
    }

    public void setSelection(int index) {
        listView.setSelection(index);
    }

    /**
     * Receives both list-driven loads: onMore from the load-more controller and onRefresh from a
     * pull refresh.
     */
    public static interface OnPullDownListener {
        void onMore();

        void onRefresh();
    }

}
