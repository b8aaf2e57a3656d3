/*
 * ButterKnife binding that sets the fragment's mRecyclerView from the recycler_view view, failing
 * when it is missing or of the wrong type, and clears it on unbind.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ProfileSubInfoFragment_ViewBinding implements Unbinder {
  private ProfileSubInfoFragment target;

  public ProfileSubInfoFragment_ViewBinding(ProfileSubInfoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileSubInfoFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
