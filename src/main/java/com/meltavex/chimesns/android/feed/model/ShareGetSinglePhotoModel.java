/*
 * Adapts a ShareGetEntity for a re-shared single-photo post to the single-photo feed model, and
 * acts as its own FeedShareable. Every accessor reads or writes the wrapped entity. Its photo_info
 * object supplies the preview and large image, the size and id, and the original author's avatar.
 * Parceling writes only the entity, which the Parcel constructor reads back, so the entity is the
 * whole state. Presenter, commentable and share payloads are built on demand from the same
 * getters.
 */
package com.meltavex.chimesns.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareCommentable;
import com.meltavex.chimesns.android.feed.entity.ShareGetEntity;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.SinglePhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareSinglePhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public class ShareGetSinglePhotoModel  implements ShareSinglePhotoModel ,FeedShareable{
    /**
     * The only state, kept by reference, so the setters also change the caller's entity.
     */
    private ShareGetEntity mEntity;

    public ShareGetSinglePhotoModel(ShareGetEntity entity) {
        mEntity = entity;
    }

    // ===========================================================
    // FeedTypeWrapper
    // ===========================================================

    @Override
    public int getFeedType() {
        // Constant code that is not read from the entity.
        return 103;
    }

    // ===========================================================
    // FeedEntity
    // ===========================================================
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single write matches the single read in the Parcel constructor, so keep both in
        // step.
        dest.writeParcelable(mEntity, flags);
    }

    // ===========================================================
    // FeedPresenterWrapper
    // ===========================================================
    @Override
    public FeedPresenter getPresenter() {
        // Each call makes a new presenter that wraps this model.
        return new CommonFeedPresenter(this);
    }

    // ===========================================================
    // FeedShareableWrapper
    // ===========================================================
    @Override
    public FeedShareable getShareable() {
        return this;
    }

    // ===========================================================
    // FeedCommentableWrapper
    // ===========================================================
    @Override
    public FeedCommentable getCommentable() {
        // Keyed by the sharer's user id and this share's entity id.
        return new ShareCommentable(getUserId(), getSourceId());
    }

    // ===========================================================
    // FeedViewWrapper
    // ===========================================================
    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_SINGLE_IMAGE;
    }


    public static final Parcelable.Creator<ShareGetSinglePhotoModel> CREATOR = new Parcelable.Creator<ShareGetSinglePhotoModel>() {
        public ShareGetSinglePhotoModel createFromParcel(Parcel source) {
            return new ShareGetSinglePhotoModel(source);
        }

        public ShareGetSinglePhotoModel[] newArray(int size) {
            return new ShareGetSinglePhotoModel[size];
        }
    };

    protected ShareGetSinglePhotoModel(Parcel in) {
        // ShareGetEntity's class loader lets the nested Parcelable be resolved.
        this.mEntity = in.readParcelable(ShareGetEntity.class.getClassLoader());
    }
    // ===========================================================
    // FeedShareInfo
    // ===========================================================
    @Override
    public long getUserId() {
        return mEntity.user_id;
    }

    @Override
    public String getUserName() {
        return mEntity.user_name;
    }

    @Override
    public String getHeadUrl() {
        return mEntity.head_url;
    }

    @Override
    public String getContentText() {
        return mEntity.forward_comment;
    }

    @Override
    public String getPreviewPhotoUrl() {
        // The preview uses the main image and getPhotoUrl the large one. Every photo accessor
        // needs photo_info to be non-null.
        return mEntity.photo_info.img_main;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        return mEntity.relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relation) {
        mEntity.relationStatus = relation;
    }

    @Override
    public String getLikeGidStr() {
        // The like gid, flag and count come from the entity's like object, which must be non-null.
        return mEntity.like.gid;
    }

    @Override
    public boolean isLiked() {
        // The flag is stored as an int. Only 1 means liked, and setIsLiked writes 1 or 0.
        return mEntity.like.is_like == 1;
    }

    @Override
    public void setIsLiked(boolean isLiked) {
        mEntity.like.is_like = isLiked ? 1 : 0;

    }

    @Override
    public int getCommentCount() {
        return mEntity.comment_count;
    }

    public void setCommentCount(int commentCount) {
        mEntity.comment_count = commentCount;
    }

    @Override
    public int getLikeCount() {
        return mEntity.like.like_count;

    }

    public void setLikeCount(int likeCount) {
        mEntity.like.like_count = likeCount;
    }

    @Override
    public int getShareCount() {
        return mEntity.share_count;
    }

    public void setShareCount(int shareCount) {
        mEntity.share_count = shareCount;
    }

    public void setFeedListType(int feedListType) {
        mEntity.feedListType = feedListType;
    }

    @Override
    public int getFeedListType() {
        return mEntity.feedListType;
    }

    @Override
    public long getFeedTime() {
        return mEntity.time;
    }

    @Override
    public long getFeedId() {
        return mEntity.feedId;
    }

    @Override
    public long getSourceId() {
        return mEntity.id;
    }
    @Override
    public String getWokeSpace() {
        // Joins job and company with " · ", so "Agent" and "Realty" give "Agent · Realty".
        return mEntity.workJob + " · " + mEntity.workCompany;
    }
    // ===========================================================
    // SinglePhotoModelShareWrapper
    // ===========================================================
    @Override
    public String getPhotoUrl() {
        return mEntity.photo_info.img_large;
    }

    @Override
    public int getPhotoWidth() {
        // Width and height describe the large image that getPhotoUrl returns.
        return mEntity.photo_info.img_large_width;
    }

    @Override
    public int getPhotoHeight() {
        return mEntity.photo_info.img_large_height;
    }

    @Override
    public long getPhotoId() {
        return mEntity.photo_info.id;
    }

    // ===========================================================
    // FeedShareSinglePhotoModel
    // ===========================================================
    @Override
    public int getShareSrcFeedType() {
        // Constant code for the original post's type, independent of the entity.
        return 701;
    }

    @Override
    public long getShareSrcUserId() {
        return mEntity.source_owner_id;
    }

    @Override
    public String getShareSrcUserName() {
        return mEntity.source_owner_name;
    }

    @Override
    public String getShareSrcContent() {
        // The original post's text is taken from the entity's title field.
        return mEntity.title;
    }

    @Override
    public String getShareSrcUserHeadUrl() {
        // The original author's avatar comes from photo_info, not from a top-level entity field.
        return mEntity.photo_info.user_head_url;
    }

    @Override
    public long getShareSrcSourceId() {
        return mEntity.source_id;
    }

    @Override
    public String getShareSrcUserTitle() {
        // Company, then job, with a slash between them, the reverse of getWokeSpace's order.
        return mEntity.workCompany + "/" + mEntity.workJob;
    }

    @Override
    public String getSourceOwnerUserName() {
        // The nested share record's owner name wins when present; otherwise the name falls back to
        // source_owner_name.
        if (mEntity.getShare() != null) {
            return mEntity.getShare().getOwner_name();
        } else {
            return mEntity.source_owner_name;
        }
    }

    @Override
    public String getSourceOwnerContent() {
        // Null, not empty, when there is no nested share record.
        if (mEntity.getShare() != null) {
            return mEntity.getShare().getComment();
        } else {
            return null;
        }
    }

    // ===========================================================
    // InternalShareWrapper
    // ===========================================================

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Fills the in-app share payload with this share's id, author, comment and preview URL. It
        // then adds the original owner's id, name and title-based content from the getShareSrc
        // getters, the share-source id, this share's id again and the photo id.
        return new SinglePhotoInterShareable(this.getSourceId(), this.getUserId(), this.getUserName(), this.getContentText(),
                this.getPreviewPhotoUrl(), this.getShareSrcUserId(), this.getShareSrcUserName(), this.getShareSrcContent(),
                this.getShareSrcSourceId(),this.getSourceId(),this.getPhotoId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        // Hands this model itself to the talk shareable, not copied values.
        return new ShareSinglePhotoToTalkShareable(this);
    }

    @Override
    public boolean isGif() {
        // GIF detection runs through ImageUtil on the large photo URL, so it also relies on
        // photo_info.
        return ImageUtil.isGifUrl(getPhotoUrl());
    }
}
