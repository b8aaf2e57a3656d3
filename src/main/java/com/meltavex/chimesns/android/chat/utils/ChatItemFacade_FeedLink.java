/*
 * Binds a chat row that shares a link-type feed. It fills the title, an optional cover image, the
 * rich-text content and the link's title and URL inside the photo-card layout, then wires
 * long-press and tap. It extends the photo facade but replaces both its binding and its click
 * listener, so the detail screen always opens with code 107, whether or not the feed is a forward.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.FeedDataModel;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

public class ChatItemFacade_FeedLink extends ChatItemFacade_FeedPhoto {

    public ChatItemFacade_FeedLink() {
        super();
    }

    @Override
    public final void bindFeed(final View convertView, final FeedDataModel model, final ChatListAdapter adapter) {
        View linkLayout = convertView.findViewById(R.id.chat_feed_photo_layout);

        TextView titleTextView = (TextView) linkLayout.findViewById(R.id.chat_feed_type_title);
        titleTextView.setText(model.title);
        AutoAttachRecyclingImageView imageView = (AutoAttachRecyclingImageView) linkLayout.findViewById(R.id.chat_feed_image);
        // Resetting to the default image first keeps a recycled row from showing a previous row's
        // picture while the new URL loads.
        imageView.setImageResource(R.drawable.rss_article_default_img);
        // With no cover URL the image view is hidden rather than left showing the default image.
        if(!TextUtils.isEmpty(model.mainUrl)){
            LoadOptions options = new LoadOptions();
            options.stubImageResId = R.drawable.rss_article_default_img;
            options.failImageResId = R.drawable.rss_article_default_img;
            imageView.loadImage(model.mainUrl,options,null);
            // Made visible again here because an earlier bind of this recycled view may have
            // hidden it.
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }

        TextView subTitleTextView = (TextView) linkLayout.findViewById(R.id.chat_feed_subTitle);
        // Visibility is set in both directions, so a recycled row neither keeps an empty gap nor
        // hides real content.
        subTitleTextView.setVisibility(TextUtils.isEmpty(model.content) ? View.GONE : View.VISIBLE);
        setRichText(subTitleTextView, model.content, adapter);

        ((TextView) linkLayout.findViewById(R.id.feed_link_title)).setText(model.linkTitle);
        ((TextView) linkLayout.findViewById(R.id.feed_link_url)).setText(model.linkUrl);

        linkLayout.setOnLongClickListener(new OnFeedLongClickImpl(adapter, model));
        // The parent's bindFeed is not called, so this is the only place the tap listener is
        // attached.
        linkLayout.setOnClickListener(createClickListener(model, adapter));
    }


    /**
     * Final and independent of model.forward: own feeds and forwards open the same detail code.
     */
    @Override
    public final View.OnClickListener createClickListener(final FeedDataModel model, final ChatListAdapter adapter){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the code passed to of() distinguishes this listener; user, source and feed
                // ids are passed the same way as in the other facades.
                FeedDetailFragment.from(adapter.getActivity())
                        .of(107)
                        .with(model.userId, model.sourceId, model.feedId)
                        .show();
            }
        };
    }

}
