/*
 * Binds a chat row that shares a photo-type feed, and is the parent of the link facade. It picks
 * the forward or own photo strip, fills it with either the single main URL or the full photo URL
 * list, and shows the feed text. For a forward it swaps the common block for the share block,
 * which shows the original author and text. Taps on the card and on any photo both go through
 * createClickListener, so a subclass that overrides it changes both.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.FeedDataModel;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;
import com.meltavex.chimesns.android.profile.view.EducationAdapter;

import java.util.ArrayList;

public class ChatItemFacade_FeedPhoto extends ChatItemFacade_Feed {

    public ChatItemFacade_FeedPhoto() {
        super();
    }

    @Override
    public void bindFeed(View convertView, FeedDataModel model, final ChatListAdapter adapter) {
        View photoLayout = convertView.findViewById(R.id.chat_feed_photo_layout);
        View commonLayout = convertView.findViewById(R.id.common_feed_layout);
        View shareLayout = convertView.findViewById(R.id.share_feed_layout);


        // A final copy so the anonymous callbacks below can capture the model.
        final FeedDataModel feedModel = model;
        TextView titleTextView = (TextView) photoLayout.findViewById(R.id.chat_feed_type_title);
        titleTextView.setText(model.title);
        RecyclerView recyclerView;
        // A forward uses the source strip and an own feed the regular strip; the other strip's
        // visibility is not changed here.
        if(model.forward) {
            recyclerView = (RecyclerView) photoLayout.findViewById(R.id.source_feed_photo_recyclerview);
        }else{
            recyclerView = (RecyclerView) photoLayout.findViewById(R.id.feed_photo_recyclerview);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // A new horizontal layout manager is set on every bind, replacing any left on a recycled
        // view.
        recyclerView.setLayoutManager(new LinearLayoutManager(RenrenApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With zero or one photo, the strip gets a one-item list holding whatever mainUrl
        // contains; with two or more it uses photoUrls as given.
        if(model.photoCount <= 1){
            ArrayList<String> mDatas = new ArrayList<>();
            mDatas.add(model.mainUrl);
            final RecyclerView r = recyclerView;
            recyclerView.setAdapter(new ChatFeedPhotoAdapter(mDatas, new EducationAdapter.Callback() {
                @Override
                public void onItemClick(int pos) {
                    // The position is ignored: every photo opens the same detail screen, with the
                    // strip passed as the clicked view.
                    createClickListener(feedModel, adapter).onClick(r);
                }
            }));
        }else{
            final RecyclerView r = recyclerView;
            recyclerView.setAdapter(new ChatFeedPhotoAdapter(model.photoUrls, new EducationAdapter.Callback() {
                @Override
                public void onItemClick(int pos) {
                    createClickListener(feedModel, adapter).onClick(r);
                }
            }));
        }
        TextView subTitleTextView = (TextView) photoLayout.findViewById(R.id.chat_feed_subTitle);
        subTitleTextView.setVisibility(TextUtils.isEmpty(model.content) ? View.GONE : View.VISIBLE);
        setRichText(subTitleTextView, model.content, adapter);


        // Both block visibilities are set in each branch, so a recycled row never shows both
        // blocks or neither.
        if (model.forward) {
            commonLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);

            ((TextView) photoLayout.findViewById(R.id.source_user_name)).setText(model.sourceUserName);
            TextView sourceSubTitleTextView = (TextView) photoLayout.findViewById(R.id.source_feed_subTitle);
            sourceSubTitleTextView.setVisibility(TextUtils.isEmpty(model.srcContent) ? View.GONE : View.VISIBLE);
            setRichText(sourceSubTitleTextView, model.srcContent, adapter);
        } else {
            commonLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        }

        // 长按事件
        photoLayout.setOnLongClickListener(new OnFeedLongClickImpl(adapter, model));

        // 列表项点击事件，跳转到详情
        photoLayout.setOnClickListener(createClickListener(feedModel, adapter));
    }

    /**
     * 子类可覆盖该方法，实现自己的点击事件监听器
     */
    public View.OnClickListener createClickListener(final FeedDataModel model, final ChatListAdapter adapter){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Own feeds open the detail screen with code 701 and forwards with 103; FeedLink
                // overrides this method with a single code.
                if(!model.forward) {
                    FeedDetailFragment.from(adapter.getActivity())
                            .of(701)
                            .with(model.userId, model.sourceId, model.feedId)
                            .show();
                }else{
                    FeedDetailFragment.from(adapter.getActivity())
                            .of(103)
                            .with(model.userId, model.sourceId, model.feedId)
                            .show();
                }
            }
        };
    }

}
