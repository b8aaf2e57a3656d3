/*
 * Renders a status post in the feed. When the post reshares another one, it fills a nested block
 * with the original author's name, title, avatar and text. The binding class wires taps on that
 * block to onShareSrcClick and taps on the author fields to onShareHeadClick, and both read the
 * currently bound mFeedItem. Before the shared text is drawn, a one-shot pre-draw listener
 * shortens it to three lines and turns it into rich text.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.RichTextParser;

public class StatusViewHolder extends BaseFeedViewHolder<StatusModel, FeedPresenter> {

    protected View shareSrcLayout;

    protected ImageView srcHeadImage;

    protected TextView srcUserNameTV;

    protected TextView srcUserTitle;

    protected TextView srcContentTV;

    public StatusViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public StatusViewHolder(Activity activity, ViewGroup parent, boolean hasDivider) {
        super(activity, parent, hasDivider);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_status_item;
    }

    @Override
    public void bindViews(StatusModel feedItem, FeedPresenter presenter) {
        super.bindViews(feedItem, presenter);
        // The listener is registered on every bind, before the text is set, so it sees the text
        // laid out for this item.
        srcContentTV.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        // Only reshared posts show the nested block. Other posts hide it with GONE so it takes no
        // space.
        if (feedItem.isShareStatus()) {
            shareSrcLayout.setVisibility(View.VISIBLE);
            srcUserNameTV.setText(feedItem.getShareUserName());
            srcContentTV.setText(feedItem.getShareContent());
            srcUserTitle.setText(feedItem.getStatusForwardTitle());
            // The Glide load runs only while the activity is alive. The avatar is center-cropped
            // and drawn as a circle with a 0.5dp border, and the default head shows while loading
            // or on error.
            if (srcHeadImage != null && AppUtils.isActivityAlive(mActivity)) {
                GlideApp.with(mActivity)
                        .load(feedItem.getShareUserHeader())
                        .apply(new RequestOptions().optionalCenterCrop()
                        .placeholder(R.drawable.common_default_head)
                        .error(R.drawable.common_default_head)
                        .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.5f), mActivity.getResources().getColor(R.color.feed_head_border))))
                        .into(srcHeadImage);
            }
        } else {
            shareSrcLayout.setVisibility(View.GONE);
        }

    }


    public void onShareHeadClick() {
        ProfileFragment.show(mActivity, mFeedItem.getShareUserId());
    }


    public void onShareSrcClick() {
        // Opens the detail page of the shared post, identified by the share user id, source id and
        // source feed id, using the bound item's feed type.
        FeedDetailFragment.from(mActivity).of(mFeedItem.getFeedType())
                .with(mFeedItem.getShareUserId(), mFeedItem.getShareSrcSourceId(), mFeedItem.getShareSrcFeedId())
                .show();
    }

    // Cuts the shared text to three lines with an ellipsis, then applies rich text once before drawing
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (srcContentTV != null) {
                // Truncation example: if the third line (index 2) ends at character 150, the text
                // becomes characters 0 to 146 followed by an ellipsis. Dropping three characters
                // makes room for the ellipsis on that line.
                if (srcContentTV.getLineCount() > 3) {
                    int lineEndIndex = srcContentTV.getLayout().getLineEnd(2);
                    String text = srcContentTV.getText().subSequence(0,
                            lineEndIndex - 3) + "…";
                    srcContentTV.setText(text);
                }
            }
            // Rich text parsing runs on the text after truncation, whether or not it was cut.
            srcContentTV.setText(RichTextParser.getInstance().parseRichText(getActivity(), srcContentTV.getText().toString()));
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
            // Returning false cancels this drawing pass, so a later pass draws the updated text.
            return false;
        }
    };
}
