/*
 * Renders a feed entry that reshares another user's listing. The parent holder binds the listing
 * itself. This class adds the original author's round avatar, name and title, plus the original
 * text, which is cut to three lines and passed through the rich text parser just before it is
 * drawn. The view binding routes taps on the avatar, name and title to onShareHeadClick, which
 * opens the author's profile. It routes a tap on the source block to onShareSrcClick, which opens
 * the original feed's detail page.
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
import com.meltavex.chimesns.android.feed.model.ShareListingModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.GlideCircleBorderTransform;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.RichTextParser;

public class ShareListingViewHolder extends ListingViewHolder<ShareListingModel, FeedPresenter> {

    protected ImageView srcHeadImage;

    protected TextView srcUserNameTV;

    protected TextView srcUserTitle;

    protected LinearLayout shareContentLayout;

    protected TextView srcContentTV;

    public ShareListingViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public ShareListingViewHolder(Activity activity, ViewGroup parent, boolean isDetail) {
        super(activity, parent, isDetail);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_share_listing_item;
    }

    @Override
    public void bindViews(ShareListingModel item, FeedPresenter attr) {
        super.bindViews(item, attr);

        // 处理源内容
        srcContentTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (srcContentTV.getLineCount() > 3) {
                    // getLineEnd(2) is the offset just past the third line. Three characters are
                    // dropped to make room for the ellipsis: a line end of 120 keeps characters 0
                    // to 116 and appends "…".
                    int lineEnd = srcContentTV.getLayout().getLineEnd(2);
                    CharSequence text = srcContentTV.getText();
                    CharSequence txtSub = text.subSequence(0, lineEnd - 3);
                    String txtRet = txtSub + "…";
                    srcContentTV.setText(txtRet);
                }

                // This runs for both short and truncated text. Because toString is used, any spans
                // already on the view are dropped before parsing.
                srcContentTV.setText(RichTextParser.getInstance().parseRichText(getActivity(), srcContentTV.getText().toString()));
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the frame is drawn again with the
                // replaced text.
                return false;
            }
        });

        // 处理用户头想、名字、标题
        if (mActivity != null && !mActivity.isFinishing()) {
            GlideApp.with(mActivity)
                    .load(item.getShareSrcUserHeadUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.common_default_head)
                    .error(R.drawable.common_default_head)
                    .transform(new GlideCircleBorderTransform(DisplayUtil.dpToPx(0.4f), mActivity.getResources().getColor(R.color.profile_info_title_border))))
                    .into(srcHeadImage);
        }
        srcUserNameTV.setText(item.getShareSrcUserName());
        srcUserTitle.setText(item.getShareSrcUserTitle());

        // 处理正文
        String shareSrcContent = item.getShareSrcContent();
        // Null or empty source text hides the whole content block. It also clears the old text so
        // a rebound view does not keep the previous entry's words.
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
        // Reads the original author's id from the item held by the base class.
        ProfileFragment.show(mActivity, mFeedItem.getShareSrcUserId());
    }

    public void onShareSrcClick() {
        // Opens the original feed by its type, author id and source id, and also passes this
        // resharing feed's own id.
        FeedDetailFragment.from(mActivity)
                .of(mFeedItem.getShareSrcFeedType())
                .with(mFeedItem.getShareSrcUserId(), mFeedItem.getShareSrcSourceId(), mFeedItem.getFeedId())
                .show();
    }
}
