/*
 * Finds the four buttons in FriendRequestDialog's layout and routes each click to the matching
 * dialog method: social to thirdShare, Messenger to messengerShare, email to sendEmail, and close
 * to dismiss. unbind removes the listeners and drops the references, and it may be called only
 * once.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FriendRequestDialog_ViewBinding implements Unbinder {
  private FriendRequestDialog target;

  private View viewShareDialogSocial;

  private View viewShareDialogMessenger;

  private View viewShareDialogEmail;

  private View viewShareDialogClose;

  public FriendRequestDialog_ViewBinding(final FriendRequestDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted text only labels the target in that
    // error message.
    view = Utils.findRequiredView(source, R.id.share_dialog_social, "method 'thirdShare'");
    viewShareDialogSocial = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a double
    // tap from running a share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirdShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_messenger, "method 'messengerShare'");
    viewShareDialogMessenger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messengerShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_email, "method 'sendEmail'");
    viewShareDialogEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_close, "method 'dismiss'");
    viewShareDialogClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners releases their anonymous classes, which hold the dialog.
    viewShareDialogSocial.setOnClickListener(null);
    viewShareDialogSocial = null;
    viewShareDialogMessenger.setOnClickListener(null);
    viewShareDialogMessenger = null;
    viewShareDialogEmail.setOnClickListener(null);
    viewShareDialogEmail = null;
    viewShareDialogClose.setOnClickListener(null);
    viewShareDialogClose = null;
  }
}
