/*
 * Assigns PublishFragment's bound view fields by resource id in ButterKnife's Unbinder form. The
 * constructor looks up each required view in the source view, and unbind nulls all of those
 * fields. A second unbind call throws.
 */
package com.meltavex.chimesns.android.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is not in the source view; the
   * AsType variants also cast the view to the field's type.
   */
  public PublishFragment_ViewBinding(PublishFragment target, View source) {
    this.target = target;

    target.mKeyboardLinearLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLinearLayout'", KeyboardLinearLayout.class);
    target.mHlistThirdPart = Utils.findRequiredView(source, R.id.hlist_third_part, "field 'mHlistThirdPart'");
    target.mAddPicBtn = Utils.findRequiredView(source, R.id.add_pic_btn, "field 'mAddPicBtn'");
    target.mImgFristOpenImg = Utils.findRequiredViewAsType(source, R.id.img_first_open_img, "field 'mImgFristOpenImg'", ImageView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImageView'", ImageView.class);
    target.mTitleBack = Utils.findRequiredView(source, R.id.back_btn, "field 'mTitleBack'");
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextTitle'", TextView.class);
    target.mTetxPost = Utils.findRequiredView(source, R.id.button_right, "field 'mTetxPost'");
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind() {
    PublishFragment target = this.target;
    // Unbind can succeed only once, because the target reference is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyboardLinearLayout = null;
    target.mHlistThirdPart = null;
    target.mAddPicBtn = null;
    target.mImgFristOpenImg = null;
    target.mHeadImageView = null;
    target.mTitleBack = null;
    target.mTextTitle = null;
    target.mTetxPost = null;
    target.mToolbar = null;
  }
}
