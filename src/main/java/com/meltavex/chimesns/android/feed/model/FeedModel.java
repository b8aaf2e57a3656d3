/*
 * Defines what a feed item gives the feed: author avatar, name and work line, content text, ids
 * and time, and like state. It also carries like, comment and share counts that can be changed,
 * and a privacy relation and list type that can be set. Factories supply the item's presenter,
 * commentable, shareable and view template. Because it extends Parcelable, items can travel in a
 * Parcel.
 */
package com.meltavex.chimesns.android.feed.model;

import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public interface FeedModel extends Parcelable {
    String getHeadUrl();

    String getUserName();

    String getContentText();

    int getFeedListType();

    FeedPresenter getPresenter();

    FeedCommentable getCommentable();

    FeedShareable getShareable();

    PrivacyRelationInfo getRelation();

    void setFeedListType(int feedListType);

    void setRelation(PrivacyRelationInfo relation);

    String getLikeGidStr();

    void setIsLiked(boolean i);

    int getLikeCount();

    void setLikeCount(int likeCount);

    int getCommentCount();

    void setCommentCount(int commentCount);

    int getShareCount();

    void setShareCount(int shareCount);

    long getUserId();

    String getWokeSpace();

    long getSourceId();

    boolean isLiked();

    long getFeedTime();

    long getFeedId();


    FeedViewTemplate getViewTemplate();

    int getFeedType();
}
