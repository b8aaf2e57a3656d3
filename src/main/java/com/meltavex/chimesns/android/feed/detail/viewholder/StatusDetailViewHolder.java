/*
 * Shows a status feed item on the detail screen with its own layout and a time label on the right.
 * bindViews lets the parent fill the views, then pads the inherited source block. The like and
 * share updaters each refresh the right-hand time before deciding whether their counter is
 * visible.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.StatusViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class StatusDetailViewHolder extends StatusViewHolder {

    @BindView(R.id.feed_right_time)
    TextView mRightTime;

    public StatusDetailViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_status_detail_item;
    }

    @Override
    public void bindViews(StatusModel model, FeedPresenter mPresenter) {
        super.bindViews(model, mPresenter);
        int padding = DisplayUtil.dpToPx(15);
        // shareSrcLayout is not declared in this class, so it is the parent's view. It gets 15 dp
        // of padding on every side once the parent has bound the model.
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
        // A positive like count shows the feed_like_count_str plural text with FeedUtil's
        // formatted count, parsed as HTML. Zero or less hides the button.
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
        // Shares follow the same rule: the text is set and the button shown only for a positive
        // count.
        if (mFeedItem.getShareCount() > 0) {
            shareBtn.setText(Html.fromHtml(AppUtils.getQuantityString2(R.plurals.feed_share_count_str, mFeedItem.getShareCount(), FeedUtil.formatCount(mFeedItem.getShareCount()))));
            shareBtn.setVisibility(View.VISIBLE);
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
