/*
 * Album variant of the feed photo binder that changes only the click listener. A tap opens
 * FeedDetailFragment for the feed's user, source and feed ids, passing 709 for original posts and
 * 104 when model.forward is true.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.view.View;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.FeedDataModel;
import com.meltavex.chimesns.android.feed.detail.FeedDetailFragment;

public class ChatItemFacade_FeedAlbum extends ChatItemFacade_FeedPhoto {

    @Override
    public final View.OnClickListener createClickListener(final FeedDataModel model, final ChatListAdapter adapter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!model.forward) {
                    FeedDetailFragment.from(adapter.getActivity()).of(709)
                            .with(model.userId, model.sourceId, model.feedId).show();
                } else {
                    FeedDetailFragment.from(adapter.getActivity()).of(104)
                            .with(model.userId, model.sourceId, model.feedId).show();
                }
            }
        };
    }
}
