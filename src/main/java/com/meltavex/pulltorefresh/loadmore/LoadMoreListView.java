/*
 * A ListView with load-more built in. At construction it adds a FrameLayout footer, installs a
 * ListViewLoadMoreController's listener as the scroll listener, and gives the controller a
 * DefaultLoadingFooter. Callers configure loading through getLoadMoreController.
 */
package com.meltavex.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    private ListViewLoadMoreController mLoadMoreController;
    private FrameLayout mLoadMoreViewContainer;
    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mLoadMoreViewContainer = new FrameLayout(context);
        // The footer container is added during construction, before any adapter the caller sets.
        addFooterView(mLoadMoreViewContainer);

        mLoadMoreController = new ListViewLoadMoreController(mLoadMoreViewContainer);
        // Calls super because this class overrides setOnScrollListener to store the app's listener
        // instead. Calling the override would never install the controller's listener.
        super.setOnScrollListener(mLoadMoreController.scrollListener);


        DefaultLoadingFooter loadingFooter = new DefaultLoadingFooter(context);
        mLoadMoreController.setFooter(loadingFooter);
    }



    public ILoadMoreController getLoadMoreController() {
        return mLoadMoreController;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The app's listener goes into the controller, which forwards to it, so the controller's
        // own listener stays installed. A later call replaces the earlier listener.
        mLoadMoreController.userScrollListener = l;
    }

}
