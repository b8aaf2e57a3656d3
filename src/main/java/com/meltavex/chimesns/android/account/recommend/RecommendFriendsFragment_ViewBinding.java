/*
 * Wires the fragment's four view fields to the views with ids selectAll, recyclerView, follow and
 * desc. Taps on selectAll and follow go to onSelectAllClick and onFollowClick through
 * DebouncingOnClickListener. The required-view lookups fail when an id is missing from the layout,
 * and the quoted field names appear in that error. unbind nulls the fields and detaches both
 * listeners; a second call throws because target is already cleared.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class RecommendFriendsFragment_ViewBinding implements Unbinder {
  private RecommendFriendsFragment target;

  /**
   * Kept so unbind can still remove the listeners after the fragment's own fields are nulled.
   */
  private View selectAllView;
  private View followView;

  public RecommendFriendsFragment_ViewBinding(final RecommendFriendsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAllView' and method 'onSelectAllClick'");
    target.mSelectAllView = view;
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollowView' and method 'onFollowClick'");
    target.mFollowView = Utils.castView(view, R.id.follow, "field 'mFollowView'", Button.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectAllView = null;
    target.mRecyclerView = null;
    target.mFollowView = null;
    target.mDescTxt = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
