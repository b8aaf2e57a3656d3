/*
 * Fills the ten view fields of SentReferralsAdapter.ViewHolder from one item layout and clears
 * them again on unbind. The holder's constructor calls ButterKnife.bind, which builds this
 * binding, so every field is set before the constructor attaches an adapter and a decoration to
 * mRelationHead. Each lookup is required and type-checked. A layout that lacks one of these ids,
 * or holds the wrong widget type for it, fails at bind time with the field name quoted in the
 * message.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.IconTextView;

public class SentReferralsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SentReferralsAdapter.ViewHolder target;

  @UiThread
  public SentReferralsAdapter$ViewHolder_ViewBinding(SentReferralsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvLeadType = Utils.findRequiredViewAsType(source, R.id.tv_lead_type, "field 'tvLeadType'", XTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", XTextView.class);
    target.tvPropertyType = Utils.findRequiredViewAsType(source, R.id.tv_property_type, "field 'tvPropertyType'", XTextView.class);
    target.tvPropertyTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_property_type_title, "field 'tvPropertyTypeTitle'", XTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", XTextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", XTextView.class);
    // mRelationHead is a nested RecyclerView rather than a text view; the holder sets up its
    // adapter and decoration right after this binding.
    target.mRelationHead = Utils.findRequiredViewAsType(source, R.id.relation_head, "field 'mRelationHead'", RecyclerView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num_interested, "field 'mTvNum'", XTextView.class);
    target.mInterestedLL = Utils.findRequiredViewAsType(source, R.id.ll_interested, "field 'mInterestedLL'", LinearLayout.class);
    target.mMoreOptBtn = Utils.findRequiredViewAsType(source, R.id.more_opt_btn, "field 'mMoreOptBtn'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentReferralsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is nulled on the first call. After that, all ten fields
    // on the holder are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeadType = null;
    target.tvLocation = null;
    target.tvPropertyType = null;
    target.tvPropertyTypeTitle = null;
    target.tvPrice = null;
    target.tvPriceTitle = null;
    target.mRelationHead = null;
    target.mTvNum = null;
    target.mInterestedLL = null;
    target.mMoreOptBtn = null;
  }
}
