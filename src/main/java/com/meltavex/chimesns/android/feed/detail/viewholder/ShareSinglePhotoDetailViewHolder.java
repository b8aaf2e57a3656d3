/*
 * Shows a shared single-photo feed item on the detail screen, using its own detail layout. It pads
 * the shared-source block and adds a time label on the right. The parent binds the model first,
 * and this class then only adjusts the padding and the counters. Every like or share count refresh
 * also rewrites the right-hand time through the parent's updateFeedTime.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.ShareSinglePhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.ShareSinglePhotoViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class ShareSinglePhotoDetailViewHolder extends ShareSinglePhotoViewHolder {

    @BindView(R.id.feed_right_time)
    TextView mRightTime;
    @BindView(R.id.share_src_layout)
    protected LinearLayout shareSrcLayout;

    public ShareSinglePhotoDetailViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.feed_share_single_photo_detail_item;
    }

    @Override
    public void bindViews(ShareSinglePhotoModel model, FeedPresenter mPresenter) {
        // Padding must come after super.bindViews so it applies to the already-bound source block;
        // the 15 dp value is converted to pixels for all four sides.
        super.bindViews(model,mPresenter);
        int padding = DisplayUtil.dpToPx(15);
        shareSrcLayout.setPadding(padding,padding,padding,padding);
    }

    @Override
    public void onShareBtnClick() {

    }

    @Override
    public void onLikeBtnClick() {
    }

    @Override
    public void updateCommentCount() {
    }

    @Override
    public void updateLikeCount() {
        super.updateFeedTime(mRightTime);
        // Only a positive like count shows the button, with text built from the
        // feed_like_count_str plural and FeedUtil's formatted count and parsed as HTML. A count of
        // zero or less hides it.
        if (mFeedItem.getLikeCount() > 0) {
            likeBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_like_count_str, mFeedItem.getLikeCount(), FeedUtil.formatCount(mFeedItem.getLikeCount()))));
            likeBtn.setVisibility(View.VISIBLE);
        } else {
            likeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateShareCount() {
        super.updateFeedTime(mRightTime);
        // Same rule for shares: the feed_share_count_str text is shown only when the share count
        // is positive, and the button is hidden otherwise.
        if (mFeedItem.getShareCount() > 0) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_share_count_str, mFeedItem.getShareCount(), FeedUtil.formatCount(mFeedItem.getShareCount()))));
        } else {
            shareBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRootClick() {

    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
