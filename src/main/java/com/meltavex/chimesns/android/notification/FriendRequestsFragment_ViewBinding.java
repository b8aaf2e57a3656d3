/*
 * Assigns the fragment's pull-to-refresh layout, RecyclerView and empty view from its content
 * layout by id, and nulls them again on unbind. The fragment binds in onViewCreated before its
 * setup code uses these fields.
 */
package com.meltavex.chimesns.android.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class FriendRequestsFragment_ViewBinding implements Unbinder {
  private FriendRequestsFragment target;

  @UiThread
  public FriendRequestsFragment_ViewBinding(FriendRequestsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout.
    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_friend_request_prl, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_friend_request_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestsFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
