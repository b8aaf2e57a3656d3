/*
 * Renders a feed entry that reshares another user's multi-photo post. The parent holder binds the
 * photos. This class adds the original author's round avatar, name and title, plus the original
 * text, which a pre-draw listener cuts to three lines and runs through the rich text parser. The
 * view binding sends taps on the author views to onShareHeadClick for the profile, and a tap on
 * the source block to onShareSrcClick for the original feed's detail page.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.feed.model.ShareMultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.RichTextParser;

public class ShareMultiPhotoViewHolder extends MultiPhotoViewHolder<ShareMultiPhotoModel, FeedPresenter> {

    protected ImageView srcHeadImage;

    protected TextView srcUserNameTV;

    protected TextView srcUserTitle;

    protected TextView srcContentTV;

    protected LinearLayout shareContentLayout;

    public ShareMultiPhotoViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public ShareMultiPhotoViewHolder(Activity activity, ViewGroup parent, boolean isDetail) {
        super(activity, parent, isDetail);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_share_multi_photo_item;
    }

    /**
     * Held in a field so every bind registers this same instance instead of creating a new one.
     * Text longer than three lines is cut three characters before the end of its third line and
     * ends in "…". If that line ends at offset 80, characters 0 to 76 are kept.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (srcContentTV != null && srcContentTV.getLineCount() > 3) {
                int lineEnd = srcContentTV.getLayout().getLineEnd(2);
                CharSequence text = srcContentTV.getText();
                CharSequence txtSub = text.subSequence(0, lineEnd - 3);
                String txtRet = txtSub + "…";
                srcContentTV.setText(txtRet);
            }

            // The displayed text, truncated or not, is replaced by the parser's output. toString
            // drops any spans already present.
            srcContentTV.setText(RichTextParser.getInstance().parseRichText(getActivity(), srcContentTV.getText().toString()));
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
            // Returning false skips the current draw, so the next frame shows the parsed text.
            return false;
        }
    };

    @Override
    public void bindViews(ShareMultiPhotoModel item, FeedPresenter attr) {
        super.bindViews(item, attr);

        // Registered before the text is assigned below. The listener fires at the next pre-draw,
        // after layout, so the line count it reads belongs to this item.
        srcContentTV.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);

        // The avatar is requested only when its view was bound and AppUtils reports the activity
        // as alive. This avoids starting a Glide load for a dead activity.
        if (srcHeadImage != null && AppUtils.isActivityAlive(mActivity)) {
            GlideApp.with(mActivity)
            .load(item.getShareSrcUserHeadUrl())
            .apply(new RequestOptions().optionalCenterCrop()
            .placeholder(R.drawable.common_default_head)
            .error(R.drawable.common_default_head)
            .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.5f), mActivity.getResources().getColor(R.color.feed_head_border))))
            .into(srcHeadImage);
        }

        srcUserNameTV.setText(item.getShareSrcUserName());
        srcUserTitle.setText(item.getShareSrcUserTitle());

        String shareSrcContent = item.getShareSrcContent();
        // Null or empty source text hides the content block and clears the stale text from an
        // earlier bind. Otherwise the block is shown with the new text.
        if (TextUtils.isEmpty(shareSrcContent)) {
            shareContentLayout.setVisibility(View.GONE);
            srcContentTV.setText("");
            srcContentTV.setVisibility(View.GONE);
        } else {
            shareContentLayout.setVisibility(View.VISIBLE);
            srcContentTV.setText(shareSrcContent);
            srcContentTV.setVisibility(View.VISIBLE);
        }
    }

    public void onShareHeadClick() {
        // Called by the binding for the avatar, name or title. It opens the original author's
        // profile by the id on the held item.
        ProfileFragment.show(mActivity, mFeedItem.getShareSrcUserId());
    }

    public void onShareSrcClick() {
        // Opens the original feed's detail by its type, author id and source id, and passes this
        // resharing feed's id as well.
        FeedDetailFragment.from(mActivity)
                .of(mFeedItem.getShareSrcFeedType())
                .with(mFeedItem.getShareSrcUserId(), mFeedItem.getShareSrcSourceId(), mFeedItem.getFeedId())
                .show();
    }

}
