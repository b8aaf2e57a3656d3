/*
 * Fetches a share and hands the caller a ShareLinkGetModel built around the parsed ShareGetEntity.
 * The GsonResponse callback casts the response, then posts a Runnable to RenrenApplication's
 * handler. There a zero error code stamps the entity with this loader's feedId and wraps it, while
 * any other code goes to onError with the server's code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.ShareGetEntity;
import com.meltavex.chimesns.android.feed.model.LinkModel;
import com.meltavex.chimesns.android.feed.model.ShareLinkGetModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

/**
 * Fetches a share through getShare and wraps it as a link model, like the share photo loaders.
 */
public class ShareLinkModelLoader implements FeedModelLoader<LinkModel> {
    /**
     * ownerId and sourceId may be changed by a subclass before load. feedId is fixed and only
     * stamped onto the fetched entity.
     */
    protected long ownerId;
    protected long sourceId;
    final long feedId;

    public ShareLinkModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId = feedId;
    }

    @Override
    public final void load(final FeedModelLoaderCallback<LinkModel> callback) {
        // getShare takes ownerId first, unlike getListing.
        FeedHttpService.getShare(ownerId, sourceId, new GsonResponse(ShareGetEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final ShareGetEntity entity = (ShareGetEntity) response;
                // Posting moves the error check and the callback onto that handler's thread.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                                // feedId is set before the entity goes to the ShareLinkGetModel
                                // constructor, so the constructor already sees it.
                                entity.feedId = feedId;
                                callback.onSuccess(new ShareLinkGetModel(entity));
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
