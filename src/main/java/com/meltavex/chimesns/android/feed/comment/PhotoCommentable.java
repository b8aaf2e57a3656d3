/*
 * Sends delete and reply requests for comments on a photo item, keyed by a source id plus either
 * an album id or a user id. The constructor zeroes the user id whenever an album id is given, so
 * at most one of the two is nonzero, and the delete type value depends on which one that is.
 * Results reach the OnCommentCallback through the application handler: onSuccess from
 * handleObject, and onFailure from handleResult when the request was not canceled.
 */
package com.meltavex.chimesns.android.feed.comment;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

/**
 * 新鲜事-图片评论/回复
 */

public class PhotoCommentable extends BaseFeedCommentable {
    private long sourceId;
    private long ownerId;
    private long albumId;

    public PhotoCommentable(long sourceId, long albumId, long userId) {
        this.sourceId = sourceId;
        this.albumId = albumId;
        this.ownerId = userId;

        // Example: PhotoCommentable(5, 7, 9) stores albumId 7 and ownerId 0, while
        // PhotoCommentable(5, 0, 9) keeps ownerId 9.
        if (this.albumId != 0) {
            this.ownerId = 0;
        }
    }

    @Override
    public final void deleteComment(final long refId, final OnCommentCallback callback) {
        // The owner argument is the album id when there is one, otherwise the user id.
        long ownerid = albumId == 0 ? ownerId : albumId;
        // Type value is 3 with an album, 4 with only a user id, and 0 when both are zero; for (5,
        // 7, 9) this sends owner 7 with type 3.
        FeedHttpService.deleteComment(sourceId, ownerid, refId, albumId != 0 ? 3 : (ownerId != 0 ? 4 : 0), new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject jsonObject) {
                if (callback != null) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public final void handleResult(INetRequest req, JsonValue result, boolean canceled) {
                super.handleResult(req, result, canceled);
                if (callback != null && !canceled) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("Delete Failed");
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void replyComment(String content, long refId, final OnCommentCallback callback) {
        // Replies pass ownerId and albumId separately, so when an album is set the zeroed ownerId
        // is passed as 0.
        FeedHttpService.addPhotoComment(sourceId, ownerId, albumId, content, refId, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject jsonObject) {
                if (callback != null) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public final void handleResult(INetRequest req, JsonValue result, boolean canceled) {
                // The inherited handling runs before the failure post, whether or not a callback
                // was given.
                super.handleResult(req, result, canceled);
                if (callback != null && !canceled) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("Reply Failed");
                        }
                    });
                }
            }
        });
    }

    @Override
    public final String getKey() {
        // The leading empty string makes every + a concatenation: ids 5, 0 and 7 give "507".
        return "" + sourceId + ownerId + albumId;
    }
}
