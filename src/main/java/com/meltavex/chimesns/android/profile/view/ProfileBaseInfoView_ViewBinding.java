/*
 * Wires the profile header layout into ProfileBaseInfoView. The constructor finds every required
 * child by id, stores it in the view's fields and attaches debounced click listeners that forward
 * to the view's handler methods; unbind undoes both. Each view that carries a listener is also
 * kept in a private field here, because some of them, such as the chat button, have no field on
 * the target, and their listeners must still be removed. The constructor needs a fully inflated
 * layout, since any missing id throws at once, and unbind must come after it and at most once.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class ProfileBaseInfoView_ViewBinding implements Unbinder {
  private ProfileBaseInfoView target;

  /**
   * This and the twelve fields below hold each clicked view so unbind can detach its listener;
   * they stay set until unbind.
   */
  private View viewSelfConnectLayout;

  private View viewVisitorConnections;

  private View viewCoverImage;

  private View viewHeadImage;

  private View viewValidLicenseIdLayout;

  private View viewServiceAreas;

  private View viewEdit;

  private View viewFollowingLayout;

  private View viewRelationMore;

  private View viewChatBtn;

  private View viewSelfFollowingLayout;

  private View viewFollowerLayout;

  private View viewSelfFollowerLayout;

  /**
   * target is final so the anonymous listeners can capture it; they call it directly, not through
   * this.target, which is why unbind must also detach them.
   */
  public ProfileBaseInfoView_ViewBinding(final ProfileBaseInfoView target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same instance goes into
    // both places.
    View view;
    target.mSelfTopDivider = Utils.findRequiredView(source, R.id.self_top_divider, "field 'mSelfTopDivider'");
    target.mSelfFollowLayout = Utils.findRequiredView(source, R.id.self_follow_layout, "field 'mSelfFollowLayout'");
    // The description names both the field and the handler, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.self_connect_layout, "field 'mSelfConnectLayout' and method 'onConnectClick'");
    target.mSelfConnectLayout = view;
    viewSelfConnectLayout = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onConnectClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClick();
      }
    });
    target.mMyConnectionTV = Utils.findRequiredViewAsType(source, R.id.see_my_connections, "field 'mMyConnectionTV'", TextView.class);
    target.mVisitorFollowLayout = Utils.findRequiredView(source, R.id.visitor_follow_layout, "field 'mVisitorFollowLayout'");
    // visitor_connections calls the same onConnectClick as self_connect_layout above, so that
    // handler must cope with a click from either view.
    view = Utils.findRequiredView(source, R.id.visitor_connections, "field 'mVisitorConnectLayout' and method 'onConnectClick'");
    target.mVisitorConnectLayout = view;
    viewVisitorConnections = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClick();
      }
    });
    target.mFollowLayout = Utils.findRequiredViewAsType(source, R.id.follow_layout, "field 'mFollowLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'mCoverImageView' and method 'onCoverClicked'");
    // castView checks the found view against ImageView and stores the typed result, while the
    // untyped reference gets the listener; both point to the same object.
    target.mCoverImageView = Utils.castView(view, R.id.cover_image, "field 'mCoverImageView'", ImageView.class);
    viewCoverImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoverClicked();
      }
    });
    // head_image must be a RoundedImageView, otherwise castView fails with the field description.
    view = Utils.findRequiredView(source, R.id.head_image, "field 'mHeadImageView' and method 'onHeadClicked'");
    target.mHeadImageView = Utils.castView(view, R.id.head_image, "field 'mHeadImageView'", RoundedImageView.class);
    viewHeadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClicked();
      }
    });
    // Name, job title and license are plain TextView fields with no click handling.
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mNameTV'", TextView.class);
    target.mJobTitleTV = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'mJobTitleTV'", TextView.class);
    target.mLicenseIDTV = Utils.findRequiredViewAsType(source, R.id.license, "field 'mLicenseIDTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.valid_licenseId_layout, "field 'mValidLicenseIdLayout' and method 'onValidLicenseIdClick'");
    // The element with id valid_licenseId_layout must be a TextView or a subclass for castView to
    // succeed.
    target.mValidLicenseIdLayout = Utils.castView(view, R.id.valid_licenseId_layout, "field 'mValidLicenseIdLayout'", TextView.class);
    viewValidLicenseIdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValidLicenseIdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_areas, "field 'mServiceAreasTV' and method 'onServiceAreasClick'");
    target.mServiceAreasTV = Utils.castView(view, R.id.service_areas, "field 'mServiceAreasTV'", TextView.class);
    viewServiceAreas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceAreasClick();
      }
    });
    // The mask is bound as a plain View, so any view type works here.
    target.mServiceAreasMask = Utils.findRequiredView(source, R.id.service_areas_mask, "field 'mServiceAreasMask'");
    target.mCoachDescribe = Utils.findRequiredViewAsType(source, R.id.coach_describe, "field 'mCoachDescribe'", TextView.class);
    target.mImgAdd = Utils.findRequiredView(source, R.id.img_add, "field 'mImgAdd'");
    target.mDimensionTV = Utils.findRequiredViewAsType(source, R.id.dimension, "field 'mDimensionTV'", TextView.class);
    // mEditIcon is typed as View, so no cast is made before the listener is attached.
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditIcon' and method 'onEditClick'");
    target.mEditIcon = view;
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    target.mMyFollowContainer = Utils.findRequiredView(source, R.id.my_follow_container, "field 'mMyFollowContainer'");
    // following_layout lands in mVisitorFollowingLayout and calls onFollowingClick;
    // self_following_layout further down calls the same handler without a field.
    view = Utils.findRequiredView(source, R.id.following_layout, "field 'mVisitorFollowingLayout' and method 'onFollowingClick'");
    target.mVisitorFollowingLayout = view;
    viewFollowingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingClick();
      }
    });
    target.mVisitorContainer = Utils.findRequiredView(source, R.id.visitor_container, "field 'mVisitorContainer'");
    // relation_btn is stored as mFollowBtn but gets no listener from this binding.
    target.mFollowBtn = Utils.findRequiredView(source, R.id.relation_btn, "field 'mFollowBtn'");
    target.mVisitorRelation = Utils.findRequiredView(source, R.id.visitor_relation, "field 'mVisitorRelation'");
    target.mRelationDivider = Utils.findRequiredView(source, R.id.relation_divider, "field 'mRelationDivider'");
    target.mRelationFirst = Utils.findRequiredViewAsType(source, R.id.relation_first, "field 'mRelationFirst'", TextView.class);
    target.mRelationSecond = Utils.findRequiredViewAsType(source, R.id.relation_second, "field 'mRelationSecond'", TextView.class);
    target.mRelationHead = Utils.findRequiredViewAsType(source, R.id.relation_head, "field 'mRelationHead'", RecyclerView.class);
    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
    // relation_more is cast to ImageView for the field and also forwards clicks to
    // onRelationMoreClick.
    view = Utils.findRequiredView(source, R.id.relation_more, "field 'mRelationMore' and method 'onRelationMoreClick'");
    target.mRelationMore = Utils.castView(view, R.id.relation_more, "field 'mRelationMore'", ImageView.class);
    viewRelationMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRelationMoreClick();
      }
    });
    // The five course views are fields only; none receives a listener here.
    target.mCourseLayout = Utils.findRequiredViewAsType(source, R.id.courses_layout, "field 'mCourseLayout'", LinearLayout.class);
    target.mCourseTitleLayout = Utils.findRequiredViewAsType(source, R.id.courses_title_layout, "field 'mCourseTitleLayout'", RelativeLayout.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.courses_title, "field 'mCourseTitle'", TextView.class);
    target.mCourseArrow = Utils.findRequiredView(source, R.id.courses_arrow, "field 'mCourseArrow'");
    target.mCourseRecycleView = Utils.findRequiredViewAsType(source, R.id.publish_courses_layout_list_view, "field 'mCourseRecycleView'", RecyclerView.class);
    // chat_btn has no field on the target, only a handler, so viewChatBtn is the only reference
    // this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.chat_btn, "method 'onChatClick'");
    viewChatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.self_following_layout, "method 'onFollowingClick'");
    viewSelfFollowingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingClick();
      }
    });
    // follower_layout and self_follower_layout both forward to onFollowerClick, matching the
    // pairing of the two following layouts.
    view = Utils.findRequiredView(source, R.id.follower_layout, "method 'onFollowerClick'");
    viewFollowerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.self_follower_layout, "method 'onFollowerClick'");
    viewSelfFollowerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileBaseInfoView target = this.target;
    // A repeat call finds this.target null and throws rather than touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released as soon as this check passes.
    this.target = null;

    // These 35 assignments mirror every field the constructor set, so the target no longer holds
    // the header's views.
    target.mSelfTopDivider = null;
    target.mSelfFollowLayout = null;
    target.mSelfConnectLayout = null;
    target.mMyConnectionTV = null;
    target.mVisitorFollowLayout = null;
    target.mVisitorConnectLayout = null;
    target.mFollowLayout = null;
    target.mCoverImageView = null;
    target.mHeadImageView = null;
    target.mNameTV = null;
    target.mJobTitleTV = null;
    target.mLicenseIDTV = null;
    target.mValidLicenseIdLayout = null;
    target.mServiceAreasTV = null;
    target.mServiceAreasMask = null;
    target.mCoachDescribe = null;
    target.mImgAdd = null;
    target.mDimensionTV = null;
    target.mEditIcon = null;
    target.mMyFollowContainer = null;
    target.mVisitorFollowingLayout = null;
    target.mVisitorContainer = null;
    target.mFollowBtn = null;
    target.mVisitorRelation = null;
    target.mRelationDivider = null;
    target.mRelationFirst = null;
    target.mRelationSecond = null;
    target.mRelationHead = null;
    target.mBottomDivider = null;
    target.mRelationMore = null;
    target.mCourseLayout = null;
    target.mCourseTitleLayout = null;
    target.mCourseTitle = null;
    target.mCourseArrow = null;
    target.mCourseRecycleView = null;

    // Removing each listener cuts the reference from the view back to the target that the
    // anonymous listener captured; this covers views with no target field too, such as chat_btn,
    // self_following_layout and self_follower_layout.
    viewSelfConnectLayout.setOnClickListener(null);
    viewSelfConnectLayout = null;
    viewVisitorConnections.setOnClickListener(null);
    viewVisitorConnections = null;
    viewCoverImage.setOnClickListener(null);
    viewCoverImage = null;
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewValidLicenseIdLayout.setOnClickListener(null);
    viewValidLicenseIdLayout = null;
    viewServiceAreas.setOnClickListener(null);
    viewServiceAreas = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewFollowingLayout.setOnClickListener(null);
    viewFollowingLayout = null;
    viewRelationMore.setOnClickListener(null);
    viewRelationMore = null;
    viewChatBtn.setOnClickListener(null);
    viewChatBtn = null;
    viewSelfFollowingLayout.setOnClickListener(null);
    viewSelfFollowingLayout = null;
    viewFollowerLayout.setOnClickListener(null);
    viewFollowerLayout = null;
    viewSelfFollowerLayout.setOnClickListener(null);
    viewSelfFollowerLayout = null;
  }
}
