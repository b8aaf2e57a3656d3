/*
 * Connects FriendRequestViewHolder's view fields to the views in its row layout and clears them
 * again. The constructor looks up each field by id in the source view and throws if a view is
 * missing. unbind nulls the same fields and may run only once.
 */
package com.meltavex.chimesns.android.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class FriendRequestViewHolder_ViewBinding implements Unbinder {
  private FriendRequestViewHolder target;

  @UiThread
  public FriendRequestViewHolder_ViewBinding(FriendRequestViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field in the message, when the id is absent from
    // the row.
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", RoundedImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mProfession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'mProfession'", TextView.class);
    // The accept field is bound to R.id.follow.
    target.mAccept = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mAccept'", SelectorTextView.class);
    target.mReject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'mReject'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestViewHolder target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHead = null;
    target.mName = null;
    target.mProfession = null;
    target.mAccept = null;
    target.mReject = null;
  }
}
