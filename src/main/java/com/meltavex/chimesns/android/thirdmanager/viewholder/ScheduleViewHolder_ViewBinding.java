/*
 * Attaches a ScheduleViewHolder's fields to views under a source view. These are a title, a head
 * image, and for each of four platforms a layout and a count text. The constructor fills each
 * field by ID lookup, and unbind sets every one of them back to null. No listeners are attached,
 * so unbinding only clears fields, and it can succeed just once.
 */
package com.meltavex.chimesns.android.thirdmanager.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class ScheduleViewHolder_ViewBinding implements Unbinder {
  private ScheduleViewHolder target;

  public ScheduleViewHolder_ViewBinding(ScheduleViewHolder target, View source) {
    this.target = target;

    // Each lookup also checks the view type. A missing ID or a wrong type throws, and the message
    // names the field, which makes layout mismatches easy to trace.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.list_schedued_title, "field 'mTextViewTitle'", TextView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_IV, "field 'mHeadImageView'", RoundedImageView.class);
    // The four platform sections follow the same pattern: one LinearLayout container and one
    // TextView for the account count.
    target.mFaceBookLinearLayout = Utils.findRequiredViewAsType(source, R.id.facebook_layoutView, "field 'mFaceBookLinearLayout'", LinearLayout.class);
    target.mFacebookNum = Utils.findRequiredViewAsType(source, R.id.facebook_account_number, "field 'mFacebookNum'", TextView.class);
    target.mTwitterLinearLayout = Utils.findRequiredViewAsType(source, R.id.twitter_layoutView, "field 'mTwitterLinearLayout'", LinearLayout.class);
    target.mTwitterNum = Utils.findRequiredViewAsType(source, R.id.twitter_account_number, "field 'mTwitterNum'", TextView.class);
    target.mLinkedInLinearLayout = Utils.findRequiredViewAsType(source, R.id.linkedin_layoutView, "field 'mLinkedInLinearLayout'", LinearLayout.class);
    target.mLinkedInkNum = Utils.findRequiredViewAsType(source, R.id.linkedin_account_number, "field 'mLinkedInkNum'", TextView.class);
    target.mInsLinearLayout = Utils.findRequiredViewAsType(source, R.id.ins_layoutView, "field 'mInsLinearLayout'", LinearLayout.class);
    target.mInsNum = Utils.findRequiredViewAsType(source, R.id.ins_account_number, "field 'mInsNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views. This list must match the
    // constructor's assignments when a bound field is added.
    target.mTextViewTitle = null;
    target.mHeadImageView = null;
    target.mFaceBookLinearLayout = null;
    target.mFacebookNum = null;
    target.mTwitterLinearLayout = null;
    target.mTwitterNum = null;
    target.mLinkedInLinearLayout = null;
    target.mLinkedInkNum = null;
    target.mInsLinearLayout = null;
    target.mInsNum = null;
  }
}
