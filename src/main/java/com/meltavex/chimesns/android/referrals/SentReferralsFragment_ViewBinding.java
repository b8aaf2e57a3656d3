/*
 * Fills the three view fields of SentReferralsFragment from its inflated layout and clears them on
 * unbind. findRequiredViewAsType throws when an id is missing or has the wrong view type, so
 * binding fails at once instead of leaving a null field.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class SentReferralsFragment_ViewBinding implements Unbinder {
  private SentReferralsFragment target;

  public SentReferralsFragment_ViewBinding(SentReferralsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  public void unbind() {
    SentReferralsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second unbind call hits the
    // IllegalStateException above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
