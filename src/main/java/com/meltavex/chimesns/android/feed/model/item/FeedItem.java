/*
 * Adapts a FeedEntity to the FeedModel and FeedShareable contracts. Nearly every getter and setter
 * reads or writes the single mFeedEntity, so an update made through one item is seen by anything
 * else holding the same entity. Subclasses choose their own view template and supply a presenter
 * through createFeedPresenter, which getPresenter calls once and caches. Only the entity is
 * parceled, so a restored item builds a new presenter on first use.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;

import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

import java.util.List;

public abstract class FeedItem implements FeedModel, FeedShareable {

    /**
     * Public and shared: subclasses read entity fields directly through it, and it is the only
     * state written to a parcel.
     */
    public FeedEntity mFeedEntity;

    /**
     * Created on demand by getPresenter and never parceled.
     */
    private FeedPresenter mPresenter;

    public FeedItem(FeedEntity feedEntity) {
        mFeedEntity = feedEntity;
    }

    /**
     * Reads the entity back with FeedEntity's class loader, matching writeToParcel, which writes
     * it as a parcelable.
     */
    protected FeedItem(Parcel in) {
        mFeedEntity = in.readParcelable(FeedEntity.class.getClassLoader());
    }

    public long getFeedId() {
        return mFeedEntity.getId();
    }

    public long getUserId() {
        return mFeedEntity.getUser_id();
    }

    public long getSourceId() {
        return mFeedEntity.getSource_id();
    }

    public int getFeedType() {
        return mFeedEntity.getType();
    }

    public int getFeedListType() {
        return mFeedEntity.getFeed_list_type();
    }

    public void setFeedListType(int feedListType) {
        mFeedEntity.setFeed_list_type(feedListType);
    }

    @Override
    public String getUserName() {
        return mFeedEntity.getUser_name();
    }

    public String getHeadUrl() {
        return mFeedEntity.getHead_url();
    }

    /**
     * Joins the job title and workplace name with a middle dot, for example "Engineer · Lab", and
     * returns null when no workplace is set.
     */
    public String getWokeSpace() {
        if (mFeedEntity.workplace != null) {
            return mFeedEntity.workplace.jobTitle + " · " + mFeedEntity.workplace.workplaceName;
        }
        return null;
    }


    public int getShareCount() {
        return mFeedEntity.getShare_count();
    }

    @Override
    public void setShareCount(int count) {
        mFeedEntity.setShare_count(count);
    }

    public String getContentText() {
        return mFeedEntity.getTitle();
    }

    public void setContent(String content) {
        mFeedEntity.setTitle(content);
    }


    @Override
    public long getFeedTime() {
        return mFeedEntity.getTime();
    }

    public int getCommentCount() {
        return mFeedEntity.getComment_count();
    }

    public void setCommentCount(int commentCount) {
        mFeedEntity.setComment_count(commentCount);
    }

    public List<FeedEntity.CommentList> getCommentList() {
        return mFeedEntity.getComment_list();
    }

    public void setCommentList(List<FeedEntity.CommentList> commentList) {
        mFeedEntity.setComment_list(commentList);
    }

    /**
     * Reports not liked when the entity or its like record is missing, and counts only is_like
     * equal to 1 as liked, so a value such as 2 reads as false.
     */
    @Override
    public boolean isLiked() {
        if (mFeedEntity == null)
            return false;

        if (mFeedEntity.getLike() == null)
            return false;

        return mFeedEntity.getLike().getIs_like() == 1;
    }

    @Override
    public void setIsLiked(boolean isLiked) {
        // Stores the flag as 1 or 0 in the existing like record, so a like record must already be
        // present.
        mFeedEntity.getLike().setIs_like(isLiked ? 1 : 0);

    }

    @Override
    public int getLikeCount() {
        final FeedEntity.Like like = mFeedEntity.getLike();
        // A missing like record counts as zero likes.
        return like == null ? 0 : like.getLike_count();
    }

    @Override
    public void setLikeCount(int likeCount) {
        mFeedEntity.getLike().setLike_count(likeCount);

    }

    @Override
    public String getLikeGidStr() {
        return mFeedEntity.getLike().getGid();
    }

    public void setIsFistImg(boolean is) {
        mFeedEntity.isFirstImg = is;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        // A non-null userToUserRelation takes priority, and a new PrivacyRelationInfo is built
        // from its three fields on each call; otherwise the stored relationStatus is returned.
        if (mFeedEntity.userToUserRelation != null) {
            return new PrivacyRelationInfo(
                    mFeedEntity.userToUserRelation.basic_config,
                    mFeedEntity.userToUserRelation.relation,
                    mFeedEntity.userToUserRelation.follow_relation
            );
        }
        return mFeedEntity.relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo privacyRelationInfo) {
        mFeedEntity.relationStatus = privacyRelationInfo;
        // Also pushes the value into userToUserRelation when it exists, because getRelation reads
        // that object ahead of relationStatus.
        if (mFeedEntity.userToUserRelation != null) {
            mFeedEntity.userToUserRelation.updateRelation(privacyRelationInfo);
        }
    }

    @Override
    public FeedShareable getShareable() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mFeedEntity, flags);
    }

    @Override
    public FeedPresenter getPresenter() {
        // The first call builds the presenter through the subclass, and later calls reuse it;
        // there is no synchronization.
        if (mPresenter == null) {
            mPresenter = createFeedPresenter();
        }

        return mPresenter;
    }


    protected abstract FeedPresenter createFeedPresenter();


}
