/*
 * Fills a real-estate listing card from a ListingModel. The card shows a photo pager with a dot
 * indicator and an optional video/photo toggle, then price, bed, bath and size figures, address,
 * tags and open-house times, followed by optional property rows that are hidden when empty.
 * initViews runs once to set up the layout managers, the indicator adapter and the pager listener;
 * bindViews then fills every view for one model and builds a new pager adapter each time. The
 * mHaveVideo flag written in bindViews is also read by the page listener and the tag click
 * handlers, so a video, when present, takes page 0. Like and share counts are shown as
 * plural-aware HTML text and hidden at zero.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.CustomLinkMovementMethod;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.feed.model.ListingOpenHouseInfo;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.BaseFeedViewHolder;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DateUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields with no access modifier are assigned from outside by ListingDetailViewHolder_ViewBinding,
 * so they must stay visible within the package.
 */
public class ListingDetailViewHolder extends BaseFeedViewHolder<ListingModel, FeedPresenter> {

    ViewPager mPhotoViewPager;
    RecyclerView mIndicatorRecyclerView;
    View mEmptyPhotoView;
    XTextView mPriceTV;
    TextView mAddressTV;
    TextView mTagTV;
    TextView mBedCountTV;
    TextView mBathCountTV;
    TextView mSizeTV;
    TextView mSizeLable;
    RecyclerView mOpenHouseRecycleView;
    XTextView mOpenHouseLable;
    View mMLSShowLayout;
    TextView mMLSShowTV;
    View mPropertyShowLayout;
    TextView mPropertyShowTypeTV;
    View mYearBuiltShowLayout;
    TextView mYearBuiltShowTV;
    View mSchoolShowLayout;
    TextView mSchoolShowTV;
    View mHOAFeeShowLayout;
    TextView mHOAFeeShowTV;
    XTextView mMoreDetailView;
    TextView mBedLableView;
    TextView mBathLableView;

    View mWaterShowLayout;
    TextView mWaterShowView; //供水方式
    View mHeatingShowLayout;
    TextView mHeatingShowView;  //Heating
    View mCoolingShowLayout;
    TextView mCoolingShowView;  //Cooling
    View mFlooringShowLayout;
    TextView mFlooringShowView;  //Flooring
    View mEquipmentShowLayout;
    TextView mEquipmentShowView;  //Equipment
    View mPurchaseTypeShowLayout;
    TextView mPurchaseTypeShowView;  //Purchase Type

    View mDivider1;

    private LinearLayoutManager mLinearLayoutManager;
    private ListingPhotoIndicatorAdapter photoIndicatorAdapter;
    private ListingPhotoViewPagerAdapter photoViewPagerAdapter;

    /**
     * True when the bound model has a non-empty video URL; it is rewritten on every bindViews call
     * and decides whether pager page 0 counts as the video page.
     */
    private boolean mHaveVideo;

    public ListingDetailViewHolder(Activity activity, ViewGroup owner) {
        super(activity, owner, false);
    }

    TextView mRightTime;

    @Override
    public boolean onPreDraw() {
        return true;
    }

    @Override
    public void onPreDrawSon() {
    }

    LinearLayout mVideoPhotoTagLayout;
    ImageView mVideoTag;
    ImageView mPhotoTag;

    @Override
    public int getLayoutRes() {
        return R.layout.feed_listing_detail_item;
    }

