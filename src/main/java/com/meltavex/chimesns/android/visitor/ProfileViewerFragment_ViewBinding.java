/*
 * Binds the fragment's pull-to-refresh layout, list and empty view by id when ButterKnife.bind
 * runs, and sets them back to null on unbind.
 */
package com.meltavex.chimesns.android.visitor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class ProfileViewerFragment_ViewBinding implements Unbinder {
  private ProfileViewerFragment target;

  public ProfileViewerFragment_ViewBinding(ProfileViewerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that message.
    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_visitor_prl, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_visitor_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  public void unbind() {
    ProfileViewerFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
