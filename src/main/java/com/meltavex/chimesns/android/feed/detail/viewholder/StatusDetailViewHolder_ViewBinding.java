/*
 * Binds only the status detail holder's right-hand time label on top of the parent binding, and
 * clears it on unbind.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.StatusViewHolder_ViewBinding;

public class StatusDetailViewHolder_ViewBinding extends StatusViewHolder_ViewBinding {
  private StatusDetailViewHolder target;

  public StatusDetailViewHolder_ViewBinding(StatusDetailViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
  }

  @Override
  public void unbind() {
    StatusDetailViewHolder target = this.target;
    // target is nulled first, so a repeated unbind throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTime = null;

    super.unbind();
  }
}
