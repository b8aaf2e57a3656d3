/*
 * Binds FollowingUnFollowingFeedsViewHolder's title text and feed RecyclerView from the row view,
 * and unbind clears both fields. A missing or wrongly typed id throws during construction.
 */
package com.meltavex.chimesns.android.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FollowingUnFollowingFeedsViewHolder_ViewBinding implements Unbinder {
  private FollowingUnFollowingFeedsViewHolder target;

  public FollowingUnFollowingFeedsViewHolder_ViewBinding(FollowingUnFollowingFeedsViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvFeeds = Utils.findRequiredViewAsType(source, R.id.rv_feeds, "field 'rvFeeds'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowingUnFollowingFeedsViewHolder target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvFeeds = null;
  }
}
