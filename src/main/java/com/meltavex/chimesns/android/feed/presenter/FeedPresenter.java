/*
 * Sets the contract between a feed view and the object that carries out its feed actions. setView
 * binds the view that should receive updates, and each remaining call starts or records one action
 * on the feed.
 */
package com.meltavex.chimesns.android.feed.presenter;

import com.meltavex.chimesns.android.feed.view.FeedView;

/**
 * The actions a feed card or detail page asks of its feed: like, comment, share and the "more"
 * actions. The view is optional and may be set to null when a holder is recycled.
 */
public interface FeedPresenter<T extends FeedView> {
    void setView(T view);

    void setLiked(boolean liked);

    void toggleLike();

    void share();

    void incrementShareCount();

    void setCommentCount2(int commentCount);

    void addComment(String commentText, long replyId);

    void deleteComment(long commentId);

    void unfollow();

    void hideFeed();

    void blockUser();

    void deleteFeed();
}
