/*
 * Assigns each view field of ReferralViewHolder from the inflated item layout by resource id, and
 * clears them again on unbind. findRequiredViewAsType looks up the view under source and checks
 * its type. The quoted field name is used in the error raised when a view is missing or has the
 * wrong type. unbind may run once per binding; a second call throws IllegalStateException.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.RoundCornerFrameLayout;

public class ReferralViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private ReferralViewHolder holder;

  public ReferralViewHolder_ViewBinding(ReferralViewHolder holder, View source) {
    this.holder = holder;

    // Every lookup is required, so the layout must contain all of these ids or binding fails at
    // the first missing one.
    holder.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", XTextView.class);
    holder.tvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'tvAgent'", XTextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", XTextView.class);
    holder.tvLeadType = Utils.findRequiredViewAsType(source, R.id.tv_lead_type, "field 'tvLeadType'", XTextView.class);
    holder.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", XTextView.class);
    holder.tvPropertyType = Utils.findRequiredViewAsType(source, R.id.tv_property_type, "field 'tvPropertyType'", XTextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", XTextView.class);
    // btnSave, layoutReferralRoot and optMoreBtn use findRequiredView because their fields are
    // plain View and need no type check.
    holder.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    holder.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", RoundCornerFrameLayout.class);
    // layoutBtnGroup is checked as a LinearLayout, so the layout must declare that id as one.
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
    // The resource id im_feed_more_opt_btn differs from the field name, so renaming it in the
    // layout requires changing this line.
    holder.optMoreBtn = Utils.findRequiredView(source, R.id.im_feed_more_opt_btn, "field 'optMoreBtn'");
  }

  @Override
  public void unbind() {
    ReferralViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind fails on the check above
    // rather than running again.
    this.holder = null;

    // Nulling every field drops the references to the views; afterwards updateSubscribeStatus
    // finds tvName null and returns early.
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
