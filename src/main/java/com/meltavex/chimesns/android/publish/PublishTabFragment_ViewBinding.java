/*
 * Connects the publish tab fragment to its inflated layout: the constructor looks up each required
 * id in the source view, casts typed views, assigns them to the fragment's fields and hooks nine
 * debounced click listeners to the fragment's handlers. Every clickable view is also stored in a
 * private field here, because the emotion and at buttons have no fragment field and unbind needs
 * each view to remove its listener. Build one binding per layout; unbind clears the fragment's 27
 * fields and all listeners, and it throws if called a second time.
 */
package com.meltavex.chimesns.android.publish;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class PublishTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; unbind sets it to null to mark the binding as released.
   */
  private PublishTabFragment target;

  /**
   * Each view* field keeps one clickable view solely so unbind can clear its listener.
   */
  private View viewBack;

  private View viewPost;

  private View viewScheduleIcon;

  private View viewScheduleTv;

  private View viewScheduleClose;

  private View viewPostIv;

  private View viewListingIv;

  private View viewEmotionBtn;

  private View viewAtBtn;

  /**
   * Any id absent from source makes the lookup throw with the quoted description, and fields set
   * before that point remain on target.
   */
  public PublishTabFragment_ViewBinding(final PublishTabFragment target, View source) {
    this.target = target;

    View view;
    // layout_back, not back_btn, carries the back handler clickBack; back_btn is bound further
    // down as mTitleBack with no listener.
    view = Utils.findRequiredView(source, R.id.layout_back, "field 'mBack' and method 'clickBack'");
    target.mBack = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler is called on the captured target, so it runs on the fragment this binding
        // was built for.
        target.clickBack();
      }
    });
    // Likewise layout_post carries clickPost, while button_right is later stored as mTetxPost
    // without a listener.
    view = Utils.findRequiredView(source, R.id.layout_post, "field 'mPost' and method 'clickPost'");
    target.mPost = view;
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPost();
      }
    });
    target.mImgPost = Utils.findRequiredViewAsType(source, R.id.img_post, "field 'mImgPost'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mKeyboardLinearLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLinearLayout'", KeyboardLinearLayout.class);
    // mHlistThirdPart, mAddPicBtn and mToolbar are bound as plain View with no type check.
    target.mHlistThirdPart = Utils.findRequiredView(source, R.id.hlist_third_part, "field 'mHlistThirdPart'");
    target.mAddPicBtn = Utils.findRequiredView(source, R.id.add_pic_btn, "field 'mAddPicBtn'");
    target.mImgFristOpenImg = Utils.findRequiredViewAsType(source, R.id.img_first_open_img, "field 'mImgFristOpenImg'", ImageView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadImageView'", ImageView.class);
    // back_btn and button_right are fields only here; this binding does not route their taps.
    target.mTitleBack = Utils.findRequiredView(source, R.id.back_btn, "field 'mTitleBack'");
    target.mTetxPost = Utils.findRequiredView(source, R.id.button_right, "field 'mTetxPost'");
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.rlBottomFloat = Utils.findRequiredViewAsType(source, R.id.publish_bottom_float, "field 'rlBottomFloat'", RelativeLayout.class);
    // The schedule float has three tappable parts: the icon calls showCustomDataPicker, the text
    // calls onTvScheduleClick and the close icon calls onScheduleCloseClick.
    view = Utils.findRequiredView(source, R.id.publish_img_schedule_icon_float, "field 'mScheduleIcon' and method 'showCustomDataPicker'");
    target.mScheduleIcon = Utils.castView(view, R.id.publish_img_schedule_icon_float, "field 'mScheduleIcon'", ImageView.class);
    viewScheduleIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCustomDataPicker();
      }
    });
    // The container mScheduleRl itself gets no listener.
    target.mScheduleRl = Utils.findRequiredViewAsType(source, R.id.rl_schedule_float, "field 'mScheduleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_schedule_float, "field 'mScheduleTv' and method 'onTvScheduleClick'");
    target.mScheduleTv = Utils.castView(view, R.id.tv_schedule_float, "field 'mScheduleTv'", TextView.class);
    viewScheduleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvScheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_schedule_close_float, "field 'mScheduleCloseIv' and method 'onScheduleCloseClick'");
    target.mScheduleCloseIv = Utils.castView(view, R.id.iv_schedule_close_float, "field 'mScheduleCloseIv'", ImageView.class);
    viewScheduleClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScheduleCloseClick();
      }
    });
    target.mPostLinear = Utils.findRequiredViewAsType(source, R.id.ll_post, "field 'mPostLinear'", RelativeLayout.class);
    target.mListingLinear = Utils.findRequiredViewAsType(source, R.id.ll_listing, "field 'mListingLinear'", RelativeLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.redDot = Utils.findRequiredViewAsType(source, R.id.iv_creator_new, "field 'redDot'", ImageView.class);
    // Only the post and listing images are clickable; their text labels and spacers bound below
    // are fields only.
    view = Utils.findRequiredView(source, R.id.iv_post, "field 'mPostIv' and method 'onPostClick'");
    target.mPostIv = Utils.castView(view, R.id.iv_post, "field 'mPostIv'", ImageView.class);
    viewPostIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_listing, "field 'mListingIv' and method 'onListingClick'");
    target.mListingIv = Utils.castView(view, R.id.iv_listing, "field 'mListingIv'", ImageView.class);
    viewListingIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onListingClick();
      }
    });
    target.mPostTv = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'mPostTv'", TextView.class);
    target.mListingTv = Utils.findRequiredViewAsType(source, R.id.tv_listing, "field 'mListingTv'", TextView.class);
    target.mPostSpace = Utils.findRequiredViewAsType(source, R.id.sp_post, "field 'mPostSpace'", Space.class);
    target.mListingSpace = Utils.findRequiredViewAsType(source, R.id.sp_listing, "field 'mListingSpace'", Space.class);
    // The emotion and at buttons are bound only for clicks, so viewEmotionBtn and viewAtBtn hold
    // the only reference to them in this binding.
    view = Utils.findRequiredView(source, R.id.add_emotion_btn_float, "method 'onEmotionBtnClick'");
    viewEmotionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmotionBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.at_btn_float, "method 'onAtBtnClick'");
    viewAtBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAtBtnClick();
      }
    });
  }

  /**
   * Undoes the constructor: nulls the fragment's fields, then detaches each listener and drops the
   * view* references.
   */
  @Override
  public void unbind() {
    PublishTabFragment target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mPost = null;
    target.mImgPost = null;
    target.mTitleTv = null;
    target.mKeyboardLinearLayout = null;
    target.mHlistThirdPart = null;
    target.mAddPicBtn = null;
    target.mImgFristOpenImg = null;
    target.mHeadImageView = null;
    target.mTitleBack = null;
    target.mTetxPost = null;
    target.mToolbar = null;
    target.rlBottomFloat = null;
    target.mScheduleIcon = null;
    target.mScheduleRl = null;
    target.mScheduleTv = null;
    target.mScheduleCloseIv = null;
    target.mPostLinear = null;
    target.mListingLinear = null;
    target.mAppBarLayout = null;
    target.redDot = null;
    target.mPostIv = null;
    target.mListingIv = null;
    target.mPostTv = null;
    target.mListingTv = null;
    target.mPostSpace = null;
    target.mListingSpace = null;

    // Detaching listeners releases the fragment captured by each anonymous listener and keeps taps
    // on surviving views from calling handlers on an unbound fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewScheduleIcon.setOnClickListener(null);
    viewScheduleIcon = null;
    viewScheduleTv.setOnClickListener(null);
    viewScheduleTv = null;
    viewScheduleClose.setOnClickListener(null);
    viewScheduleClose = null;
    viewPostIv.setOnClickListener(null);
    viewPostIv = null;
    viewListingIv.setOnClickListener(null);
    viewListingIv = null;
    viewEmotionBtn.setOnClickListener(null);
    viewEmotionBtn = null;
    viewAtBtn.setOnClickListener(null);
    viewAtBtn = null;
  }
}
