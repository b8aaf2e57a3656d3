/*
 * Connects a referral head holder to its item view: it looks up head_image as an ImageView and
 * more_mask by id, and unbind clears both fields.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ReferralHeadAdapter$FriendHeadViewHolder_ViewBinding implements Unbinder {
  private ReferralHeadAdapter.FriendHeadViewHolder target;

  public ReferralHeadAdapter$FriendHeadViewHolder_ViewBinding(ReferralHeadAdapter.FriendHeadViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadView'", ImageView.class);
    target.mMoreMask = Utils.findRequiredView(source, R.id.more_mask, "field 'mMoreMask'");
  }

  @Override
  public void unbind() {
    ReferralHeadAdapter.FriendHeadViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadView = null;
    target.mMoreMask = null;
  }
}
