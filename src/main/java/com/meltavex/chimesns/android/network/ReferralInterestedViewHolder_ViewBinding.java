/*
 * Connects each ReferralInterestedViewHolder field to its view in the row layout by resource id,
 * and undoes that on unbind. The constructor needs every id to be present with the right view
 * type, or findRequiredViewAsType fails. unbind may run only once, and after it the holder's
 * fields are null.
 */
package com.meltavex.chimesns.android.network;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class ReferralInterestedViewHolder_ViewBinding implements Unbinder {
  private ReferralInterestedViewHolder target;

  public ReferralInterestedViewHolder_ViewBinding(ReferralInterestedViewHolder target, View source) {
    this.target = target;

    target.mAgentTitle = Utils.findRequiredViewAsType(source, R.id.tv_agent_title, "field 'mAgentTitle'", XTextView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", RoundedImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mProfession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'mProfession'", TextView.class);
    // The accept field maps to the view whose id is follow. The field name and the layout id
    // differ here.
    target.mAccept = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mAccept'", SelectorTextView.class);
    target.mReject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'mReject'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReferralInterestedViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on a cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgentTitle = null;
    target.mHead = null;
    target.mName = null;
    target.mProfession = null;
    target.mAccept = null;
    target.mReject = null;
  }
}
