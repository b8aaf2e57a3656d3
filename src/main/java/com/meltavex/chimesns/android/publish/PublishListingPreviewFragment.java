/*
 * Shows a read-only preview of a listing that is about to be published, built entirely from a
 * PublishListingParmBundle passed in the fragment arguments. show() packs the bundle under
 * LISTING_INFO and opens this fragment through TerminalIAcitvity, and getArgs() reads it back into
 * mListingInfo. onViewCreated() binds the views with ButterKnife and lays the page out under a
 * transparent status bar. It then calls initView() to create the adapters and listeners and
 * bindView() to fill every section from mListingInfo. A scroll listener and a page listener then
 * restyle the title bar and the video/photo tags as the user scrolls or swipes.
 */
package com.meltavex.chimesns.android.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.feed.detail.viewholder.ListingDetailOpenHouseAdapter;
import com.meltavex.chimesns.android.feed.detail.viewholder.ListingPhotoIndicatorAdapter;
import com.meltavex.chimesns.android.feed.detail.viewholder.ListingPhotoViewPagerAdapter;
import com.meltavex.chimesns.android.feed.model.ListingOpenHouseInfo;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布待显示的Listing
 */

public class PublishListingPreviewFragment extends BaseFragment {

    /**
     * Root container whose side and bottom margins follow the system window insets.
     */
    @BindView(R.id.preview_root_view)
    FrameLayout mRootView;

    @BindView(R.id.publish_photo_banner_viewpager)
    ViewPager mPhotoViewPager;

    @BindView(R.id.publish_indicator_rv)
    RecyclerView mIndicatorRecyclerView;

    @BindView(R.id.video_photo_tag_layout_ll)
    LinearLayout mVideoPhotoTagLayout;

    @BindView(R.id.video_tag)
    ImageView mVideoTag;

    @BindView(R.id.photo_tag)
    ImageView mPhotoTag;

    @BindView(R.id.chime_title)
    RelativeLayout mHeadLayout;

    @BindView(R.id.price_tv)
    XTextView mPriceTV;

    @BindView(R.id.tag_tv)
    TextView mTagTV;

    @BindView(R.id.address_tv)
    TextView mAddressTV;

    @BindView(R.id.bath_count_tv)
    TextView mBathCountTV;

    @BindView(R.id.bed_count_tv)
    TextView mBedCountTV;

    @BindView(R.id.size_count_tv)
    TextView mSizeTV;

    @BindView(R.id.open_house_label_tv)
    XTextView mOpenHouseLabel;

    @BindView(R.id.open_house_rv)
    RecyclerView mOpenHouseRecycleView;

    @BindView(R.id.more_detail_tv)
    XTextView mMoreDetailView;

    @BindView(R.id.divider_1)
    View mDivider1;

    @BindView(R.id.mls_show_layout)
    View mMLSShowLayout;

    @BindView(R.id.mls_show_tv)
    TextView mMLSShowTV;

    @BindView(R.id.purchase_type_show_layout)
    View mPurchaseTypeShowLayout;

    @BindView(R.id.purchase_type_show_tv)
    TextView mPurchaseTypeShowView;

    @BindView(R.id.property_show_layout)
    View mPropertyShowLayout;

    @BindView(R.id.property_show_tv)
    TextView mPropertyShowTypeTV;

    @BindView(R.id.year_built_show_layout)
    View mYearBuiltShowLayout;

    @BindView(R.id.year_built_show_tv)
    TextView mYearBuiltShowTV;

    @BindView(R.id.school_show_layout)
    View mSchoolShowLayout;

    @BindView(R.id.school_show_tv)
    TextView mSchoolShowTV;

    @BindView(R.id.hoa_fee_show_layout)
    View mHOAFeeShowLayout;

    @BindView(R.id.hoa_fee_show_tv)
    TextView mHOAFeeShowTV;

    @BindView(R.id.water_show_layout)
    View mWaterShowLayout;

    @BindView(R.id.water_show_tv)
    TextView mWaterShowView;

    @BindView(R.id.heating_show_layout)
    View mHeatingShowLayout;

    @BindView(R.id.heating_show_tv)
    TextView mHeatingShowView;

    @BindView(R.id.cooling_show_layout)
    View mCoolingShowLayout;

