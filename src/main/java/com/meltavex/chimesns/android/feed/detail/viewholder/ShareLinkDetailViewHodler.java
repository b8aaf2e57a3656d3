/*
 * Shows a shared-link feed post on its detail page, reusing ShareLinkViewHolder's binding with a
 * detail layout and adding padding to the link block. Share, like and root taps do nothing, and
 * comment count updates are ignored. Like and share updates also refresh the time label.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.LinkModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.ShareLinkViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class ShareLinkDetailViewHodler extends ShareLinkViewHolder {
    @BindView(R.id.feed_right_time)
    TextView mRightTime;

    @BindView(R.id.layout_link)
    protected RelativeLayout shareSrcLayout;

    public ShareLinkDetailViewHodler(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_link_detail_item;
    }

    @Override
    public void bindViews(LinkModel feedItem, FeedPresenter presenter) {
        super.bindViews(feedItem, presenter);
        // The padding is set after super.bindViews, so it replaces any padding applied there: 15dp
        // on every side.
        int padding = DisplayUtil.dpToPx(15.0F);
        shareSrcLayout.setPadding(padding, padding, padding, padding);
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
        // The time label is refreshed before the like text on every update.
        updateFeedTime(mRightTime);

        // Zero or fewer likes hide the button.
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
        // Shares follow the same rule: a count above zero shows the plural text, and anything else
        // hides the button.
        if (mFeedItem.getShareCount() > 0) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_share_count_str, mFeedItem.getShareCount(), FeedUtil.formatCount(mFeedItem.getShareCount()))));
        } else {
            shareBtn.setVisibility(View.GONE);
        }
    }
}
