/*
 * Shows a shared web link as a feed card. The base class binds the common feed parts first. This
 * holder then fills in the title, description and url, loads an optional preview image, and moves
 * the url label depending on whether that image is shown. Tapping the link block opens the link's
 * url in a web view under the item's title. ShareLinkViewHolder_ViewBinding fills the view fields,
 * so they hold views only between that binding and its unbind.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.LinkModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.webview.WebViewFragment;

public class ShareLinkViewHolder extends BaseFeedViewHolder<LinkModel, FeedPresenter> {
    View layout_link;

    RoundedImageView mImgLink;

    TextView mTxtLinkTitle;

    TextView mTxtLinkDesc;

    TextView mTxtUrl;

    public ShareLinkViewHolder(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public ShareLinkViewHolder(Activity activity, ViewGroup viewGroup, boolean isDetail) {
        super(activity, viewGroup, isDetail);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feed_link_item;
    }

    @Override
    public void bindViews(final LinkModel feedItem, FeedPresenter presenter) {
        super.bindViews(feedItem, presenter);

        // Both placement rules are cleared first because the same views can be bound again with
        // another item. Without this, the label could keep a rule from an earlier bind and end up
        // with both BELOW and ALIGN_BOTTOM.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTxtUrl.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        String picUrl = feedItem.getPreviewPhotoUrl();
        // A null or empty preview url hides the image and puts the url under the description.
        // Otherwise the image is shown and the url lines up with the image's bottom edge.
        if (TextUtils.isEmpty(picUrl)) {
            mImgLink.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.txt_link_desc);
        } else {
            mImgLink.setVisibility(View.VISIBLE);

            LoadOptions options = new LoadOptions();
            // One default drawable serves both while the image loads and when the load fails.
            options.placeholderResId = R.drawable.rss_article_default_img;
            options.errorResId = R.drawable.rss_article_default_img;
            ImageLoader.loadUrlWithOptions(mImgLink, picUrl, options);

            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_link);
        }
        // The changed rules take effect only once the params are set back on the view.
        mTxtUrl.setLayoutParams(layoutParams);

        mTxtLinkTitle.setText(feedItem.getTitle());
        mTxtLinkDesc.setText(feedItem.getDescription());
        mTxtUrl.setText(feedItem.getLinkUrl());
        layout_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewFragment.show(mActivity, feedItem.getTitle(), feedItem.getLinkUrl());
            }
        });

    }

}
