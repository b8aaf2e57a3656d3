/*
 * Binds the fragment's list, pull-to-refresh layout and empty view from its layout by id, and
 * unbind clears those three fields again. A second unbind throws instead of clearing twice.
 */
package com.meltavex.chimesns.android.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.PullToRefreshLayout;

public class ChatSessionListFragment_ViewBinding implements Unbinder {
  private ChatSessionListFragment target;

  public ChatSessionListFragment_ViewBinding(ChatSessionListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and its
    // error message names the quoted field.
    target.mSessionListView = Utils.findRequiredViewAsType(source, R.id.session_layout, "field 'mSessionListView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  public void unbind() {
    ChatSessionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSessionListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
  }
}
