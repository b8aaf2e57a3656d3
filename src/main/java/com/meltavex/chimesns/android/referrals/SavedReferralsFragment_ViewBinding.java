/*
 * Binds the three views SavedReferralsFragment uses, finding each one by id in the inflated layout
 * and checking its type, then clears them on unbind. The fragment's onViewCreated reaches this
 * through ButterKnife.bind, so the fields are set before initView runs.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class SavedReferralsFragment_ViewBinding implements Unbinder {
  private SavedReferralsFragment target;

  @UiThread
  public SavedReferralsFragment_ViewBinding(SavedReferralsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedReferralsFragment target = this.target;
    // A second unbind throws, because target is nulled after the first call. The fields are then
    // cleared so the fragment stops referencing the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
