/*
 * Shared binder for feed-style chat messages. bindContent fills the author name and avatar found
 * inside the photo layout, then hands model.feedData to the subclass's bindFeed for the
 * feed-specific part. setRichText lets subclasses show parsed rich text with a plain-text
 * fallback. The four long-click listeners each hold an adapter and a message, forward a long press
 * to a different choice menu on ChatListAdapter, and return false so the event stays unconsumed.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.model.FeedDataModel;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.utils.RichTextParser;

public abstract class ChatItemFacade_Feed extends ChatItemFacade {

    /**
     * Parses non-empty content with RichTextParser and falls back to the raw string when parsing
     * returns null. Empty or null content is set as it is.
     */
    protected static void setRichText(TextView title, String content, ChatListAdapter adapter) {
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder richText = RichTextParser.getInstance().parseRichText((Context) adapter.mActivity, (CharSequence) content);
            if (richText != null) {
                title.setText(richText);
            } else {
                title.setText(content);
            }
        } else {
            title.setText(content);
        }
    }


    protected abstract void bindFeed(View rootView, FeedDataModel feed, ChatListAdapter adapter);


    @Override
    protected final void bindContent(View rootView, ChatMessageModel model, ChatListAdapter adapter) {
        // bind feed common data.
        View imageContainer = rootView.findViewById(R.id.chat_feed_photo_layout);

        // The name and avatar views are looked up inside imageContainer, so that view must exist
        // in every feed layout or this line throws NullPointerException. The two child views
        // themselves are optional.
        TextView contentText = (TextView) imageContainer.findViewById(R.id.feed_user_name);
        if (contentText != null) {
            contentText.setText(model.feedData.userName);
        }

        RoundedImageView imageView = (RoundedImageView) imageContainer.findViewById(R.id.feed_user_head);
        if (imageView != null) {
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.imageResOnLoading = R.drawable.common_default_head;
            loadOptions.imageResOnFail = R.drawable.common_default_head;
            // The avatar shows the default head image while loading and on failure.
            imageView.loadImage(model.feedData.headUrl, loadOptions, null);
        }
        // bind feed specific data.
        bindFeed(rootView, model.feedData, adapter);
    }


    public static class OnCommonLongClickImpl implements View.OnLongClickListener {
        public ChatListAdapter mAdapter;
        public ChatMessageModel mMessage;

        /**
         * Takes the message from feed.message, so the feed model must already be linked to its
         * message.
         */
        public OnCommonLongClickImpl(ChatListAdapter adapter, FeedDataModel feed) {
            mAdapter = adapter;
            mMessage = feed.message;
        }

        @Override
        public boolean onLongClick(View view) {
            mAdapter.commonChoiceSelect(mMessage);
            return false;
        }
    }


    public static class OnGroupFeedLongClickImpl implements View.OnLongClickListener {
        public ChatListAdapter mAdapter;
        public ChatMessageModel mMessage;

        public OnGroupFeedLongClickImpl(ChatListAdapter adapter, FeedDataModel feed) {
            mAdapter = adapter;
            mMessage = feed.message;
        }

        @Override
        public boolean onLongClick(View view) {
            mAdapter.groupFeedChoiceSelect(mMessage);
            return false;
        }
    }

    public static class OnGroupFeedStatusLongClickImpl implements View.OnLongClickListener {
        public ChatListAdapter mAdapter;
        public ChatMessageModel mMessage;

        public OnGroupFeedStatusLongClickImpl(ChatListAdapter adapter, FeedDataModel feed) {
            mAdapter = adapter;
            mMessage = feed.message;
        }

        @Override
        public boolean onLongClick(View view) {
            mAdapter.groupFeedStatusChoiceSelect(mMessage);
            return false;
        }
    }

    public static class OnFeedLongClickImpl implements View.OnLongClickListener {
        public ChatListAdapter mAdapter;
        public ChatMessageModel mMessage;

        public OnFeedLongClickImpl(ChatListAdapter adapter, FeedDataModel feed) {
            mAdapter = adapter;
            mMessage = feed.message;
        }

        /**
         * Overload for callers that hold the message directly rather than through a feed model.
         */
        public OnFeedLongClickImpl(ChatListAdapter adapter, ChatMessageModel model) {
            mAdapter = adapter;
            mMessage = model;

        }

        @Override
        public boolean onLongClick(View view) {
            mAdapter.feedChoiceSelect(mMessage);
            return false;
        }
    }


}
