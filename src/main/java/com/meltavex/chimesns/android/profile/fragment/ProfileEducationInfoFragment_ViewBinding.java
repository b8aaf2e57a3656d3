/*
 * Binds the list view of the education layout into ProfileEducationInfoFragment.mRecyclerView,
 * failing at bind time if it is missing or has the wrong type, and nulls it on unbind, which may
 * run only once.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ProfileEducationInfoFragment_ViewBinding implements Unbinder {
  private ProfileEducationInfoFragment target;

  public ProfileEducationInfoFragment_ViewBinding(ProfileEducationInfoFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileEducationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