    @Override
    public void initViews(View root) {
        // Every view field used below must already be bound when this runs, or the setup calls
        // throw NullPointerException.
        super.initViews(root);

        // 开放时间视图设置
        mOpenHouseRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Keeps the layout manager in a field; the indicator dots are laid out in one horizontal
        // row.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mIndicatorRecyclerView.setLayoutManager(mLinearLayoutManager);
        photoIndicatorAdapter = new ListingPhotoIndicatorAdapter(getActivity());
        mIndicatorRecyclerView.setAdapter(photoIndicatorAdapter);


        //拦截指示器上的所有触摸事件
        mIndicatorRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true claims every touch, and the empty onTouchEvent ignores it, so the
                // user cannot scroll or tap the indicator; it moves only when code changes it.
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With a video, page 0 is the video: the indicator is hidden and the video tag is
                // highlighted. Example: swiping from page 0 to page 1 shows the indicator and
                // highlights the photo tag instead; without a video, every page takes the else
                // branch.
                if (mHaveVideo && position == 0) {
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onLikeBtnClick() {

    }

    @Override
    public void onShareBtnClick() {

    }

    @Override
    public void onRootClick() {

    }

    @Override
    public void updateLikeCount() {
        // The feed time in mRightTime is refreshed together with the count, and updateShareCount
        // does the same.
        super.updateFeedTime(mRightTime);

        // A count of zero or less hides the button. Example: a count of 3 selects the plural form
        // for quantity 3, inserts FeedUtil.formatCount's text for 3, and parses the result as
        // HTML.
        if (mFeedItem.getLikeCount() > 0) {

            Spanned likeText = Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_like_count_str, mFeedItem.getLikeCount(), FeedUtil.formatCount(mFeedItem.getLikeCount())));
            likeBtn.setText(likeText);
            likeBtn.setVisibility(View.VISIBLE);
        } else {
            likeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCommentCount() {

    }

    @Override
    public void updateShareCount() {
        super.updateFeedTime(mRightTime);
        if (mFeedItem.getShareCount() > 0) {
            shareBtn.setVisibility(View.VISIBLE);

            Spanned shareText = Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_share_count_str, mFeedItem.getShareCount(), FeedUtil.formatCount(mFeedItem.getShareCount())));
            shareBtn.setText(shareText);

        } else {

            shareBtn.setVisibility(View.GONE);

        }
    }

