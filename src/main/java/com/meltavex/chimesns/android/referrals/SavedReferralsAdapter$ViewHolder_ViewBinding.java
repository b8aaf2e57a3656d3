/*
 * Wires each view field of SavedReferralsAdapter.ViewHolder to its child view in an inflated item
 * layout, and releases those references again. The constructor does every lookup against the given
 * root view and keeps the holder. unbind later nulls the same fields and the stored holder, so it
 * succeeds once per construction. The two lists of fields must stay in step.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.RoundCornerFrameLayout;

/**
 * ButterKnife.bind(this, itemView) in the holder's constructor finds this class by the holder's
 * class name plus the _ViewBinding suffix and runs the constructor below.
 */
public class SavedReferralsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set for the whole life of the binding until unbind; a null value here marks the bindings as
   * already cleared.
   */
  private SavedReferralsAdapter.ViewHolder holder;

  /**
   * Each Utils lookup searches source by resource id. A missing view, or one of the wrong class
   * for the typed lookups, raises an exception whose message includes the quoted field
   * description. Every listed id must therefore exist in the inflated item layout.
   */
  @UiThread
  public SavedReferralsAdapter$ViewHolder_ViewBinding(SavedReferralsAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", XTextView.class);
    holder.tvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'tvAgent'", XTextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", XTextView.class);
    holder.tvLeadType = Utils.findRequiredViewAsType(source, R.id.tv_lead_type, "field 'tvLeadType'", XTextView.class);
    holder.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", XTextView.class);
    holder.tvPropertyType = Utils.findRequiredViewAsType(source, R.id.tv_property_type, "field 'tvPropertyType'", XTextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", XTextView.class);
    // btnSave, layoutReferralRoot and optMoreBtn use the untyped lookup because their fields are
    // declared as plain View, so no cast check applies.
    holder.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    holder.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", RoundCornerFrameLayout.class);
    holder.layoutBtnGroup = Utils.findRequiredViewAsType(source, R.id.layout_btn_group, "field 'layoutBtnGroup'", LinearLayout.class);
    holder.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", XTextView.class);
    holder.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", XTextView.class);
    holder.tvBed = Utils.findRequiredViewAsType(source, R.id.tv_bed, "field 'tvBed'", XTextView.class);
    holder.tvBath = Utils.findRequiredViewAsType(source, R.id.tv_bath, "field 'tvBath'", XTextView.class);
    holder.tvReferralFee = Utils.findRequiredViewAsType(source, R.id.tv_referral_fee, "field 'tvReferralFee'", XTextView.class);
    holder.tvPropertyTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_property_type_title, "field 'tvPropertyTypeTitle'", XTextView.class);
    holder.tvBedsTitle = Utils.findRequiredViewAsType(source, R.id.tv_beds_title, "field 'tvBedsTitle'", XTextView.class);
    holder.tvBathTitle = Utils.findRequiredViewAsType(source, R.id.tv_bath_title, "field 'tvBathTitle'", XTextView.class);
    holder.tvReferralFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_referral_fee_title, "field 'tvReferralFeeTitle'", XTextView.class);
    holder.layoutReferralRoot = Utils.findRequiredView(source, R.id.layout_referral_root, "field 'layoutReferralRoot'");
    holder.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", XTextView.class);
    holder.ivFavorited = Utils.findRequiredViewAsType(source, R.id.iv_favorited, "field 'ivFavorited'", ImageView.class);
    holder.optMoreBtn = Utils.findRequiredView(source, R.id.im_feed_more_opt_btn, "field 'optMoreBtn'");
  }

  /**
   * A second call finds holder already null and throws IllegalStateException rather than passing
   * silently.
   */
  @Override
  @CallSuper
  public void unbind() {
    SavedReferralsAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The stored reference is dropped before the fields are cleared, so the binding keeps no link
    // to the holder afterwards.
    this.holder = null;

    // Every field assigned in the constructor is nulled here. A field added to one list must be
    // added to the other, or it keeps its view after unbind.
    holder.ivHead = null;
    holder.tvName = null;
    holder.tvAgent = null;
    holder.tvContent = null;
    holder.tvLeadType = null;
    holder.tvLocation = null;
    holder.tvPropertyType = null;
    holder.tvTime = null;
    holder.btnSave = null;
    holder.btnChat = null;
    holder.layoutBtnGroup = null;
    holder.tvPrice = null;
    holder.tvPriceTitle = null;
    holder.tvBed = null;
    holder.tvBath = null;
    holder.tvReferralFee = null;
    holder.tvPropertyTypeTitle = null;
    holder.tvBedsTitle = null;
    holder.tvBathTitle = null;
    holder.tvReferralFeeTitle = null;
    holder.layoutReferralRoot = null;
    holder.tvSave = null;
    holder.ivFavorited = null;
    holder.optMoreBtn = null;
  }
}
