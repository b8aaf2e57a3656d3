/*
 * Plays a listing's video at the top of a screen that also shows price, address, bath, bed and
 * size text. initView fills the text from the feed model when present, or else from the preview
 * bundle. It also sizes the player to a 4:3 box as wide as the screen and gives it the URL. The
 * lifecycle and pager visibility drive playback: the first visible resume or visibility change
 * starts the video, and later ones resume or pause it through Jzvd's static calls. If the player
 * is in neither state 3 nor 5 when a pause is wanted, isVideoNeedPauseButNoPause defers that pause
 * until a PlayerStateEvent arrives.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.PlayerStateEvent;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.feed.entity.ListingGetEntity;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListingVideoDetailFragment extends BaseFragment {

    @BindView(R.id.video_view)
    ListingVideoJzvdStd mVideo;

    @BindView(R.id.listing_price)
    XTextView mPrice;
    @BindView(R.id.listing_address)
    TextView mAddress;
    @BindView(R.id.bath_info)
    TextView mBathInfo;
    @BindView(R.id.bed_info)
    TextView mBedInfo;
    @BindView(R.id.size_info)
    TextView mSizeInfo;

    private ListingModel mFeedListingModel;
    private PublishListingParmBundle mPreviewListingModel;

    /**
     * Set once startVideo has been called, so later visibility changes resume instead of
     * restarting.
     */
    private boolean isVideoPlay;

    /**
     * True when a pause was wanted but the player was in neither state 3 nor 5; videoPlayState
     * then pauses on the next event with playState 1.
     */
    private boolean isVideoNeedPauseButNoPause;

    public static ListingVideoDetailFragment newInstance(ListingModel listingModel, PublishListingParmBundle previewListingModel) {
        ListingVideoDetailFragment fragment = new ListingVideoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_feed_listing_model", listingModel);
        args.putParcelable("args_preview_listing_model", previewListingModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        mFeedListingModel = bundle.getParcelable("args_feed_listing_model");
        mPreviewListingModel = bundle.getParcelable("args_preview_listing_model");
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_video_detail_layout;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        String videoUrl;
        if (mFeedListingModel != null) {
            ListingGetEntity getEntity = ((ListingGetEntity) mFeedListingModel);
            // The feed model must be a ListingGetEntity; mInnerEntity is parsed from content
            // before the getters below are read.
            getEntity.mInnerEntity = new Gson().fromJson(getEntity.content, ListingInnerEntity.class);
            videoUrl = mFeedListingModel.getVideoUrl();

            mPrice.setText(NumberUtils.formatNumber(mFeedListingModel.getPrice()));
            mAddress.setText(mFeedListingModel.getAddress());

            // Shows the raw string, or "0" when empty; the suffix is singular only when the value
            // parses to exactly 1, so "1" gives "1 Bath" and "2.5" gives "2.5 Baths".
            String bathCountS = TextUtils.isEmpty(mFeedListingModel.getBathCount()) ? "0" : mFeedListingModel.getBathCount();
            mBathInfo.setText(bathCountS + ((Methods.parseFloatSafe(mFeedListingModel.getBathCount()) == 1  ? " Bath" : " Baths")));
            String bedCountS = TextUtils.isEmpty(mFeedListingModel.getBedCount()) ? "0" : mFeedListingModel.getBedCount();
            mBedInfo.setText(bedCountS + ((Methods.parseFloatSafe(mFeedListingModel.getBedCount()) == 1  ? " Bed" : " Beds")));

            // The size string must hold at least two space-separated tokens or indexing [1]
            // throws; only the first two are shown, so "1200 sqft extra" shows "1200 sqft".
            String[] houseSize = mFeedListingModel.getHouseSize().split(" ");
            mSizeInfo.setText(houseSize[0] + " " + houseSize[1]);
        } else {
            videoUrl = mPreviewListingModel.mVideoPath;
            mPrice.setText(NumberUtils.formatNumber(mPreviewListingModel.price));
            // Street and city always appear, and the zip code is added after a comma only when it
            // is non-empty.
            String address = mPreviewListingModel.streetAddress + ", " + mPreviewListingModel.city + (TextUtils.isEmpty(mPreviewListingModel.zipCode) ? "" : (", " + mPreviewListingModel.zipCode));
            mAddress.setText(address);

            String bathCount =  "" + mPreviewListingModel.bathrooms;
            // bathrooms is turned into text and passed through Methods.stripTrailingZeros; the
            // suffix is singular only when bathrooms equals 1.
            mBathInfo.setText(Methods.stripTrailingZeros(bathCount) + (mPreviewListingModel.bathrooms == 1 ? " Bath" : " Baths"));
            mBedInfo.setText(mPreviewListingModel.bedrooms + (mPreviewListingModel.bedrooms == 1 ? " Bed" : " Beds"));

            String[] houseSize = mPreviewListingModel.size.split(" ");
            mSizeInfo.setText(houseSize[0] + " " + houseSize[1]);
        }
        // Width is the screen width and height three quarters of it, dividing first: 1080 gives
        // 270 × 3 = 810, and 1083 also gives 810.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideo.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth();
        params.height = (params.width / 4) * 3;
        mVideo.setLayoutParams(params);
        // Only sets the source here; playback begins from onResume or setUserVisibleHint.
        mVideo.setUp(videoUrl, "", 0);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When currentScreen is 2, Jzvd.backPress runs before the pause handling.
        if (mVideo != null && mVideo.currentScreen == 2) {
            Jzvd.backPress();
        }

        // The pause goes to the player only in state 3 or 5; in any other state the flag records
        // it for videoPlayState to apply later.
        boolean needPause = true;
        if (mVideo != null && (mVideo.currentState == 3 || mVideo.currentState == 5)) {
            Jzvd.goOnPlayOnPause();
            needPause = false;
        }
        isVideoNeedPauseButNoPause = needPause;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When visible, the first call starts the video and later calls clear any deferred pause
        // and resume; when not visible, playback is resumed as well.
        if (getUserVisibleHint()) {
            if (isVideoPlay) {
                isVideoNeedPauseButNoPause = false;
                Jzvd.goOnPlayOnResume();
            } else {
                isVideoPlay = true;
                mVideo.startVideo();
            }
        } else {
            Jzvd.goOnPlayOnResume();
        }
    }

    /**
     * The visible branch mirrors onResume and the hidden branch mirrors the pause part of onPause,
     * so paging in and out behaves like the lifecycle.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVideoNeedPauseButNoPause = false;
            if (!isVideoPlay) {
                isVideoPlay = true;
                mVideo.startVideo();
            } else {
                Jzvd.goOnPlayOnResume();
            }
        } else {
            boolean needPause = true;
            if (mVideo != null && (mVideo.currentState == 3 || mVideo.currentState == 5)) {
                Jzvd.goOnPlayOnPause();
                needPause = false;
            }
            isVideoNeedPauseButNoPause = needPause;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoPlayState(PlayerStateEvent playerStateEvent) {
        // Acts only on playState 1, and only once per deferred pause, since the flag is cleared
        // here.
        if (playerStateEvent.playState == 1) {
            if (isVideoNeedPauseButNoPause) {
                Jzvd.goOnPlayOnPause();
                isVideoNeedPauseButNoPause = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the static Jzvd call rather than mVideo, so it needs no bound view.
        Jzvd.releaseAllVideos();
    }
}
