/*
 * Fetches one listing and delivers it to a FeedModelLoaderCallback through the handler from
 * RenrenApplication.getHandler(). The network result arrives in GsonResponse.onSuccess and is cast
 * to ListingGetEntity. The rest runs in a posted Runnable: a zero error code stamps the entity
 * with this loader's feedId and fills its inner entity before onSuccess, and any other code goes
 * to onError with the server's code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.entity.ListingGetEntity;
import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

/**
 * Loads a listing through getListing. The house details in the entity's JSON content are parsed
 * into mInnerEntity before the entity, itself the ListingModel, is handed to onSuccess.
 */
public class ListingModelLoader implements FeedModelLoader<ListingModel> {
    /**
     * ownerId and sourceId are protected and not final, so a subclass may change them before load.
     * feedId is final and is only copied onto the result.
     */
    protected long ownerId;
    protected long sourceId;
    final long feedId;

    public ListingModelLoader(long ownerId, long sourceId, long feedId) {
        this.ownerId = ownerId;
        this.sourceId = sourceId;
        this.feedId = feedId;
    }

    @Override
    public final void load(final FeedModelLoaderCallback<ListingModel> callback) {
        // getListing takes sourceId before ownerId, the reverse order of getShare and getStatus.
        FeedHttpService.getListing(sourceId, ownerId, new GsonResponse(ListingGetEntity.class) {
            @Override
            public final void onSuccess(INetRequest req, final BaseGsonEntity response) {
                final ListingGetEntity entity = (ListingGetEntity) response;
                // Posted rather than run in place, so the entity changes and the callback happen
                // on that handler's thread, whatever thread onSuccess was called on.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still sends the request; the result is then dropped.
                        if (callback != null) {
                            if (entity.getError_code() == 0) {
                                entity.feedId = feedId;
                                // A new Gson is made for each response. Gson's fromJson(String)
                                // returns null for null text, which leaves mInnerEntity null.
                                entity.mInnerEntity = new Gson().fromJson(entity.content, ListingInnerEntity.class);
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
