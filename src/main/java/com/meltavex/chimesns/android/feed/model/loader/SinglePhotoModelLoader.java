/*
 * Fetches one photo via FeedHttpService.getPhotos and returns the parsed PhotosGetEntity itself as
 * the SinglePhotoModel, with no wrapper. The response is posted to the application handler. There,
 * a zero error code stamps the feed id onto the entity and calls onSuccess. Any nonzero code calls
 * onError with the entity's code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.PhotosGetEntity;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

public class SinglePhotoModelLoader implements FeedModelLoader<SinglePhotoModel> {
	protected long ownerId;
	protected long sourceId;
    final long feedId;
    public SinglePhotoModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId=feedId;
    }
    @Override
    public final void load(final FeedModelLoaderCallback<SinglePhotoModel> callback) {
    	 new StringBuilder().append("load: mOwnerId = ").append(ownerId).append(" mSourceId = ")
.append(sourceId);
        // PhotosGetEntity.class tells GsonResponse what to parse into, and the cast below depends
        // on it.
        FeedHttpService.getPhotos(ownerId, sourceId, new GsonResponse(PhotosGetEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final PhotosGetEntity entity = (PhotosGetEntity) response;
                // Posting moves the callback out of the response method onto the application
                // handler, so callers receive results there.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                            	entity.feedId=feedId;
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
