/*
 * Adapts a ShareGetEntity for a re-shared link to LinkModel, and acts as its own FeedShareable.
 * Top-level entity fields supply both the link data (url, title, description, photo) and the
 * sharer's data. The setters write counts, relation and list type back into that same entity. The
 * entity holds no photo id or size for a link, so they are reported as 0. Parceling carries only
 * the entity, and share payloads and the commentable are built on demand.
 */
package com.meltavex.chimesns.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareLinkCommentable;
import com.meltavex.chimesns.android.feed.entity.ShareGetEntity;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.ShareLinkInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareLinkToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public class ShareLinkGetModel  implements LinkModel, FeedShareable{
    /**
     * The only state, kept by reference, so the setters change the caller's entity.
     */
    private ShareGetEntity mEntity;

    public ShareLinkGetModel(ShareGetEntity entity) {
        mEntity = entity;
    }

    // ===========================================================
    // FeedTypeWrapper
    // ===========================================================

    @Override
    public int getFeedType() {
        // Constant code that is not read from the entity.
        return 107;
    }
    // ===========================================================
    // FeedPresenterWrapper
    // ===========================================================
    @Override
    public FeedPresenter getPresenter() {
        return new CommonFeedPresenter(this);
    }

    // ===========================================================
    // FeedCommentableWrapper
    // ===========================================================
    @Override
    public FeedCommentable getCommentable() {
        // Uses the link-specific commentable, keyed by the sharer's user id and this share's
        // entity id.
        return new ShareLinkCommentable(getUserId(), getSourceId());
    }

    // ===========================================================
    // FeedShareableWrapper
    // ===========================================================
    @Override
    public FeedShareable getShareable() {
        // Returns this, so the model's getInternalShareable and getToTalkShareable serve as the
        // share actions.
        return this;
    }

    // ===========================================================
    // FeedViewWrapper
    // ===========================================================
    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_LINK;
    }

    // ===========================================================
    // FeedEntity
    // ===========================================================
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The only field written, and the Parcel constructor reads exactly this one value back.
        dest.writeParcelable(mEntity, flags);
    }


    /**
     * Parcelable creator; createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ShareLinkGetModel> CREATOR = new Parcelable.Creator<ShareLinkGetModel>() {
        public ShareLinkGetModel createFromParcel(Parcel source) {
            return new ShareLinkGetModel(source);
        }

        public ShareLinkGetModel[] newArray(int size) {
            return new ShareLinkGetModel[size];
        }
    };

    protected ShareLinkGetModel(Parcel in) {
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
        // The preview and getPhotoUrl both return the same photo field, because this model has no
        // separate large image.
        return mEntity.photo;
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
        return mEntity.like.gid;
    }

    @Override
    public boolean isLiked() {
        // The flag is an int where only 1 means liked, and setIsLiked stores 1 or 0. All like data
        // needs a non-null like object.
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

    public String getWokeSpace() {
        // Joins job and company with " · ", so "Agent" and "Realty" give "Agent · Realty". A null
        // part shows as "null".
        return mEntity.workJob + " · " + mEntity.workCompany;
    }
    // ===========================================================
    // LinkModelShareWrapper
    // ===========================================================

    @Override
    public String getPhotoUrl() {
        return mEntity.photo;
    }

    @Override
    public String getDescription() {
        return mEntity.description;
    }

    @Override
    public String getTitle() {
        return mEntity.title;
    }

    @Override
    public String getShareComment() {
        // Same value as getContentText: the sharer's forwarding comment.
        return mEntity.forward_comment;
    }

    @Override
    public String getLinkUrl() {
        return mEntity.url;
    }

    @Override
    public long getPhotoId() {
        // The entity holds no photo id or size for a link share, so id, height and width all
        // return 0.
        return 0;
    }

    @Override
    public int getPhotoHeight() {
        return 0;
    }

    @Override
    public int getPhotoWidth() {
        return 0;
    }

    // ===========================================================
    // InternalShareWrapper
    // ===========================================================

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Builds the in-app share payload from this share's id, author, comment and photo. Literal
        // zeros fill the two numeric original-owner slots. The title and link URL stand where the
        // photo models pass owner name and content. The feed id and the always-zero photo id come
        // last.
        return new ShareLinkInterShareable(this.getSourceId(), this.getUserId(), this.getUserName(), this.getContentText(),
                this.getPreviewPhotoUrl(),0, this.getTitle(), this.getLinkUrl(), 0L,this.getFeedId(), this.getPhotoId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        // Hands this model itself to the talk shareable.
        return new ShareLinkToTalkShareable(this);
    }

    @Override
    public boolean isGif() {
        // The GIF check runs through ImageUtil on the single photo field.
        return ImageUtil.isGifUrl(getPhotoUrl());
    }

}
