/*
 * Binds ProfileAddSkillsFragment's grouped skill list, remaining-count text and chip list to the
 * views rv_listView, top_text and select_listView. Construction throws if any of these ids is
 * missing. unbind clears the three fields and throws on a second call.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ProfileAddSkillsFragment_ViewBinding implements Unbinder {
  private ProfileAddSkillsFragment target;

  public ProfileAddSkillsFragment_ViewBinding(ProfileAddSkillsFragment target, View source) {
    this.target = target;

    // The fragment binds before building its adapters in onViewCreated, so these fields are set by
    // the time they are used.
    target.mRecyclerViewSelectedSkills = Utils.findRequiredViewAsType(source, R.id.rv_listView, "field 'mRecyclerViewSelectedSkills'", RecyclerView.class);
    target.mTopText = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'mTopText'", TextView.class);
    target.mSelectRV = Utils.findRequiredViewAsType(source, R.id.select_listView, "field 'mSelectRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileAddSkillsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewSelectedSkills = null;
    target.mTopText = null;
    target.mSelectRV = null;
  }
}
