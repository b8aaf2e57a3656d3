/*
 * Loads a shared item through FeedHttpService.getShare and reports it as a single-photo model. The
 * parsed ShareGetEntity is posted to the application handler. There, error code 0 leads to
 * onSuccess with a ShareGetSinglePhotoModel wrapping the entity, and any other code leads to
 * onError with the entity's code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.ShareGetEntity;
import com.meltavex.chimesns.android.feed.model.ShareGetSinglePhotoModel;
import com.meltavex.chimesns.android.feed.model.ShareSinglePhotoModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

public class ShareSinglePhotoModelLoader implements FeedModelLoader<ShareSinglePhotoModel> {
	protected long ownerId;
	protected long sourceId;
	/**
	 * Kept only to be copied onto the entity on success; the request uses the owner and source ids
	 * alone.
	 */
	final long feedId;
    public ShareSinglePhotoModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId = feedId;
    }
    @Override
    public final void load(final FeedModelLoaderCallback<ShareSinglePhotoModel> callback) {
         new StringBuilder().append("load: mOwnerId = ").append(ownerId).append(" mSourceId = ")
.append(sourceId);
        FeedHttpService.getShare(ownerId, sourceId, new GsonResponse(ShareGetEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final ShareGetEntity entity = (ShareGetEntity) response;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the response, success or error, is discarded.
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                            	// Written before the wrapper is constructed, so the wrapper can
                            	// read it from the entity.
                            	entity.feedId = feedId;
                                callback.onSuccess(new ShareGetSinglePhotoModel(entity));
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
