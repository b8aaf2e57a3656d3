/*
 * ButterKnife binder for DiscussionFragment. The constructor looks up five views in source and
 * writes them into the fragment's package-private fields, and unbind sets those fields back to
 * null. Each lookup throws, naming the field, if the id is missing or the view is of another type.
 */
package com.meltavex.chimesns.android.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class DiscussionFragment_ViewBinding implements Unbinder {
  private DiscussionFragment target;

  public DiscussionFragment_ViewBinding(DiscussionFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mEmptyNetworkError = Utils.findRequiredViewAsType(source, R.id.empty_network_error, "field 'mEmptyNetworkError'", EmptyErrorView.class);
    target.mEmptyNoData = Utils.findRequiredViewAsType(source, R.id.empty_no_data, "field 'mEmptyNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiscussionFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEmptyNetworkError = null;
    target.mEmptyNoData = null;
  }
}
