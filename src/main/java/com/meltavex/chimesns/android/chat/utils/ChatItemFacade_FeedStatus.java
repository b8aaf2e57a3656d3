/*
 * Binds a chat row that shares a status-type feed. It sets the title and rich-text content, and
 * for a forward swaps the common block for the share block, which shows the original author and
 * text. Every tap opens the detail screen with code 502, whether or not the feed is a forward, and
 * a long-press goes to OnFeedLongClickImpl.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.FeedDataModel;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;

public class ChatItemFacade_FeedStatus extends ChatItemFacade_Feed {

    public ChatItemFacade_FeedStatus() {
        super();
    }

    @Override
    public final void bindFeed(View convertView, final FeedDataModel model, final ChatListAdapter adapter) {
        View statusLayout = convertView.findViewById(R.id.chat_feed_photo_layout);
        View commonLayout = convertView.findViewById(R.id.common_feed_layout);
        View shareLayout = convertView.findViewById(R.id.share_feed_layout);

        TextView titleTextView = (TextView) statusLayout.findViewById(R.id.chat_feed_type_title);
        titleTextView.setText(model.title);
        TextView subTitleTextView = (TextView) statusLayout.findViewById(R.id.chat_feed_subTitle);
        // Unlike the source subtitle below, this view's visibility is not set here; it stays as
        // the layout or a previous bind left it.
        setRichText(subTitleTextView, model.content, adapter);

        // Both blocks are set in each branch, so a recycled row cannot keep the visibility from an
        // earlier bind.
        if (model.forward) {
            commonLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            // share_feed_layout
            ((TextView) statusLayout.findViewById(R.id.source_user_name)).setText(model.sourceUserName);
            TextView sourceSubTitleTextView = (TextView) statusLayout.findViewById(R.id.source_feed_subTitle);
            // Hidden when the original text is empty, and shown again otherwise, for recycled
            // rows.
            sourceSubTitleTextView.setVisibility(TextUtils.isEmpty(model.srcContent) ? View.GONE : View.VISIBLE);
            setRichText(sourceSubTitleTextView, model.srcContent, adapter);
        } else {
            commonLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        }

        // 长按事件
        statusLayout.setOnLongClickListener(new OnFeedLongClickImpl(adapter, model));
        // 点击事件，跳转到详情
        statusLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // model.forward is not checked, so own feeds and forwards open the same detail
                // code.
                FeedDetailFragment.from(adapter.getActivity())
                        .of(502)
                        .with(model.userId, model.sourceId, model.feedId)
                        .show();
            }
        });
    }

}
