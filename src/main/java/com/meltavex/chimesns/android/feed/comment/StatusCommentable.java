/*
 * Performs comment deletion and replies for a status item identified by a source id and an owner
 * id. Deletion uses FeedHttpService.deleteComment with type value 25, and replies use
 * addStatusComment. Each response object passes its outcome to the caller's OnCommentCallback by
 * posting onto the application handler: onSuccess from handleObject, and onFailure with a fixed
 * message from handleResult once the inherited handling has run, unless the request was canceled.
 */
package com.meltavex.chimesns.android.feed.comment;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;

/**
 * 新鲜事-状态评论/回复
 */

public class StatusCommentable extends BaseFeedCommentable {
    private long sourceId;
    private long ownerId;

    public StatusCommentable(long sourceId, long ownerId) {
        this.sourceId = sourceId;
        this.ownerId = ownerId;
    }

    @Override
    public final void deleteComment(final long refId, final OnCommentCallback callback) {
        // The fixed type value 25 is sent along with sourceId, ownerId and the comment's refId.
        FeedHttpService.deleteComment(sourceId, ownerId, refId, 25, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, JsonObject jsonObject) {
                if (callback != null) {
                    // Posting moves the success callback onto the handler's thread.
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
                // The inherited handling always runs first; the failure post follows only with a
                // callback and an uncanceled request.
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
        // Replies use addStatusComment, with content and refId passed through unchanged.
        FeedHttpService.addStatusComment(sourceId, ownerId, content, refId, new DefaultResponse() {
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
        // The empty string forces text concatenation: sourceId 6 and ownerId 70 give "670", not
        // 76.
        return sourceId + "" + ownerId;
    }
}
