/*
 * Connects a PublishListingPreviewFragment to the views of its inflated layout. The constructor
 * finds each view by resource id under source, checks its class and stores it in the matching
 * fragment field, then routes clicks on the back view to target.onBackClick. unbind undoes all of
 * this by nulling every field and removing the click listener, and it may run only once. The
 * fragment can therefore use these fields only between construction and unbind.
 */
package com.meltavex.chimesns.android.publish;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.view.IconTextView;

public class PublishListingPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it as null to reject a second call.
   */
  private PublishListingPreviewFragment target;

  /**
   * Kept apart from target.mBack because unbind nulls the fragment's fields first and still needs
   * this reference to detach the click listener.
   */
  private View backView;

  /**
   * source must contain every id looked up below. Each lookup is required: a missing id, or a view
   * of another class, throws IllegalStateException whose message uses the quoted field
   * description. Binding then stops partway, with earlier fields already set.
   */
  public PublishListingPreviewFragment_ViewBinding(final PublishListingPreviewFragment target,
      View source) {
    this.target = target;

    // Temporary holder for views that need both a field and a listener, so one lookup serves both.
    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.feed_detail_fragment_root_view, "field 'mRootView'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mTopGradualLayout = Utils.findRequiredViewAsType(source, R.id.gradual_layout, "field 'mTopGradualLayout'", FrameLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.feed_detail_titleView, "field 'mTitleLayout'", RelativeLayout.class);
    // Looked up once without a type, then cast for the field, so the field and the listener share
    // the same view instance. The description names both the field and the method so that a
    // failure message points at both.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", IconTextView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the main thread
    // re-enables clicks, so a quick double tap gives a single onBackClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Views bound with findRequiredView and no class, such as this divider, are stored as plain
    // View. Only their presence is checked, not their type.
    target.mTitleLine = Utils.findRequiredView(source, R.id.title_divider_View, "field 'mTitleLine'");
    target.mPhotoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mPhotoViewPager'", ViewPager.class);
    target.mIndicatorRecyclerView = Utils.findRequiredViewAsType(source, R.id.indicator_recyclerview, "field 'mIndicatorRecyclerView'", RecyclerView.class);
    target.mVideoPhotoTagLayout = Utils.findRequiredViewAsType(source, R.id.video_photo_tag_layout, "field 'mVideoPhotoTagLayout'", LinearLayout.class);
    target.mVideoTag = Utils.findRequiredViewAsType(source, R.id.video_tag, "field 'mVideoTag'", ImageView.class);
    target.mPhotoTag = Utils.findRequiredViewAsType(source, R.id.photo_tag, "field 'mPhotoTag'", ImageView.class);
    // Stored as a plain View, so the layout may use any view class for this id.
    target.mEmptyPhotoView = Utils.findRequiredView(source, R.id.listing_preview_image, "field 'mEmptyPhotoView'");
    // The cast fails unless the view under listing_price is an XTextView, so the layout must
    // declare that custom class.
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.listing_price, "field 'mPriceTV'", XTextView.class);
    target.mTagTV = Utils.findRequiredViewAsType(source, R.id.listing_tag, "field 'mTagTV'", TextView.class);
    target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.listing_address, "field 'mAddressTV'", TextView.class);
    target.mBedCountTV = Utils.findRequiredViewAsType(source, R.id.bed_count_text, "field 'mBedCountTV'", TextView.class);
    target.mBedLabelView = Utils.findRequiredViewAsType(source, R.id.bed_count_label, "field 'mBedLabelView'", TextView.class);
    target.mBathCountTV = Utils.findRequiredViewAsType(source, R.id.bath_count_text, "field 'mBathCountTV'", TextView.class);
    target.mBathLabelView = Utils.findRequiredViewAsType(source, R.id.bath_count_label, "field 'mBathLabelView'", TextView.class);
    target.mSizeTV = Utils.findRequiredViewAsType(source, R.id.size_text, "field 'mSizeTV'", TextView.class);
    target.mSizeLabel = Utils.findRequiredViewAsType(source, R.id.size_label, "field 'mSizeLabel'", TextView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'mHeadLayout'", RelativeLayout.class);
    target.mOpenHouseLabel = Utils.findRequiredViewAsType(source, R.id.open_house_label, "field 'mOpenHouseLabel'", XTextView.class);
    target.mOpenHouseRecycleView = Utils.findRequiredViewAsType(source, R.id.open_house_info, "field 'mOpenHouseRecycleView'", RecyclerView.class);
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
    target.mMoreDetailView = Utils.findRequiredViewAsType(source, R.id.detail_label, "field 'mMoreDetailView'", XTextView.class);
    target.mShowAllDetailValues = Utils.findRequiredViewAsType(source, R.id.showAll_detail_values, "field 'mShowAllDetailValues'", RelativeLayout.class);
    // Each detail row below is bound as a pair: an untyped container (the ...ShowLayout field) and
    // a typed TextView holding its value.
    target.mMLSShowLayout = Utils.findRequiredView(source, R.id.mls_show_layout, "field 'mMLSShowLayout'");
    target.mMLSShowTV = Utils.findRequiredViewAsType(source, R.id.mls_show_text, "field 'mMLSShowTV'", TextView.class);
    target.mPurchaseTypeShowLayout = Utils.findRequiredView(source, R.id.purchase_type_show_layout, "field 'mPurchaseTypeShowLayout'");
    target.mPurchaseTypeShowView = Utils.findRequiredViewAsType(source, R.id.purchase_type_show_text, "field 'mPurchaseTypeShowView'", TextView.class);
    target.mPropertyShowLayout = Utils.findRequiredView(source, R.id.property_type_show_layout, "field 'mPropertyShowLayout'");
    target.mPropertyShowTypeTV = Utils.findRequiredViewAsType(source, R.id.property_type_show_text, "field 'mPropertyShowTypeTV'", TextView.class);
    target.mYearBuiltShowLayout = Utils.findRequiredView(source, R.id.year_built_show_layout, "field 'mYearBuiltShowLayout'");
    target.mYearBuiltShowTV = Utils.findRequiredViewAsType(source, R.id.year_built_show_text, "field 'mYearBuiltShowTV'", TextView.class);
    target.mSchoolShowLayout = Utils.findRequiredView(source, R.id.school_show_layout, "field 'mSchoolShowLayout'");
    target.mSchoolShowTV = Utils.findRequiredViewAsType(source, R.id.school_show_text, "field 'mSchoolShowTV'", TextView.class);
    target.mHOAFeeShowLayout = Utils.findRequiredView(source, R.id.hoa_fee_show_layout, "field 'mHOAFeeShowLayout'");
    target.mHOAFeeShowTV = Utils.findRequiredViewAsType(source, R.id.hoa_fee_show_text, "field 'mHOAFeeShowTV'", TextView.class);
    target.mWaterShowLayout = Utils.findRequiredView(source, R.id.water_show_layout, "field 'mWaterShowLayout'");
    target.mWaterShowView = Utils.findRequiredViewAsType(source, R.id.water_show_text, "field 'mWaterShowView'", TextView.class);
    target.mHeatingShowLayout = Utils.findRequiredView(source, R.id.heating_show_layout, "field 'mHeatingShowLayout'");
    target.mHeatingShowView = Utils.findRequiredViewAsType(source, R.id.heating_show_text, "field 'mHeatingShowView'", TextView.class);
    target.mCoolingShowLayout = Utils.findRequiredView(source, R.id.cooling_show_layout, "field 'mCoolingShowLayout'");
    target.mCoolingShowView = Utils.findRequiredViewAsType(source, R.id.cooling_show_text, "field 'mCoolingShowView'", TextView.class);
    target.mFlooringShowLayout = Utils.findRequiredView(source, R.id.flooring_show_layout, "field 'mFlooringShowLayout'");
    target.mFlooringShowView = Utils.findRequiredViewAsType(source, R.id.flooring_show_text, "field 'mFlooringShowView'", TextView.class);
    target.mEquipmentShowLayout = Utils.findRequiredView(source, R.id.equipment_show_layout, "field 'mEquipmentShowLayout'");
    target.mEquipmentShowView = Utils.findRequiredViewAsType(source, R.id.equipment_show_text, "field 'mEquipmentShowView'", TextView.class);
    target.mDescriptionContentTV = Utils.findRequiredViewAsType(source, R.id.feed_content_text, "field 'mDescriptionContentTV'", TextView.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
  }

  /**
   * Runs once per binding. A second call throws IllegalStateException rather than silently doing
   * nothing.
   */
  @Override
  public void unbind() {
    // Copies the field to a local so the fragment's fields can still be cleared after this.target
    // is nulled.
    PublishListingPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the guard above already fails for any later call.
    this.target = null;

    // Clearing the fields releases the views, so the fragment no longer holds them after unbind.
    // Fragment code that touches these fields afterwards sees null.
    target.mRootView = null;
    target.mScrollView = null;
    target.mTopGradualLayout = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mTitleLine = null;
    target.mPhotoViewPager = null;
    target.mIndicatorRecyclerView = null;
    target.mVideoPhotoTagLayout = null;
    target.mVideoTag = null;
    target.mPhotoTag = null;
    target.mEmptyPhotoView = null;
    target.mPriceTV = null;
    target.mTagTV = null;
    target.mAddressTV = null;
    target.mBedCountTV = null;
    target.mBedLabelView = null;
    target.mBathCountTV = null;
    target.mBathLabelView = null;
    target.mSizeTV = null;
    target.mSizeLabel = null;
    target.mHeadLayout = null;
    target.mOpenHouseLabel = null;
    target.mOpenHouseRecycleView = null;
    target.mDivider1 = null;
    target.mMoreDetailView = null;
    target.mShowAllDetailValues = null;
    target.mMLSShowLayout = null;
    target.mMLSShowTV = null;
    target.mPurchaseTypeShowLayout = null;
    target.mPurchaseTypeShowView = null;
    target.mPropertyShowLayout = null;
    target.mPropertyShowTypeTV = null;
    target.mYearBuiltShowLayout = null;
    target.mYearBuiltShowTV = null;
    target.mSchoolShowLayout = null;
    target.mSchoolShowTV = null;
    target.mHOAFeeShowLayout = null;
    target.mHOAFeeShowTV = null;
    target.mWaterShowLayout = null;
    target.mWaterShowView = null;
    target.mHeatingShowLayout = null;
    target.mHeatingShowView = null;
    target.mCoolingShowLayout = null;
    target.mCoolingShowView = null;
    target.mFlooringShowLayout = null;
    target.mFlooringShowView = null;
    target.mEquipmentShowLayout = null;
    target.mEquipmentShowView = null;
    target.mDescriptionContentTV = null;
    target.mBottomLayout = null;

    // Removing the listener drops the anonymous listener's reference to the fragment. This must go
    // through backView, since target.mBack is already null by this point.
    backView.setOnClickListener(null);
    backView = null;
  }
}