    @BindView(R.id.cooling_show_tv)
    TextView mCoolingShowView;

    @BindView(R.id.flooring_show_layout)
    View mFlooringShowLayout;

    @BindView(R.id.flooring_show_tv)
    TextView mFlooringShowView;

    @BindView(R.id.equipment_show_layout)
    View mEquipmentShowLayout;

    @BindView(R.id.equipment_show_tv)
    TextView mEquipmentShowView;

    @BindView(R.id.show_all_values)
    RelativeLayout mShowAllDetailValues;

    @BindView(R.id.description_content_tv)
    TextView mDescriptionContentTV;

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    @BindView(R.id.back)
    IconTextView mBack;

    @BindView(R.id.description)
    TextView mTitle;

    @BindView(R.id.divider)
    View mTitleLine;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.chime_title_bottom)
    View mBottomLayout;

    /**
     * Placeholder shown instead of the photo pager when the listing has no photos.
     */
    @BindView(R.id.ctl_empty_area)
    View mEmptyPhotoView;

    @BindView(R.id.top_gradual_layout)
    FrameLayout mTopGradualLayout;

    @BindView(R.id.size_tv)
    TextView mSizeLabel;

    @BindView(R.id.bed_tv)
    TextView mBedLabelView ;

    @BindView(R.id.bath_tv)
    TextView mBathLabelView ;

    /**
     * Created in bindView only when there is at least one photo.
     */
    private ListingPhotoViewPagerAdapter photoViewPagerAdapter;
    /**
     * Created in initView; bindView later attaches it to the photo pager, so initView must run
     * first.
     */
    private ListingPhotoIndicatorAdapter photoIndicatorAdapter;

    private LinearLayoutManager mLinearLayoutManager ;

    /**
     * Listing being previewed; bindView dereferences it without a null check, so the arguments
     * must always carry it.
     */
    private PublishListingParmBundle mListingInfo;

    /**
     * Argument key shared by show() and getArgs().
     */
    public static final String LISTING_INFO = "listing_info" ;

    @Override
    public void getArgs(Bundle arg) {
        super.getArgs(arg);

        // If the bundle lacks this key, mListingInfo stays null and bindView fails later.
        mListingInfo = arg.getParcelable(LISTING_INFO);
    }

    public static void show(Context context , PublishListingParmBundle listingParmBundle){
        Bundle bundle = new Bundle();
        bundle.putParcelable(LISTING_INFO , listingParmBundle);
        // The bundle is handed to the hosting activity, and the fragment later receives it through
        // getArgs().
        TerminalIAcitvity.show(context , PublishListingPreviewFragment.class , bundle);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.publish_listing_preview_layout;

    }

    @Override
    public String getScreenName() {
        return "Listing Preview Page";
    }

    @OnClick({R.id.back})
    public void onBackClick() {

        new GTMEventSender.EventBuilder()
                .setCategory("Listing Preview Page")
                .setAction("Listing Video")
                .setLabel("Back")
                .send();

        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this , view);

        // Applies the bottom, left and right insets as margins but leaves the top at 0, because
        // the title bar is pushed below the status bar by hand. The insets are consumed so child
        // views do not apply them again.
        mRootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int bottom = insets.getSystemWindowInsetBottom();
                int left = insets.getSystemWindowInsetLeft();
                int right = insets.getSystemWindowInsetRight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
                params.setMargins(left, 0, right, bottom);
                mRootView.setLayoutParams(params);
                return insets.consumeSystemWindowInsets();
            }
        });

        // The gradient height covers the status bar plus the 44dp title bar; for example, a 24 px
        // status bar at 3x density gives 24 + 132 = 156 px.
        mTopGradualLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Methods.getStatusBarHeight() + DisplayUtil.dpToPx(44.0F)));
        // Moves the title bar down by the status bar height so it sits under the transparent
        // status bar instead of behind it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleLayout.getLayoutParams();
        layoutParams.setMargins(0 , Methods.getStatusBarHeight() , 0 , 0);
        mTitleLayout.setLayoutParams(layoutParams);

        // Starts in the transparent style that the scroll listener's else branch also uses, with
        // color 0 and the false flag.
        StatusBarUtil.setTransparent(getActivity());
        StatusBarColorUtil.setStatusBarColor(getActivity(), 0, false);

        // initView must come before bindView, because bindView uses photoIndicatorAdapter, which
        // initView creates.
        initView();

        bindView();
    }

    @SuppressLint("RestrictedApi")
    private void bindView() {

        // The header and bottom bar are always hidden in preview mode.
        mHeadLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        // A null photo list counts as zero photos.
        int size = mListingInfo.mPhotoPaths != null ? mListingInfo.mPhotoPaths.size() : 0;
        if (size == 0) {

            mEmptyPhotoView.setVisibility(View.VISIBLE);
            mPhotoViewPager.setVisibility(View.GONE);
            mIndicatorRecyclerView.setVisibility(View.GONE);
        } else {

            mEmptyPhotoView.setVisibility(View.GONE);
            mPhotoViewPager.setVisibility(View.VISIBLE);

            // The adapter is told whether a video exists; the tag handlers and onPageSelected
            // treat page 0 as the video in that case.
            photoViewPagerAdapter = new ListingPhotoViewPagerAdapter(getActivity(), null, mListingInfo, mListingInfo.mPhotoPaths, !TextUtils.isEmpty(mListingInfo.mVideoPath));
            mPhotoViewPager.setAdapter(photoViewPagerAdapter);

            // The indicator appears only with two or more photos; with one photo there is nothing
            // to page through.
            if (size > 1) {
                photoIndicatorAdapter.setViewPager(mPhotoViewPager, !TextUtils.isEmpty(mListingInfo.mVideoPath));
                mIndicatorRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mIndicatorRecyclerView.setVisibility(View.GONE);
            }
        }

        // This check runs after the photo block and hides the indicator again whenever a video
        // exists, so the video page starts with no indicator.
        if (!TextUtils.isEmpty(mListingInfo.mVideoPath)) {

            mVideoPhotoTagLayout.setVisibility(View.VISIBLE);
            mIndicatorRecyclerView.setVisibility(View.GONE);
            mVideoTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhotoViewPager.setCurrentItem(0);
                }
            });

            mPhotoTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhotoViewPager.setCurrentItem(1);
                }
            });
        } else {
            mVideoPhotoTagLayout.setVisibility(View.GONE);
        }

        // The price is formatted by NumberUtils before display.
        mPriceTV.setText(NumberUtils.formatNumber(mListingInfo.price));

        if(TextUtils.isEmpty(mListingInfo.tag)){
            mTagTV.setVisibility(View.GONE);
        }else {
            mTagTV.setVisibility(View.VISIBLE);
            mTagTV.setText(mListingInfo.tag);
        }

        String address;
        // Without a zip code the address reads "street, city"; with one it reads "street, city,
        // zip".
        if(TextUtils.isEmpty(mListingInfo.zipCode)){
            address = mListingInfo.streetAddress + ", " + mListingInfo.city;
        }else {
            address = mListingInfo.streetAddress + ", " + mListingInfo.city + ", " + mListingInfo.zipCode;
        }
        mAddressTV.setText(address);
        mBathCountTV.setText(Methods.stripTrailingZeros(mListingInfo.bathrooms + ""));
        // bathrooms is a float, so the label is singular only for exactly 1.0; for example, 1.5
        // shows "Baths".
        mBathLabelView.setText(mListingInfo.bathrooms == 1.0f ? "Bath" : "Baths");
        mBedCountTV.setText(mListingInfo.bedrooms + "");
        mBedLabelView.setText(mListingInfo.bedrooms == 1 ? "Bed" : "Beds");
        // size is expected as "number unit". For example, "1200 sqft" shows "1200" and "sqft". A
        // value with no space throws at sizes[1] after the number is already set, leaving the
        // label unchanged. A null size throws before anything is set. Both exceptions are caught
        // and only logged.
        try {
            String[] sizes = mListingInfo.size.split(" ");
            mSizeTV.setText(sizes[0]);
            mSizeLabel.setText(sizes[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //open house
        if (mListingInfo.openHouse != null && mListingInfo.openHouse.size() > 0) {
            //免费开放选项
            mOpenHouseLabel.setVisibility(View.VISIBLE);
            mOpenHouseRecycleView.setVisibility(View.VISIBLE);
            mDivider1.setVisibility(View.VISIBLE);

            ArrayList<ArrayList<Date>> openHouse = mListingInfo.openHouse;
            List<ListingOpenHouseInfo> openHouseInfos = new ArrayList<>();
            // Each entry must hold at least two dates, a start at index 0 and an end at index 1;
            // fewer dates throw an uncaught IndexOutOfBoundsException.
            for (int i = 0; i < openHouse.size(); i++) {
                ListingOpenHouseInfo openHouseInfo = new ListingOpenHouseInfo();
                ArrayList<Date> dateList = openHouse.get(i);
                DateUtils.isSameDay(dateList.get(0).getTime(), dateList.get(1).getTime());
                openHouseInfo.openHouseDate = DateUtils.formatWeekAndDate(dateList.get(0).getTime());
                openHouseInfo.startTime = DateUtils.formatTime(dateList.get(0).getTime());
                openHouseInfo.endTime = DateUtils.formatWeekAndDate(dateList.get(1).getTime());
                openHouseInfo.remark = DateUtils.formatTime(dateList.get(1).getTime());
                openHouseInfos.add(openHouseInfo);
            }
            ListingDetailOpenHouseAdapter openHouseAdapter = new ListingDetailOpenHouseAdapter(openHouseInfos, getActivity());
            mOpenHouseRecycleView.setAdapter(openHouseAdapter);
        } else {
            mOpenHouseLabel.setVisibility(View.GONE);
            mOpenHouseRecycleView.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);
        }

        // Each detail row below is hidden when its value is empty, or, for the numeric year and
        // HOA fee, when it is zero or negative.
        if(TextUtils.isEmpty(mListingInfo.MLS)){
            mMLSShowLayout.setVisibility(View.GONE);
        }else {
            mMLSShowLayout.setVisibility(View.VISIBLE);
            mMLSShowTV.setText(mListingInfo.MLS);
        }

        if(TextUtils.isEmpty(mListingInfo.purchaseType)){
            mPurchaseTypeShowLayout.setVisibility(View.GONE);
        }else {
            mPurchaseTypeShowLayout.setVisibility(View.VISIBLE);
            mPurchaseTypeShowView.setText(mListingInfo.purchaseType);
        }

        if(TextUtils.isEmpty(mListingInfo.propertyType)){
            mPropertyShowLayout.setVisibility(View.GONE);
        }else {
            mPropertyShowLayout.setVisibility(View.VISIBLE);
            mPropertyShowTypeTV.setText(mListingInfo.propertyType);
        }

        if(mListingInfo.yearBuilt <= 0){
            mYearBuiltShowLayout.setVisibility(View.GONE);
        }else {
            mYearBuiltShowLayout.setVisibility(View.VISIBLE);
            mYearBuiltShowTV.setText(mListingInfo.yearBuilt + "");
        }

        if(TextUtils.isEmpty(mListingInfo.schoolDistrict)){
            mSchoolShowLayout.setVisibility(View.GONE);
        }else {
            mSchoolShowLayout.setVisibility(View.VISIBLE);
            mSchoolShowTV.setText(mListingInfo.schoolDistrict);
        }

        if(mListingInfo.HOAFee <= 0){
            mHOAFeeShowLayout.setVisibility(View.GONE);
        }else {
            mHOAFeeShowLayout.setVisibility(View.VISIBLE);
            mHOAFeeShowTV.setText(NumberUtils.formatNumber(mListingInfo.HOAFee) + "");
        }

        if(TextUtils.isEmpty(mListingInfo.water)){
            mWaterShowLayout.setVisibility(View.GONE);
        }else {
            mWaterShowLayout.setVisibility(View.VISIBLE);
            mWaterShowView.setText(mListingInfo.water);
        }

        if(TextUtils.isEmpty(mListingInfo.heating)){
            mHeatingShowLayout.setVisibility(View.GONE);
        }else {
            mHeatingShowLayout.setVisibility(View.VISIBLE);
            mHeatingShowView.setText(mListingInfo.heating);
        }

        if(TextUtils.isEmpty(mListingInfo.cooling)){
            mCoolingShowLayout.setVisibility(View.GONE);
        }else {
            mCoolingShowLayout.setVisibility(View.VISIBLE);
            mCoolingShowView.setText(mListingInfo.cooling);
        }

        if(TextUtils.isEmpty(mListingInfo.flooring)){
            mFlooringShowLayout.setVisibility(View.GONE);
        }else {
            mFlooringShowLayout.setVisibility(View.VISIBLE);
            mFlooringShowView.setText(mListingInfo.flooring);
        }

        if(TextUtils.isEmpty(mListingInfo.equipment)){
            mEquipmentShowLayout.setVisibility(View.GONE);
        }else {
            mEquipmentShowLayout.setVisibility(View.VISIBLE);
            mEquipmentShowView.setText(mListingInfo.equipment);
        }

        // These checks test for null and non-zero rather than emptiness, so an empty MLS string
        // still shows the more-details view.
        if(mListingInfo.MLS != null || mListingInfo.propertyType != null || mListingInfo.yearBuilt != 0 || mListingInfo.schoolDistrict != null || mListingInfo.HOAFee != 0){
            mMoreDetailView.setVisibility(View.VISIBLE);
        }else {
            mMoreDetailView.setVisibility(View.GONE);
        }

        // Empty content falls back to the fixed text "Share a listing". Otherwise the text goes
        // through RichTextParser, and a link movement method is set so links inside it respond to
        // taps.
        if (TextUtils.isEmpty(mListingInfo.mContent)) {
            mDescriptionContentTV.setText("Share a listing");
        } else {
            mDescriptionContentTV.setText(RichTextParser.getInstance().parseRichText((Context) getActivity(), (CharSequence) mListingInfo.mContent));
            mDescriptionContentTV.setMovementMethod(CustomLinkMovementMethod.getInstance());
        }
    }

    private void initView() {

        // Nested scrolling is turned off below so the open-house list moves with the outer
        // ScrollView instead of scrolling on its own.
        mOpenHouseRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));

        //禁止子滚动
        mOpenHouseRecycleView.setNestedScrollingEnabled(false);

        // The indicator lays out horizontally beneath the photo pager.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL , false) ;

        mIndicatorRecyclerView.setLayoutManager(mLinearLayoutManager);

        photoIndicatorAdapter = new ListingPhotoIndicatorAdapter(getActivity());

        mIndicatorRecyclerView.setAdapter(photoIndicatorAdapter);

        //设置RecycleView不可点击
        mIndicatorRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Each scroll rereads the pager's position in the window. Once its top is more than 930 px
        // from the window top, in either direction, the title bar becomes white with dark text, a
        // divider and a white status bar. Otherwise it returns to the transparent style with white
        // text.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int[] location = new int[2];
                mPhotoViewPager.getLocationInWindow(location);
                if (Math.abs(location[1]) > 930) {
                    mTitleLayout.setBackgroundColor(0xffffffff);
                    //设置黑色相关
                    mBack.setTextColor(AppUtils.getColor2(R.color.preview_name));
                    mTitleLine.setVisibility(View.VISIBLE);
                    StatusBarColorUtil.setStatusBarColor(getActivity(), 0xffffffff, true);
                    mTitle.setTextColor(0xff000000);
                } else {
                    mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
                    //设置白色相关
                    mBack.setTextColor(AppUtils.getColor2(R.color.white));
                    mTitleLine.setVisibility(View.GONE);
                    StatusBarColorUtil.setStatusBarColor(getActivity(), 0, false);
                    mTitle.setTextColor(0xffffffff);
                }
            }
        });

        //添加页面监听器
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 counts as the video only when a video path exists. On that page the photo
                // indicator is hidden and the video tag is highlighted; every other page shows the
                // indicator and highlights the photo tag.
                if (!TextUtils.isEmpty(mListingInfo.mVideoPath) && 0 == position) {

                    mIndicatorRecyclerView.setVisibility(View.GONE);
                    mVideoTag.setImageResource(R.drawable.listing_video_selected);
                    mPhotoTag.setImageResource(R.drawable.listing_img_un_selected);
                } else {

                    mIndicatorRecyclerView.setVisibility(View.VISIBLE);
                    mVideoTag.setImageResource(R.drawable.listing_video_un_selected);
                    mPhotoTag.setImageResource(R.drawable.listing_img_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
