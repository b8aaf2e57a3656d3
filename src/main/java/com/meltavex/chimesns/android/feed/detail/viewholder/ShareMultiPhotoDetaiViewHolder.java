/*
 * Shows a shared multi-photo feed item on the detail screen. It reuses the list holder's binding
 * but swaps in its own layout, adds a padded source block and adds a time label on the right.
 * bindViews lets the parent fill every view before the padding is applied. The like and share
 * updaters both refresh that right-hand time before they show or hide their counter.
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
import com.meltavex.chimesns.android.feed.model.ShareMultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.ShareMultiPhotoViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class ShareMultiPhotoDetaiViewHolder extends ShareMultiPhotoViewHolder {

    @BindView(R.id.feed_right_time)
    TextView mRightTime;
    @BindView(R.id.share_src_layout)
    protected LinearLayout shareSrcLayout;

    public ShareMultiPhotoDetaiViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.feed_share_multi_photo_detail_item;
    }

    @Override
    public void bindViews(ShareMultiPhotoModel model, FeedPresenter mPresenter) {
        // The parent runs first so the model is already bound; after that, 15 dp is converted to
        // pixels and applied to all four sides of the source block.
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
        // A count of zero or less hides the like button. A positive count fills the
        // feed_like_count_str plural with the raw count and FeedUtil's formatted text, and the
        // result is parsed as HTML.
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
        // The share counter follows the same rule with feed_share_count_str: it is shown only for
        // a positive count and gone otherwise.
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
