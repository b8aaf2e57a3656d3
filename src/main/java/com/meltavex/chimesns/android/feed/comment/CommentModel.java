/*
 * Read-only accessors for a comment's id, time and content and its author's id, name, head URL and
 * title.
 */
package com.meltavex.chimesns.android.feed.comment;

/**
 * 评论数据接口
 **/

public interface CommentModel {
    long getCommentId();

    long getUserId();

    long getCommentTime();

    String getCommentContent();

    String getUserName();

    String getHeadUrl();

    //评论人的title
    String getUserTitle();
}
