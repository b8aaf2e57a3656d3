/*
 * Fills PublishActivity's view fields from its layout when ButterKnife.bind runs in initView, and
 * nulls them again on unbind. Every lookup is required, so a layout missing one of these ids, or
 * holding a view of the wrong type, fails at bind time instead of leaving a null field.
 */
package com.meltavex.chimesns.android.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  public PublishActivity_ViewBinding(PublishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts, so keyboard_layout must be a KeyboardLinearLayout.
    target.mKeyboardLinearLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLinearLayout'", KeyboardLinearLayout.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImageView'", ImageView.class);
    target.mTitleBack = Utils.findRequiredView(source, R.id.back_btn, "field 'mTitleBack'");
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    target.mTetxPost = Utils.findRequiredView(source, R.id.button_right, "field 'mTetxPost'");
    // This view is the anchor that showGuide passes to the publish guide.
    target.mHlistThirdPart = Utils.findRequiredView(source, R.id.hlist_third_part, "field 'mHlistThirdPart'");
    target.mAddPicBtn = Utils.findRequiredView(source, R.id.add_pic_btn, "field 'mAddPicBtn'");
    target.mImgFristOpenImg = Utils.findRequiredViewAsType(source, R.id.img_first_open_img, "field 'mImgFristOpenImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields below be cleared after this.target is reset.
    PublishActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardLinearLayout = null;
    target.mHeadImageView = null;
    target.mTitleBack = null;
    target.mTextTitle = null;
    target.mTetxPost = null;
    target.mHlistThirdPart = null;
    target.mAddPicBtn = null;
    target.mImgFristOpenImg = null;
  }
}
