/*
 * Fetches an album's photos through FeedHttpService.getPhotosByAlbum and delivers the parsed
 * MultiPhotoEntity to a FeedModelLoaderCallback. The constructor fixes the owner, source and feed
 * ids. load sends the request, then hands the response to the application handler, which calls the
 * callback with either the entity or its error code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.MultiPhotoEntity;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

public class MultiPhotoModelLoader implements FeedModelLoader<MultiPhotoModel> {
	protected long ownerId;
	protected long sourceId;
    /**
     * Not sent with the request; it is only stamped onto a successful result so the model knows
     * which feed item it belongs to.
     */
    final long feedId;
    public MultiPhotoModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId=feedId;
    }
    @Override
    public final void load(final FeedModelLoaderCallback<MultiPhotoModel> callback) {
      new StringBuilder().append("load: mOwnerId = ").append(ownerId).append(" mSourceId = ")
.append(sourceId);
        // The class passed to GsonResponse decides what the response body is parsed into, and the
        // cast to MultiPhotoEntity below relies on it.
        FeedHttpService.getPhotosByAlbum(ownerId, sourceId,new GsonResponse(MultiPhotoEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final MultiPhotoEntity entity = (MultiPhotoEntity) response;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the response is dropped and nothing is reported.
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                            	entity.mFeedId=feedId;
                                callback.onSuccess(entity);
                            } else {
                                callback.onError(entity.getError_code(), entity.getError_msg());
                            }
                        }
                    }
                });
            }
        });
    }
}
