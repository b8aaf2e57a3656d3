/*
 * Shows a multi-photo feed post on its detail page, reusing MultiPhotoViewHolder's binding with a
 * detail layout. Share, like and root taps do nothing here, and comment count updates are ignored.
 * Like and share count updates also refresh the time label mRightTime.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.MultiPhotoViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;

public class MultiPhotoDetailViewHolder extends MultiPhotoViewHolder {
    @BindView(R.id.feed_right_time)
    TextView mRightTime;

    public MultiPhotoDetailViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_multi_image_detail_item;
    }

    @Override
    public void bindViews(MultiPhotoModel feedItem, FeedPresenter presenter) {
        super.bindViews(feedItem, presenter);
    }

    @Override
    public void onShareBtnClick() {

    }

    @Override
    public void onLikeBtnClick() {

    }

    @Override
    public void onRootClick() {

    }

    @Override
    public boolean onPreDraw() {
        return true;
    }

    @Override
    public void updateLikeCount() {
        // The time label is refreshed on every like count update, before the button text is set.
        updateFeedTime(mRightTime);

        // A count of zero or less hides the button instead of showing zero.
        if (mFeedItem.getLikeCount() > 0) {
            // The plurals resource gets both the raw count and its formatted text, and the result
            // is parsed as HTML.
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
        // Same pattern as updateLikeCount, applied to the share button.
        updateFeedTime(mRightTime);
        if (mFeedItem.getShareCount() > 0) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_share_count_str, mFeedItem.getShareCount(), FeedUtil.formatCount(mFeedItem.getShareCount()))));
        } else {
            shareBtn.setVisibility(View.GONE);
        }
    }
}
