/*
 * Shows a shared listing on its detail page, reusing ShareListingViewHolder's binding with a
 * detail layout. Root, like and share taps do nothing, and comment count updates are ignored. Each
 * like or share update refreshes the time label mRightTime before showing the count.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.ShareListingModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.ShareListingViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;

/**
 * 页面名称：分享出去的闲置物品的viewholder
 */
public class ShareListingDetailViewHolder extends ShareListingViewHolder {

    @BindView(R.id.feed_right_time)
    TextView mRightTime;

    public ShareListingDetailViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_share_listing_detail_item;
    }

    @Override
    public void bindViews(ShareListingModel feedItem, FeedPresenter presenter) {
        super.bindViews(feedItem, presenter);
    }

    @Override
    public void onRootClick() {

    }

    @Override
    public void onLikeBtnClick() {

    }

    @Override
    public void onShareBtnClick() {

    }

    @Override
    public void updateLikeCount() {
        // The time label is set first, so it updates even when the like button ends up hidden.
        updateFeedTime(mRightTime);

        // Only a positive count shows the button; the plurals resource gets the raw count and its
        // formatted text, and the result is read as HTML.
        if (mFeedItem.getLikeCount() > 0) {
            likeBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_like_count_str, mFeedItem.getLikeCount(), FeedUtil.formatCount(mFeedItem.getLikeCount()))));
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
        updateFeedTime(mRightTime);
        // Same rule for shares: a count above zero shows the text, and otherwise the button is
        // hidden.
        if (mFeedItem.getShareCount() > 0) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_share_count_str, mFeedItem.getShareCount(), FeedUtil.formatCount(mFeedItem.getShareCount()))));
        } else {
            shareBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
