/*
 * Shows a single-photo feed item on the detail screen. The image spans the screen width, and its
 * height is derived from the photo's aspect ratio. bindViews lets the parent bind first and then
 * rewrites the image's layout height. The like and share updaters refresh the right-hand time and
 * show a counter only when it is positive.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.utils.FeedUtil;
import com.meltavex.chimesns.android.feed.view.SinglePhotoViewHolder;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class SinglePhotoDetaiViewHolder extends SinglePhotoViewHolder {

    @BindView(R.id.feed_right_time)
    TextView mRightTime;

    public SinglePhotoDetaiViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_single_image_detail_item;
    }

    @Override
    public void bindViews(SinglePhotoModel model, FeedPresenter mPresenter) {
        super.bindViews(model, mPresenter);

        int maxWidth = DisplayUtil.getScreenWidth();
        // The cast requires the image's parent to supply FrameLayout params; any other type throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) feedImage.getLayoutParams();
        float photoWidth = model.getPhotoWidth();
        float photoHeight = model.getPhotoHeight();
        float screenWidth = maxWidth;
        // height of the photo scaled to the screen width
        float scaledHeight = (int) (photoHeight * (float) (maxWidth * 1.0 / photoWidth));
        float maxHeight;
        int height;
        // photos taller than the screen width are capped at two thirds of it
        if (screenWidth < scaledHeight && !((maxHeight = (float) (screenWidth * 2.0 / 3.0)) > scaledHeight)) {
            height = (int) maxHeight;
        } else {
            height = (int) scaledHeight;
        }
        params.height = height;
        feedImage.setLayoutParams(params);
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
        // A like count of zero or less hides the button; otherwise the plural text with the
        // formatted count is parsed as HTML.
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
