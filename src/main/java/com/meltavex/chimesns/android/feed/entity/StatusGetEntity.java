/*
 * Holds one status post from the feed, which is a reshare of another post when origin is set, and
 * exposes it through the status model and sharing interfaces. getStatusForwardUserName,
 * getStatusForwardUserId, getStatusForwardContent and getShareSrcSourceId return null or 0 when
 * origin is missing. getShareUserId, getShareUserName, getShareUserHeader and getShareContent read
 * origin directly, so callers check isShareStatus first. Likes are read and changed in place on
 * the LikeEntity, and sharing, commenting and presenting go through helper objects built on each
 * call. Two nested Parcelable types carry the reshared original and the location data.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.StatusCommentable;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.StatusInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.StatusToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

public class StatusGetEntity extends BaseGsonEntity implements StatusModel, FeedShareable{
    public int share_count;
    public String content;
    public int comment_count;
    public OriginEntity origin;
    public LikeEntity like;
    public long time;
    public long id;
    public long user_id;
    public long feedId;
    public String user_name;
    public String head_url;
    /**
     * The field initializer runs before either constructor body, so relationStatus starts as an
     * empty PrivacyRelationInfo rather than null.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();
    public int feedListType;
    public String work_company;
    public String work_job;
    public LbsDataEntity lbs_data;

    /**
     * Private and assigned only in the Parcel constructor, so an entity made with the no-arg
     * constructor returns null from getStatusForward.
     */
    private FeedEntity.StatusForward statusForward;
    public int forward_count;
    public int sourceControl;

    /**
     * Reads fourteen fields in exactly the order writeToParcel writes them; feedId, feedListType,
     * relationStatus, work_company and work_job are not carried and keep their defaults.
     */
    protected StatusGetEntity(Parcel in) {
        share_count = in.readInt();
        // A null written with writeParcelable reads back as null, leaving like null, and the like
        // getters below need it non-null.
        like = in.readParcelable(LikeEntity.class.getClassLoader());
        time = in.readLong();
        id = in.readLong();
        forward_count = in.readInt();
        origin = in.readParcelable(OriginEntity.class.getClassLoader());
        lbs_data = in.readParcelable(LbsDataEntity.class.getClassLoader());
        sourceControl = in.readInt();
        user_name = in.readString();
        content = in.readString();
        head_url = in.readString();
        comment_count = in.readInt();
        user_id = in.readLong();
        statusForward= in.readParcelable(FeedEntity.StatusForward.class.getClassLoader());
    }

    /**
     * Leaves every field at its Java default except relationStatus.
     */
    public StatusGetEntity() {
    }

    /**
     * This and the video and article getters below return fixed false or null because a status
     * carries none of those fields.
     */
    @Override
    public boolean isFirstImg() {
        return false;
    }

    @Override
    public String getVideoViews() {
        return null;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public String getVideoDesc() {
        return null;
    }

    @Override
    public String getArticleTag() {
        return null;
    }

    @Override
    public String getArticleLink() {
        return null;
    }

    @Override
    public String getArticleImg() {
        return null;
    }

    @Override
    public long getSourceId() {
        return id;
    }

    @Override
    public long getUserId() {
        return user_id;
    }

    @Override
    public String getHeadUrl() {
        return head_url;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public long getFeedId() {
        return feedId;
    }

    @Override
    public int getFeedListType() {
        return feedListType;
    }

    @Override
    public void setFeedListType(int type) {
        this.feedListType=type;
    }

    @Override
    public long getFeedTime() {
        return time;
    }

    /**
     * Constant for every instance; not taken from the payload.
     */
    @Override
    public int getFeedType() {
        return 502;
    }

    @Override
    public String getContentText() {
        return content;
    }

    @Override
    public int getCommentCount() {
        return comment_count;
    }

    @Override
    public void setCommentCount(int count) {
        this.comment_count = count;
    }

    @Override
    public int getShareCount() {
        return share_count;
    }

    @Override
    public void setShareCount(int count) {
        this.share_count = count;
    }

    @Override
    public int getLikeCount() {
        // Requires like to be non-null; setLikeCount changes the same object, so the next read
        // returns the new count.
        return like.like_count;
    }

    @Override
    public void setLikeCount(int count) {
        like.like_count = count;
    }

    @Override
    public boolean isLiked() {
        // is_like is an int flag: only 1 reads as liked, and setIsLiked writes 1 or 0.
        return like.is_like == 1;
    }

    @Override
    public void setIsLiked(boolean isLiked) {
        like.is_like = isLiked ? 1 : 0;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        return relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relationStatus) {
        this.relationStatus = relationStatus;
    }

    @Override
    public String getLikeGidStr() {
        return like.gid;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.STATUS;
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new StatusToTalkShareable(this);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Uses only the origin getters that guard against null, so a plain status passes 0 and
        // null for the forward fields instead of throwing.
        return new StatusInterShareable(getSourceId(), getUserId(), getUserName(), getContentText(), getStatusForwardUserId(), getStatusForwardUserName(), getStatusForwardContent(), getShareSrcSourceId(), getFeedId());
    }

    @Override
    public FeedShareable getShareable() {
        return this;
    }

    @Override
    public FeedCommentable getCommentable() {
        return new StatusCommentable(getUserId(), getSourceId());
    }

    @Override
    public FeedPresenter getPresenter() {
        return new CommonFeedPresenter(this);
    }

    @Override
    public boolean isShareStatus() {
        // A status counts as a reshare exactly when origin is non-null.
        return origin != null;
    }

    @Override
    public String getStatusForwardUserName() {
        return origin != null ? origin.user_name : null;
    }

    @Override
    public long getShareUserId() {
        // Reads origin without a guard; call only when isShareStatus is true.
        return origin.user_id;
    }

    @Override
    public String getShareUserName() {
        return origin.user_name;
    }

    @Override
    public String getShareUserHeader() {
        return origin.head_url;
    }

    @Override
    public FeedEntity.StatusForward getStatusForward() {
        return statusForward;
    }

    @Override
    public long getStatusForwardUserId() {
        return origin != null ? origin.user_id : 0;
    }

    @Override
    public String getStatusForwardContent() {
        return origin != null ? origin.content : null;
    }

    @Override
    public String getWokeSpace() {
        // Job then middle dot then company, while getStatusForwardTitle joins company and job with
        // "/"; null parts print as "null".
        return work_job + " \u00b7 " + work_company;
    }

    @Override
    public String getStatusForwardTitle() {
        return work_company + "/" + work_job;
    }

    @Override
    public long getShareSrcSourceId() {
        // Id of the reshared post, or 0 for a plain status.
        return origin != null ? origin.id : 0;
    }

    @Override
    public long getShareSrcFeedId() {
        // Constant 0 for every status.
        return 0;
    }

    @Override
    public String getShareContent() {
        // Needs origin non-null, like getShareUserId.
        return origin.content;
    }

    @Override
    public long getForYouTagLocalId() {
        return 0;
    }

    @Override
    public long getForYouTagId() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's reads field by field.
        dest.writeInt(share_count);
        dest.writeParcelable(like, flags);
        dest.writeLong(time);
        dest.writeLong(id);
        dest.writeInt(forward_count);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(lbs_data, flags);
        dest.writeInt(sourceControl);
        dest.writeString(user_name);
        dest.writeString(content);
        dest.writeString(head_url);
        dest.writeInt(comment_count);
        dest.writeLong(user_id);
        dest.writeParcelable(statusForward, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StatusGetEntity> CREATOR = new Parcelable.Creator<StatusGetEntity>() {
        @Override
        public StatusGetEntity createFromParcel(Parcel in) {
            return new StatusGetEntity(in);
        }

        @Override
        public StatusGetEntity[] newArray(int size) {
            return new StatusGetEntity[size];
        }
    };

    /**
     * Post that a status reshares, as read by the origin getters; its parcel form carries seven
     * fields and leaves out work_company and work_job.
     */
    public static class OriginEntity implements Parcelable {
        public String user_name;
        public String content;
        public long time;
        public String head_url;
        public int comment_count;
        public long id;
        public long user_id;

        public String work_company;
        public String work_job;

        /**
         * Reads in the same order OriginEntity.writeToParcel writes.
         */
        protected OriginEntity(Parcel in) {
            user_name = in.readString();
            content = in.readString();
            time = in.readLong();
            head_url = in.readString();
            comment_count = in.readInt();
            id = in.readLong();
            user_id = in.readLong();
        }

        public OriginEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user_name);
            dest.writeString(content);
            dest.writeLong(time);
            dest.writeString(head_url);
            dest.writeInt(comment_count);
            dest.writeLong(id);
            dest.writeLong(user_id);
        }

        public static final Creator<OriginEntity> CREATOR = new Creator<OriginEntity>() {
            @Override
            public OriginEntity createFromParcel(Parcel in) {
                return new OriginEntity(in);
            }

            @Override
            public OriginEntity[] newArray(int size) {
                return new OriginEntity[size];
            }
        };
    }

    /**
     * Location attached to a status, with latitude and longitude stored as ints; its parcel form
     * writes and reads all four fields in the same order.
     */
    public static class LbsDataEntity implements Parcelable {
        public int latitude;
        public int longitude;
        public String pname;
        public long id;

        protected LbsDataEntity(Parcel in) {
            latitude = in.readInt();
            longitude = in.readInt();
            pname = in.readString();
            id = in.readLong();
        }

        public LbsDataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(latitude);
            dest.writeInt(longitude);
            dest.writeString(pname);
            dest.writeLong(id);
        }

        public static final Creator<LbsDataEntity> CREATOR = new Creator<LbsDataEntity>() {
            @Override
            public LbsDataEntity createFromParcel(Parcel in) {
                return new LbsDataEntity(in);
            }

            @Override
            public LbsDataEntity[] newArray(int size) {
                return new LbsDataEntity[size];
            }
        };
    }
}
