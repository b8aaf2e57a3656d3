/*
 * Binds each view field of ListingDetailViewHolder to a view in the inflated layout and clears
 * those fields again on unbind, in the style of Butter Knife's generated bindings. The constructor
 * first lets the base binding fill the inherited fields, then looks up each view id with
 * findRequiredView or findRequiredViewAsType. These calls throw when an id is missing or the view
 * has the wrong type, and the message names the field. unbind reverses this: it clears its own
 * reference to the target, nulls every field it set, and then lets the base binding clear the
 * inherited fields.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.view.BaseFeedViewHolder_ViewBinding;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

/**
 * Each field assigned here is declared without an access modifier in the view holder, which is why
 * this class must live in the same package.
 */
public class ListingDetailViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
    /**
     * Holds the bound view holder until unbind; null means the bindings are already cleared.
     */
    private ListingDetailViewHolder target;

    public ListingDetailViewHolder_ViewBinding(ListingDetailViewHolder target, View source) {
        // The base binding runs first so the inherited views, such as the content, like and share
        // views, are set before this class's own fields.
        super(target, source);

        this.target = target;

        // The quoted field name is used only in the exception message when the lookup fails.
        target.mPhotoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mPhotoViewPager'", ViewPager.class);
        target.mIndicatorRecyclerView = Utils.findRequiredViewAsType(source, R.id.indicator_recyclerview, "field 'mIndicatorRecyclerView'", RecyclerView.class);
        // Fields declared as plain View use findRequiredView, which needs no type check or cast.
        target.mEmptyPhotoView = Utils.findRequiredView(source, R.id.listing_preview_image, "field 'mEmptyPhotoView'");
        target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.listing_price, "field 'mPriceTV'", XTextView.class);
        target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.listing_address, "field 'mAddressTV'", TextView.class);
        target.mTagTV = Utils.findRequiredViewAsType(source, R.id.listing_tag, "field 'mTagTV'", TextView.class);
        target.mBedCountTV = Utils.findRequiredViewAsType(source, R.id.bed_count_text, "field 'mBedCountTV'", TextView.class);
        target.mBathCountTV = Utils.findRequiredViewAsType(source, R.id.bath_count_text, "field 'mBathCountTV'", TextView.class);
        target.mSizeTV = Utils.findRequiredViewAsType(source, R.id.size_text, "field 'mSizeTV'", TextView.class);
        target.mSizeLable = Utils.findRequiredViewAsType(source, R.id.size_label, "field 'mSizeLable'", TextView.class);
        // The open-house list, its label and mDivider1 are shown and hidden together by bindViews.
        target.mOpenHouseRecycleView = Utils.findRequiredViewAsType(source, R.id.open_house_info, "field 'mOpenHouseRecycleView'", RecyclerView.class);
        target.mOpenHouseLable = Utils.findRequiredViewAsType(source, R.id.open_house_label, "field 'mOpenHouseLable'", XTextView.class);
        target.mMLSShowLayout = Utils.findRequiredView(source, R.id.mls_show_layout, "field 'mMLSShowLayout'");
        target.mMLSShowTV = Utils.findRequiredViewAsType(source, R.id.mls_show_text, "field 'mMLSShowTV'", TextView.class);
        target.mPropertyShowLayout = Utils.findRequiredView(source, R.id.property_type_show_layout, "field 'mPropertyShowLayout'");
        target.mPropertyShowTypeTV = Utils.findRequiredViewAsType(source, R.id.property_type_show_text, "field 'mPropertyShowTypeTV'", TextView.class);
        target.mYearBuiltShowLayout = Utils.findRequiredView(source, R.id.year_built_show_layout, "field 'mYearBuiltShowLayout'");
        target.mYearBuiltShowTV = Utils.findRequiredViewAsType(source, R.id.year_built_show_text, "field 'mYearBuiltShowTV'", TextView.class);
        target.mSchoolShowLayout = Utils.findRequiredView(source, R.id.school_show_layout, "field 'mSchoolShowLayout'");
        target.mSchoolShowTV = Utils.findRequiredViewAsType(source, R.id.school_show_text, "field 'mSchoolShowTV'", TextView.class);
        target.mHOAFeeShowLayout = Utils.findRequiredView(source, R.id.hoa_fee_show_layout, "field 'mHOAFeeShowLayout'");
        target.mHOAFeeShowTV = Utils.findRequiredViewAsType(source, R.id.hoa_fee_show_text, "field 'mHOAFeeShowTV'", TextView.class);
        // This label's visibility is decided by the combined null-and-zero check at the end of
        // bindViews.
        target.mMoreDetailView = Utils.findRequiredViewAsType(source, R.id.detail_label, "field 'mMoreDetailView'", XTextView.class);
        target.mBedLableView = Utils.findRequiredViewAsType(source, R.id.bed_count_label, "field 'mBedLableView'", TextView.class);
        target.mBathLableView = Utils.findRequiredViewAsType(source, R.id.bath_count_label, "field 'mBathLableView'", TextView.class);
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
        target.mPurchaseTypeShowLayout = Utils.findRequiredView(source, R.id.purchase_type_show_layout, "field 'mPurchaseTypeShowLayout'");
        target.mPurchaseTypeShowView = Utils.findRequiredViewAsType(source, R.id.purchase_type_show_text, "field 'mPurchaseTypeShowView'", TextView.class);
        target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
        // Read by updateLikeCount and updateShareCount to refresh the feed time.
        target.mRightTime = Utils.findRequiredViewAsType(source, R.id.feed_right_time, "field 'mRightTime'", TextView.class);
        // The tag layout and the two tag images are used by both bindViews and the pager's page
        // listener, so all three must be bound before the first page change.
        target.mVideoPhotoTagLayout = Utils.findRequiredViewAsType(source, R.id.video_photo_tag_layout, "field 'mVideoPhotoTagLayout'", LinearLayout.class);
        target.mVideoTag = Utils.findRequiredViewAsType(source, R.id.video_tag, "field 'mVideoTag'", ImageView.class);
        target.mPhotoTag = Utils.findRequiredViewAsType(source, R.id.photo_tag, "field 'mPhotoTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        ListingDetailViewHolder target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding no longer holds the view
        // holder once unbind returns.
        this.target = null;

        // Nulling the fields drops the holder's references to the views; any later bindViews or
        // listener call that reaches these fields would throw NullPointerException.
        target.mPhotoViewPager = null;
        target.mIndicatorRecyclerView = null;
        target.mEmptyPhotoView = null;
        target.mPriceTV = null;
        target.mAddressTV = null;
        target.mTagTV = null;
        target.mBedCountTV = null;
        target.mBathCountTV = null;
        target.mSizeTV = null;
        target.mSizeLable = null;
        target.mOpenHouseRecycleView = null;
        target.mOpenHouseLable = null;
        target.mMLSShowLayout = null;
        target.mMLSShowTV = null;
        target.mPropertyShowLayout = null;
        target.mPropertyShowTypeTV = null;
        target.mYearBuiltShowLayout = null;
        target.mYearBuiltShowTV = null;
        target.mSchoolShowLayout = null;
        target.mSchoolShowTV = null;
        target.mHOAFeeShowLayout = null;
        target.mHOAFeeShowTV = null;
        target.mMoreDetailView = null;
        target.mBedLableView = null;
        target.mBathLableView = null;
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
        target.mPurchaseTypeShowLayout = null;
        target.mPurchaseTypeShowView = null;
        target.mDivider1 = null;
        target.mRightTime = null;
        target.mVideoPhotoTagLayout = null;
        target.mVideoTag = null;
        target.mPhotoTag = null;

        // The base fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
