/*
 * Connects a friend-head row holder to its row layout: the constructor finds the head image and
 * the more-mask view by id and stores them in the holder's fields, and unbind clears both fields
 * again.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FriendHeadAdapter$FriendHeadViewHolder_ViewBinding implements Unbinder {
  private FriendHeadAdapter.FriendHeadViewHolder target;

  public FriendHeadAdapter$FriendHeadViewHolder_ViewBinding(FriendHeadAdapter.FriendHeadViewHolder target,
      View source) {
    this.target = target;

    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadView'", ImageView.class);
    target.mMoreMask = Utils.findRequiredView(source, R.id.more_mask, "field 'mMoreMask'");
  }

  @Override
  public void unbind() {
    FriendHeadAdapter.FriendHeadViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadView = null;
    target.mMoreMask = null;
  }
}
