/*
 * Feed-detail loader for multi-photo items. It pairs a MultiPhotoModelLoader with the MULTI_IMAGE
 * detail view holder and passes comment type 4 to CommonCommentLoader. BaseFeedDetailLoader
 * handles the loading and forwards the results.
 */
package com.meltavex.chimesns.android.feed.detail.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.feed.model.loader.FeedModelLoader;
import com.meltavex.chimesns.android.feed.model.loader.MultiPhotoModelLoader;
import com.meltavex.chimesns.android.feed.view.FeedViewHolder;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

public class MultiPhotoDetailLoader extends BaseFeedDetailLoader {

    public MultiPhotoDetailLoader(long ownerId, long userId, long feedId) {
        super(ownerId, userId, feedId);
    }

    @Override
    public final FeedModelLoader getModelLoader() {
        // Built only when the field is still null, so every later loadFeedModel call goes through
        // the same MultiPhotoModelLoader.
        if (modelLoader == null) {
            modelLoader = new MultiPhotoModelLoader(ownerId, userId, feedId);
        }
        return modelLoader;
    }

    @Override
    public final FeedViewHolder createViewHolder(Activity activity, ViewGroup container) {
        return FeedViewTemplate.MULTI_IMAGE.createDetailViewHolder(activity, container);
    }

    @Override
    protected final int getCommentType() {
        return 4;
    }
}
