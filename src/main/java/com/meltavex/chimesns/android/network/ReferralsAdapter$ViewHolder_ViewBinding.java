/*
 * Connects each ReferralsAdapter.ViewHolder field to its view in the row layout by resource id,
 * and clears those fields on unbind. Every id must exist in the inflated view with a matching
 * type, or construction fails. unbind works once and throws on a second call.
 */
package com.meltavex.chimesns.android.network;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class ReferralsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReferralsAdapter.ViewHolder target;

  public ReferralsAdapter$ViewHolder_ViewBinding(ReferralsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", XTextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", XTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", XTextView.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", XTextView.class);
    // The divider is looked up as a plain View, so no type is checked, but it is still required to
    // exist.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ReferralsAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.ivName = null;
    target.tvType = null;
    target.tvLocation = null;
    target.ivHide = null;
    target.tvTime = null;
    target.divider = null;
  }
}
