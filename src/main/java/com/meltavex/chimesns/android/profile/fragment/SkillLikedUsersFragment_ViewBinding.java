/*
 * Binds the fragment's recycler_view into mRecyclerView when ButterKnife.bind runs in
 * onViewCreated, and clears that field in unbind.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SkillLikedUsersFragment_ViewBinding implements Unbinder {
  private SkillLikedUsersFragment target;

  public SkillLikedUsersFragment_ViewBinding(SkillLikedUsersFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkillLikedUsersFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
