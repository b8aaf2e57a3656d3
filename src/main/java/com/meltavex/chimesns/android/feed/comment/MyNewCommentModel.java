/*
 * Holds a comment the current user has just written. The text and creation time are fixed at
 * construction, the id is always 0, and the author fields are read from AccountManager's current
 * account on every call.
 */
package com.meltavex.chimesns.android.feed.comment;

import com.meltavex.chimesns.android.account.AccountManager;

/**
 * 新评论暂存实体
 */

public class MyNewCommentModel implements CommentModel {
    private String commentContent;
    private long commentTime;

    public MyNewCommentModel(String content) {
        commentContent = content;
        // Timestamp in milliseconds since the epoch, taken once when the object is created.
        commentTime = System.currentTimeMillis();
    }

    @Override
    public long getCommentId() {
        return 0;
    }

    @Override
    public String getCommentContent() {
        return commentContent;
    }

    @Override
    public long getCommentTime() {
        return commentTime;
    }

    @Override
    public long getUserId() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    @Override
    public String getHeadUrl() {
        return AccountManager.INSTANCE.getAccount().headUrl;
    }

    @Override
    public String getUserName() {
        return AccountManager.INSTANCE.getAccount().username;
    }

    @Override
    public String getUserTitle() {
        // Joins company and job with "/". A null part shows as "null".
        return AccountManager.INSTANCE.getAccount().company + "/" + AccountManager.INSTANCE.getAccount().job;
    }
}