    @Override
    public void bindViews(ListingModel model, FeedPresenter bindTagByPresenter) {
        super.bindViews(model, bindTagByPresenter);
        // Must be computed before the pager and indicator adapters are built, since both are given
        // this flag.
        mHaveVideo = !TextUtils.isEmpty(model.getVideoUrl());
        int imgCount = model.getPhotoCount();
        // With no photos, only the placeholder view is shown and both the pager and the indicator
        // are hidden.
        if (imgCount == 0) {
            mEmptyPhotoView.setVisibility(View.VISIBLE);
            mPhotoViewPager.setVisibility(View.GONE);
            mIndicatorRecyclerView.setVisibility(View.GONE);
        } else {
            mPhotoViewPager.setVisibility(View.VISIBLE);
            // A new adapter is created on every bind so the pager shows this model's preview URLs
            // instead of those of an earlier model.
            photoViewPagerAdapter = new ListingPhotoViewPagerAdapter(getActivity(), model, null, model.getPreviewPhotoUrls(), mHaveVideo);
            mPhotoViewPager.setAdapter(photoViewPagerAdapter);
            // The indicator is shown only when there are at least two photos; a single photo needs
            // no dots.
            if (imgCount > 1) {
                photoIndicatorAdapter.setViewPager(mPhotoViewPager, mHaveVideo);
                mIndicatorRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mIndicatorRecyclerView.setVisibility(View.GONE);
            }
            mEmptyPhotoView.setVisibility(View.GONE);
        }

        // This block runs after the photo block and overrides it: with a video the indicator is
        // hidden even when imgCount > 1, to match page 0 showing the video.
        if (mHaveVideo) {
            mVideoPhotoTagLayout.setVisibility(View.VISIBLE);
            mVideoTag.setImageResource(R.drawable.listing_video_selected);
            mPhotoTag.setImageResource(R.drawable.listing_img_un_selected);
            mIndicatorRecyclerView.setVisibility(View.GONE);

            mVideoTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page 0 holds the video, and page 1 holds the first photo.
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

        mPriceTV.setText(NumberUtils.formatNumber(model.getPrice()));

        // A null or empty count is shown as "0".
        String bedCount = TextUtils.isEmpty(model.getBedCount()) ? "0" : model.getBedCount();
        mBedCountTV.setText(bedCount);

        String bathCount = TextUtils.isEmpty(model.getBathCount()) ? "0" : model.getBathCount();
        mBathCountTV.setText(bathCount);

        // The singular label is used only when the parsed value equals exactly 1. Example: "1" or
        // "1.0" gives "Bed", while "2" or "1.5" gives "Beds".
        if (Methods.parseFloatSafe(model.getBedCount()) == 1) {
            mBedLableView.setText("Bed");
        } else {
            mBedLableView.setText("Beds");
        }
        if (Methods.parseFloatSafe(model.getBathCount()) == 1) {
            mBathLableView.setText("Bath");
        } else {
            mBathLableView.setText("Baths");
        }
        // The size string is split on a space into a number and a unit, e.g. "1500 sqft" becomes
        // "1500" and "sqft". A null size throws NullPointerException; a value with no space fills
        // sizes[0], then throws on sizes[1]. Both are caught and logged, and the label keeps its
        // earlier text.
        try {
            String houseSizeTotal = model.getHouseSize();
            String[] sizes = houseSizeTotal.split(" ");

            mSizeTV.setText(sizes[0]);
            mSizeLable.setText(sizes[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mAddressTV.setText(model.getAddress());

        String tags = model.getTags();
        // Only null hides the tag view; an empty string still shows it with empty text.
        if (tags == null) {
            mTagTV.setVisibility(View.GONE);
        } else {
            mTagTV.setVisibility(View.VISIBLE);
            mTagTV.setText(tags);
        }


        //开放时间
        ListingInnerEntity.OpenHouseEntity[] openHouses = model.getOpenHouseRangesArray();
        // A null array hides the label, the list and the divider; a non-null empty array shows the
        // label with an empty list.
        if (openHouses != null) {
            mOpenHouseRecycleView.setVisibility(View.VISIBLE);
            mDivider1.setVisibility(View.VISIBLE);
            mOpenHouseLable.setVisibility(View.VISIBLE);

            //转换时间
            List<ListingOpenHouseInfo> openHouseList = new ArrayList<>();
            // Each entry becomes one display row, in array order.
            for (int i = 0; i < openHouses.length; i++) {

                ListingOpenHouseInfo oh = new ListingOpenHouseInfo();
                ListingInnerEntity.OpenHouseEntity item = openHouses[i];
                DateUtils.isSameDay(item.start, item.end); // 判断开始日期和结束日期是否是同一天，结果未使用
                oh.openHouseDate = DateUtils.formatWeekAndDate(item.start);    // 开始日期对应的周和日期

                oh.startTime = DateUtils.formatTime(item.start);               // 开始日期对应的时间
                oh.endTime = DateUtils.formatWeekAndDate(item.end);            // 结束日期对应的周和日期
                oh.remark = DateUtils.formatTime(item.end);                    // 结束日期对应的时间

                openHouseList.add(oh);

            }
            // A new adapter is built for each bind, holding this model's converted rows.
            mOpenHouseRecycleView.setAdapter(new ListingDetailOpenHouseAdapter(openHouseList, this.getActivity()));
        } else {
            mOpenHouseRecycleView.setVisibility(View.GONE);
            mOpenHouseLable.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);
        }

        //MLS SHOW
        if (TextUtils.isEmpty(model.getMLS())) {
            mMLSShowLayout.setVisibility(View.GONE);
        } else {
            mMLSShowLayout.setVisibility(View.VISIBLE);
            mMLSShowTV.setText(model.getMLS());
        }

        // Purchase Type
        if (TextUtils.isEmpty(model.getPurchaseType())) {
            mPurchaseTypeShowLayout.setVisibility(View.GONE);
        } else {
            mPurchaseTypeShowLayout.setVisibility(View.VISIBLE);
            mPurchaseTypeShowView.setText(model.getPurchaseType());
        }

        //Property Type Show
        if (TextUtils.isEmpty(model.getPropertyType())) {
            mPropertyShowLayout.setVisibility(View.GONE);
        } else {
            mPropertyShowLayout.setVisibility(View.VISIBLE);
            mPropertyShowTypeTV.setText(model.getPropertyType());
        }

        //Year Built Show
        if (model.getYearBuilt() <= 0) {
            mYearBuiltShowLayout.setVisibility(View.GONE);
        } else {
            mYearBuiltShowLayout.setVisibility(View.VISIBLE);
            mYearBuiltShowTV.setText(model.getYearBuilt() + "");
        }

        //School District Show
        if (TextUtils.isEmpty(model.getSchoolDistrict())) {
            mSchoolShowLayout.setVisibility(View.GONE);
        } else {
            mSchoolShowLayout.setVisibility(View.VISIBLE);
            mSchoolShowTV.setText(model.getSchoolDistrict());
        }

        //HOA Fee Show
        if (model.getHOAFee() <= 0) {
            mHOAFeeShowLayout.setVisibility(View.GONE);
        } else {
            mHOAFeeShowLayout.setVisibility(View.VISIBLE);
            mHOAFeeShowTV.setText(NumberUtils.formatNumber(model.getHOAFee()) + "");
        }

        //供水方式
        if (TextUtils.isEmpty(model.getWater())) {
            mWaterShowLayout.setVisibility(View.GONE);
        } else {
            mWaterShowLayout.setVisibility(View.VISIBLE);
            mWaterShowView.setText(model.getWater());
        }

        //Heating
        if (TextUtils.isEmpty(model.getHeating())) {
            mHeatingShowLayout.setVisibility(View.GONE);
        } else {
            mHeatingShowLayout.setVisibility(View.VISIBLE);
            mHeatingShowView.setText(model.getHeating());
        }

        //Cooling
        if (TextUtils.isEmpty(model.getCooling())) {
            mCoolingShowLayout.setVisibility(View.GONE);
        } else {
            mCoolingShowLayout.setVisibility(View.VISIBLE);
            mCoolingShowView.setText(model.getCooling());
        }

        //Flooring
        if (TextUtils.isEmpty(model.getFlooring())) {
            mFlooringShowLayout.setVisibility(View.GONE);
        } else {
            mFlooringShowLayout.setVisibility(View.VISIBLE);
            mFlooringShowView.setText(model.getFlooring());
        }

        //Equipment
        if (TextUtils.isEmpty(model.getEquipment())) {
            mEquipmentShowLayout.setVisibility(View.GONE);
        } else {
            mEquipmentShowLayout.setVisibility(View.VISIBLE);
            mEquipmentShowView.setText(model.getEquipment());
        }

        
        // The "more details" label is hidden only when MLS, property type and school district are
        // null and year built and HOA fee are exactly 0. Empty strings or negative numbers keep
        // the label visible even though their rows are hidden, and the water, heating, cooling,
        // flooring, equipment and purchase-type rows are not checked.
        if (model.getMLS() == null && model.getPropertyType() == null && model.getYearBuilt() == 0 && model.getSchoolDistrict() == null && model.getHOAFee() == 0) {
            mMoreDetailView.setVisibility(View.GONE);
        } else {
            mMoreDetailView.setVisibility(View.VISIBLE);
        }

        // The content is parsed for rich text, and the link movement method lets links inside it
        // respond to taps.
        feedContentTV.setText(RichTextParser.getInstance().parseRichText(this.getActivity(), model.getContentText()));
        feedContentTV.setMovementMethod(CustomLinkMovementMethod.getInstance());

        feedContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no selection, both values are -1. If the link movement method has
                // left a selection, the selected text is passed to WebViewFragment.show; otherwise
                // the click falls through to onRootClick, which does nothing in this class.
                int start = feedContentTV.getSelectionStart();
                int end = feedContentTV.getSelectionEnd();

                if (start != -1 || end != -1) {
                    String selectedStr = feedContentTV.getText().subSequence(start,
                            end).toString();
                    if (!TextUtils.isEmpty(selectedStr)) {
                        WebViewFragment.show(mActivity, "", selectedStr);

                        return;
                    }
                }

                onRootClick();

            }
        });

    }

}
