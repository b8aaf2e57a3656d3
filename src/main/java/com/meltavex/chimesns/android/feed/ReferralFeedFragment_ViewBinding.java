/*
 * Connects ReferralFeedFragment's view fields to the views of the inflated layout and releases
 * them again. The constructor looks up each id under source and assigns the view to the fragment,
 * and it fails if a required view is missing or has the wrong type. ButterKnife.bind in the
 * fragment's onViewCreated fills the fields through this class. unbind sets the same seven fields
 * back to null and may run only once.
 */
package com.meltavex.chimesns.android.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class ReferralFeedFragment_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind; null afterwards marks the bindings as cleared.
     */
    private ReferralFeedFragment fragment;

    public ReferralFeedFragment_ViewBinding(ReferralFeedFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
        fragment.mEmptyNetworkError = Utils.findRequiredViewAsType(source, R.id.empty_network_error, "field 'mEmptyNetworkError'", EmptyErrorView.class);
        fragment.mEmptyNoData = Utils.findRequiredViewAsType(source, R.id.empty_no_data, "field 'mEmptyNoData'", RelativeLayout.class);
        fragment.no_data_arrow = Utils.findRequiredView(source, R.id.no_data_arrow, "field 'no_data_arrow'");
        fragment.no_data_msg = Utils.findRequiredView(source, R.id.no_data_msg, "field 'no_data_msg'");
    }

    @Override
    public void unbind() {
        ReferralFeedFragment target = this.fragment;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mEmptyNetworkError = null;
        target.mEmptyNoData = null;
        target.no_data_arrow = null;
        target.no_data_msg = null;
    }
}
