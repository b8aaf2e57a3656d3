/*
 * Feed-detail loader for a shared single photo. It plugs a ShareSinglePhotoModelLoader, the
 * SHARE_SINGLE_IMAGE detail view holder and comment type 9 into BaseFeedDetailLoader, which
 * performs the loads and relays their callbacks.
 */
package com.meltavex.chimesns.android.feed.detail.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.feed.model.loader.FeedModelLoader;
import com.meltavex.chimesns.android.feed.model.loader.ShareSinglePhotoModelLoader;
import com.meltavex.chimesns.android.feed.view.FeedViewHolder;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

public class ShareSinglePhotoDetailLoader extends BaseFeedDetailLoader {

    public ShareSinglePhotoDetailLoader(long ownerId, long userId, long feedId) {
        super(ownerId, userId, feedId);
    }

    @Override
    public final FeedModelLoader getModelLoader() {
        // Created on first use and then reused, so every loadFeedModel call hits the same
        // ShareSinglePhotoModelLoader for these ids.
        if (modelLoader == null) {
            modelLoader = new ShareSinglePhotoModelLoader(ownerId, userId, feedId);
        }
        return modelLoader;
    }

    @Override
    public final FeedViewHolder createViewHolder(Activity activity, ViewGroup container) {
        return FeedViewTemplate.SHARE_SINGLE_IMAGE.createDetailViewHolder(activity, container);
    }

    @Override
    protected final int getCommentType() {
        return 9;
    }
}
