/*
 * Fills the fragment's five @BindView fields from a root view and clears them again on unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.meltavex.chimesns.android.discovery;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class CombinedFeedFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled; set to null by unbind, which makes a second unbind fail.
     */
    private CombinedFeedFragment target;

    @UiThread
    public CombinedFeedFragment_ViewBinding(CombinedFeedFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
        target.mEmptyNetworkError = Utils.findRequiredViewAsType(source, R.id.empty_network_error, "field 'mEmptyNetworkError'", EmptyErrorView.class);
        target.mEmptyNoData = Utils.findRequiredViewAsType(source, R.id.empty_no_data, "field 'mEmptyNoData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CombinedFeedFragment target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the old view tree.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mEmptyNetworkError = null;
        target.mEmptyNoData = null;
    }
}
