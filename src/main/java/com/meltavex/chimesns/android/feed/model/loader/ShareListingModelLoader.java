/*
 * Fetches a shared listing through the share endpoint and delivers the parsed
 * ShareListingGetEntity itself as the model. The GsonResponse callback casts the result and posts
 * a Runnable to RenrenApplication's handler. There a zero error code stamps feedId and fills the
 * inner entity, then calls onSuccess; any other code goes to onError. It uses the same endpoint as
 * the share link loader but parses into a different entity class.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.entity.ShareListingGetEntity;
import com.meltavex.chimesns.android.feed.model.ShareListingModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

/**
 * Fetches a shared listing through getShare. The shared listing's details, JSON in description,
 * are parsed into mInnerEntity before the entity, itself the ShareListingModel, is handed on.
 */
public class ShareListingModelLoader implements FeedModelLoader<ShareListingModel> {
    /**
     * ownerId and sourceId may be changed by a subclass before load. feedId is final and only
     * copied onto the result.
     */
    protected long ownerId;
    protected long sourceId;
    final long feedId;

    public ShareListingModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId = feedId;
    }

    @Override
    public final void load(final FeedModelLoaderCallback<ShareListingModel> callback) {
        // Same getShare call and argument order as the share link loader; only the target class
        // given to GsonResponse differs.
        FeedHttpService.getShare(ownerId, sourceId, new GsonResponse(ShareListingGetEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final ShareListingGetEntity entity = (ShareListingGetEntity) response;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the response is parsed but nothing is delivered.
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                                entity.feedId = feedId;
                                // The listing details come from description here, not content as
                                // in the plain listing loader. Null text leaves mInnerEntity null,
                                // since Gson returns null for it.
                                entity.mInnerEntity = new Gson().fromJson(entity.description, ListingInnerEntity.class);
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
