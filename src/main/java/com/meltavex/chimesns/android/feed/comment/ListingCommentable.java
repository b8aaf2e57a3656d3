/*
 * Sends delete and reply requests for comments on one item, which is identified by a source id and
 * an owner id. Each request gets a DefaultResponse that hands the outcome to the caller's
 * OnCommentCallback by posting onto the application handler. handleObject posts onSuccess, while
 * handleResult first runs the inherited handling and then posts onFailure with a fixed message
 * unless the request was canceled. A null callback turns both into no-ops. getKey builds a string
 * key from the two ids.
 */
package com.meltavex.chimesns.android.feed.comment;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;

/**
 * 列表评论/回复
 */

public class ListingCommentable extends BaseFeedCommentable {
    private long sourceId;
    private long ownerId;

    public ListingCommentable(long sourceId, long ownerId) {
        this.sourceId = sourceId;
        this.ownerId = ownerId;
    }

    @Override
    public final void deleteComment(final long refId, final OnCommentCallback callback) {
        // Deletion is sent with the fixed type value 2 alongside the two ids and the comment's
        // refId.
        FeedHttpService.deleteComment(sourceId, ownerId, refId, 2, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject jsonObject) {
                if (callback != null) {
                    // Posting rather than calling directly runs the callback on the handler's
                    // thread.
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
                // Canceled requests report neither success nor failure.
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
        // Replies go through addComment, with content and refId passed through unchanged.
        FeedHttpService.addComment(sourceId, ownerId, content, refId, (NetCallback) new DefaultResponse() {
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
                            callback.onFailure("Reply Failed");
                        }
                    });
                }
            }
        });
    }

    @Override
    public final String getKey() {
        // The empty string forces string concatenation instead of adding the two longs: sourceId
        // 12 and ownerId 345 give "12345", not "357".
        return sourceId + "" + ownerId;
    }

}
