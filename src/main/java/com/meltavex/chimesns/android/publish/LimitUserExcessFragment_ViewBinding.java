/*
 * Wires the invite-friend button of a LimitUserExcessFragment view to its onClickInviteFriend
 * method, and removes that listener on unbind.
 */
package com.meltavex.chimesns.android.publish;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class LimitUserExcessFragment_ViewBinding implements Unbinder {
  private LimitUserExcessFragment target;

  private View inviteFriendButton;

  public LimitUserExcessFragment_ViewBinding(final LimitUserExcessFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view has no child with this id, naming the method in the message.
    view = Utils.findRequiredView(source, R.id.invite_friend_btn, "method 'onClickInviteFriend'");
    inviteFriendButton = view;
    // The debouncing listener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInviteFriend();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    inviteFriendButton.setOnClickListener(null);
    inviteFriendButton = null;
  }
}
