/*
 * Holds one photo as a feed item. The public fields carry the photo, its album, owner and
 * counters, plus nested like, privacy, forward and share objects, and the overridden getters
 * expose them to the feed through SinglePhotoModel and FeedShareable. Most getters return a field
 * directly, but the like getters and setters read and write through the nested LikeEntity, so like
 * must be set before they are called. The presenter, commentable and share helpers are built fresh
 * on each call from this object's current values. The Parcel constructor and writeToParcel move
 * the same fields in the same order, which lets CREATOR rebuild a copy from a Parcel.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.PhotoCommentable;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.SinglePhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.SinglePhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public class PhotosGetEntity extends BaseGsonEntity implements SinglePhotoModel, FeedShareable {

    /**
     * feedListType 用于标记feed在哪个列表中存在
     */
    public int feedListType;

    /**
     * Starts as an empty PrivacyRelationInfo, so getRelation returns non-null until setRelation
     * replaces it; setRelation accepts null, after which getRelation returns null.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();

    /**
     * Package-private accessor; inside this class status_forward is assigned only when the object
     * is rebuilt from a Parcel.
     */
    FeedEntity.StatusForward getStatus_forward() {
        return status_forward;
    }

    @Override
    public long getFeedId() {
        return feedId;
    }

    /**
     * Not read or written by the Parcel methods, so a copy rebuilt through CREATOR has feedId 0.
     */
    public long feedId;

    public int share_count;
    public int album_type;

    public PrivacyEntity privacy;

    /**
     * Width of the img_large image; getPhotoWidth reports this and getPhotoHeight reports
     * img_large_height, not the origin size.
     */
    public int img_large_width;

    public int view_count;

    public int img_origin_height;

    public long album_id;

    /**
     * Photo id: both getSourceId and getPhotoId return it, so getInternalShareable passes this
     * value twice.
     */
    public long id;

    @Override
    public long getSourceId() {
        return id;
    }

    public int img_large_height;

    public int sourceControl;

    public String user_name;

    public String img_head;

    public String caption;

    public int img_origin_width;

    public long time;

    public int album_control;

    public String user_head_url;

    public String album_name;

    public String img_xxlarge;

    public int comment_count;

    public LikeEntity like;

    public int password_protected;

    public String img_origin;

    public String img_large;

    public long user_id;

    public String img_main;

    private FeedEntity.StatusForward status_forward;

    public ShareEntity share;

    public PhotosGetEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value. Each nested object is read
     * with its own class's loader and comes back null if it was written as null.
     */
    protected PhotosGetEntity(Parcel in) {
        this.share_count = in.readInt();
        this.album_type = in.readInt();
        this.privacy = in.readParcelable(PrivacyEntity.class.getClassLoader());
        this.img_large_width = in.readInt();
        this.view_count = in.readInt();
        this.img_origin_height = in.readInt();
        this.album_id = in.readLong();
        this.id = in.readLong();
        this.img_large_height = in.readInt();
        this.sourceControl = in.readInt();
        this.user_name = in.readString();
        this.img_head = in.readString();
        this.caption = in.readString();
        this.img_origin_width = in.readInt();
        this.time = in.readLong();
        this.album_control = in.readInt();
        this.user_head_url = in.readString();
        this.album_name = in.readString();
        this.img_xxlarge = in.readString();
        this.comment_count = in.readInt();
        this.like = in.readParcelable(LikeEntity.class.getClassLoader());
        this.password_protected = in.readInt();
        this.img_origin = in.readString();
        this.img_large = in.readString();
        this.user_id = in.readLong();
        this.img_main = in.readString();
        this.status_forward = in.readParcelable(FeedEntity.StatusForward.class.getClassLoader());
        this.share = in.readParcelable(ShareEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<PhotosGetEntity> CREATOR = new Parcelable.Creator<PhotosGetEntity>() {
        @Override
        public PhotosGetEntity createFromParcel(Parcel source) {
            return new PhotosGetEntity(source);
        }

        @Override
        public PhotosGetEntity[] newArray(int size) {
            return new PhotosGetEntity[size];
        }
    };

    @Override
    public String getContentText() {
        return caption;
    }

    /**
     * Wraps this object in a new CommonFeedPresenter on every call, so a caller that needs one
     * presenter across calls must keep the returned instance.
     */
    @Override
    public FeedPresenter getPresenter() {
        return new CommonFeedPresenter(this);
    }

    /**
     * Built from user_id and id with a fixed third argument; a new instance on every call.
     */
    @Override
    public FeedCommentable getCommentable() {
        return new PhotoCommentable(getUserId(), getPhotoId(), 0);
    }

    @Override
    public long getFeedTime() {
        return time;
    }

    // type code of a single-photo feed
    @Override
    public int getFeedType() {
        return 701;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public String getHeadUrl() {
        return user_head_url;
    }

    /**
     * Joins workJob and workCompany with " · ", so "Engineer" and "Studio" give "Engineer ·
     * Studio"; StringBuilder appends a null part as the text null, and the separator is always
     * present.
     */
    @Override
    public String getWokeSpace() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(workJob).append(" · ").append(workCompany);
        return stringBuilder.toString();
    }

    /**
     * Not part of the parcel, so both fields are null in a copy rebuilt through CREATOR.
     */
    public String workJob;
    public String workCompany;

    @Override
    public int getFeedListType() {
        return feedListType;
    }

    @Override
    public void setFeedListType(int type) {
        this.feedListType = type;
    }

    @Override
    public int getCommentCount() {
        return comment_count;
    }

    /**
     * Reads like.like_count, so like must be non-null; the same precondition holds for isLiked,
     * getLikeGidStr, setIsLiked and setLikeCount.
     */
    @Override
    public int getLikeCount() {
        return like.like_count;
    }

    @Override
    public int getPhotoHeight() {
        return img_large_height;
    }

    @Override
    public long getPhotoId() {
        return id;
    }

    /**
     * Decided from the img_large URL through ImageUtil.isGifUrl rather than from a stored flag, so
     * changing what getPhotoUrl returns also changes this result.
     */
    @Override
    public boolean isGif() {
        return ImageUtil.isGifUrl(getPhotoUrl());
    }

    @Override
    public String getPhotoUrl() {
        return img_large;
    }

    @Override
    public int getPhotoWidth() {
        return img_large_width;
    }

    @Override
    public String getPreviewPhotoUrl() {
        return img_main;
    }

    @Override
    public int getShareCount() {
        return share_count;
    }

    @Override
    public long getUserId() {
        return user_id;
    }

    /**
     * True only when is_like is exactly 1; any other stored value, such as 2, reads as not liked.
     */
    @Override
    public boolean isLiked() {
        return like.is_like == 1;
    }

    @Override
    public String getLikeGidStr() {
        return like.gid;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SINGLE_IMAGE;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relationStatus) {
        this.relationStatus = relationStatus;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        return relationStatus;
    }

    /**
     * Stores 1 or 0, the encoding that isLiked checks.
     */
    @Override
    public void setIsLiked(boolean is_liked) {
        this.like.is_like = is_liked ? 1 : 0;
    }

    /**
     * This entity is its own FeedShareable, so share data always reflects the current fields.
     */
    @Override
    public FeedShareable getShareable() {
        return this;
    }

    @Override
    public void setLikeCount(int like_count) {
        this.like.like_count = like_count;
    }

    @Override
    public void setCommentCount(int comment_count) {
        this.comment_count = comment_count;
    }

    @Override
    public void setShareCount(int share_count) {
        this.share_count = share_count;
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new SinglePhotoToTalkShareable(this);
    }

    /**
     * Arguments in order: source id, user id, user name, caption, preview URL (img_main), four
     * fixed values, feed id and photo id. Because getSourceId and getPhotoId both return id, the
     * same value appears first and last.
     */
    @Override
    public FeedInternalShareable getInternalShareable() {
        return new SinglePhotoInterShareable(getSourceId(), getUserId(), getUserName(), getContentText(), getPreviewPhotoUrl(), 0, "", "", 0, getFeedId(), getPhotoId());
    }

    /**
     * Wraps a single privacy_level int, and its parcel form is just that int.
     */
    public static class PrivacyEntity implements Parcelable {
        public int privacy_level;

        public PrivacyEntity() {
        }

        protected PrivacyEntity(Parcel in) {
            this.privacy_level = in.readInt();
        }

        public static final Creator<PrivacyEntity> CREATOR = new Creator<PrivacyEntity>() {
            @Override
            public PrivacyEntity createFromParcel(Parcel source) {
                return new PrivacyEntity(source);
            }

            @Override
            public PrivacyEntity[] newArray(int size) {
                return new PrivacyEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.privacy_level);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that the Parcel constructor reads back. feedId,
     * feedListType, workJob, workCompany and relationStatus are not written, so they take their
     * defaults in the rebuilt copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.share_count);
        dest.writeInt(this.album_type);
        dest.writeParcelable(this.privacy, flags);
        dest.writeInt(this.img_large_width);
        dest.writeInt(this.view_count);
        dest.writeInt(this.img_origin_height);
        dest.writeLong(this.album_id);
        dest.writeLong(this.id);
        dest.writeInt(this.img_large_height);
        dest.writeInt(this.sourceControl);
        dest.writeString(this.user_name);
        dest.writeString(this.img_head);
        dest.writeString(this.caption);
        dest.writeInt(this.img_origin_width);
        dest.writeLong(this.time);
        dest.writeInt(this.album_control);
        dest.writeString(this.user_head_url);
        dest.writeString(this.album_name);
        dest.writeString(this.img_xxlarge);
        dest.writeInt(this.comment_count);
        dest.writeParcelable(this.like, flags);
        dest.writeInt(this.password_protected);
        dest.writeString(this.img_origin);
        dest.writeString(this.img_large);
        dest.writeLong(this.user_id);
        dest.writeString(this.img_main);
        dest.writeParcelable(this.status_forward, flags);
        dest.writeParcelable(this.share, flags);
    }
}
