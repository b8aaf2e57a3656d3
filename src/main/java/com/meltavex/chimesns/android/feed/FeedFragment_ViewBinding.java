/*
 * Fills FeedFragment's five view fields from views looked up by id under the given root, each
 * required to exist with the stated type, and unbind sets those fields back to null.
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

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception raised when a view is missing or has
    // the wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mEmptyNetworkError = Utils.findRequiredViewAsType(source, R.id.empty_network_error, "field 'mEmptyNetworkError'", EmptyErrorView.class);
    target.mEmptyNoData = Utils.findRequiredViewAsType(source, R.id.empty_no_data, "field 'mEmptyNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail even though the fragment's fields are
    // nulled below.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEmptyNetworkError = null;
    target.mEmptyNoData = null;
  }
}
