/*
 * Binds the three views of one liked-user row (avatar, name and job title) into a LikedUserHolder
 * by id when the holder is built, and clears them again in unbind.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SkillLikedUsersFragment$LikedUserHolder_ViewBinding implements Unbinder {
  private SkillLikedUsersFragment.LikedUserHolder holder;

  public SkillLikedUsersFragment$LikedUserHolder_ViewBinding(
      SkillLikedUsersFragment.LikedUserHolder holder, View source) {
    this.holder = holder;

    holder.mHeadImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImage'", ImageView.class);
    holder.mNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mNameView'", TextView.class);
    holder.mJobTitleView = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'mJobTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    SkillLikedUsersFragment.LikedUserHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so a second unbind call throws instead of
    // quietly nulling the fields again.
    this.holder = null;

    target.mHeadImage = null;
    target.mNameView = null;
    target.mJobTitleView = null;
  }
}
