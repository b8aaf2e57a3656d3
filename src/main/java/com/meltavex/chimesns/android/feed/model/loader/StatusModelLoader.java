/*
 * Fetches a status and delivers the parsed StatusGetEntity unchanged except for feedId. The
 * GsonResponse callback casts the result and posts the rest to RenrenApplication's handler. There
 * a zero error code stamps this loader's feedId and calls onSuccess, while any other code goes to
 * onError with the server's code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.StatusGetEntity;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

/**
 * Loads a status through getStatus. The parsed StatusGetEntity is itself the StatusModel handed
 * to onSuccess.
 */
public class StatusModelLoader implements FeedModelLoader<StatusModel> {
    /**
     * ownerId and sourceId are protected and mutable for subclasses; feedId is final and ends up
     * on the entity.
     */
    protected long ownerId;
    protected long sourceId;
    final long feedId;

    public StatusModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId = feedId;
    }

    @Override
    public final void load(final FeedModelLoaderCallback<StatusModel> callback) {
        // getStatus takes ownerId before sourceId.
        FeedHttpService.getStatus(ownerId, sourceId, new GsonResponse(StatusGetEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final StatusGetEntity entity = (StatusGetEntity) response;
                // Posting puts the callback on that handler's thread instead of the thread that
                // delivered the response.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                                entity.feedId = feedId;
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
