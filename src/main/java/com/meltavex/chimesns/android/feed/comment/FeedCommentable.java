/*
 * Declares comment operations for a feed item: name, add, reply, delete and key. Reply and delete
 * report their results through OnCommentCallback.
 */
package com.meltavex.chimesns.android.feed.comment;

/**
 * 定义对评论列表、回复评论的功能
 */

public interface FeedCommentable {
    String getName();

    void addComment(String content);

    void replyComment(String content, long refId, OnCommentCallback callback);

    void deleteComment(long refId, OnCommentCallback callback);

    String getKey();

    interface OnCommentCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
