/*
 * Wraps one multi-photo feed item: an album record (child_album), an optional parent album, the
 * list of photos and a forwarded status, and exposes them through the MultiPhotoModel and
 * FeedShareable getters that feed views and presenters call. Most scalar values (ids, counts, like
 * state, author, time) are read from and written back into child_album, while per-photo lists are
 * rebuilt from photo_list on every call. Comment and share helpers are built on demand from those
 * same getters, so they reflect the entity's state at the moment they are requested. The entity
 * and its nested album and photo types write themselves to an Android Parcel and read themselves
 * back in a fixed field order.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.PhotoCommentable;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.MultiPhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.MultiPhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own FeedShareable, so getShareable hands back this same instance rather than a
 * separate object.
 */
public class MultiPhotoEntity extends BaseGsonEntity implements MultiPhotoModel, FeedShareable {

    /**
     * Starts as a fresh non-null PrivacyRelationInfo; setRelation replaces the reference, and it
     * is not part of the parcel layout below.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();
    /**
     * Backs getSourceId, the counts, like state, user id, user name and feed time; those getters
     * dereference it directly, so it must be populated before any of them is called.
     */
    public ChildAlbumEntity child_album;
    public ParentAlbumEntity parent_album;
    /**
     * Order matters: the first element supplies getHeadUrl and getPhotoId, and the list-returning
     * getters keep this order.
     */
    public List<PhotoListEntity> photo_list;
    /**
     * Only read and written by the Parcel constructor and writeToParcel in this class.
     */
    private FeedEntity.StatusForward status_forward;

    /**
     * Held only in memory through setFeedListType/getFeedListType; writeToParcel does not include
     * it.
     */
    public int feedListType;

    /**
     * workJob and workCompany are only combined by getWokeSpace.
     */
    public String workJob;

    public String workCompany;

    /**
     * Returned by getFeedId and passed into the internal shareable; like the other plain fields it
     * is not written to the parcel.
     */
    public long mFeedId;

    @Override
    public long getSourceId() {
        return child_album.id;
    }

    @Override
    public int getCommentCount() {
        return child_album.comment_count;
    }

    @Override
    public String getContentText() {
        return child_album.description;
    }

    @Override
    public String getLikeGidStr() {
        return child_album.like.gid;
    }

    @Override
    public int getLikeCount() {
        return child_album.like.like_count;
    }

    /**
     * Fixed feed type code for every instance of this class, independent of any field.
     */
    @Override
    public int getFeedType() {
        return 709;
    }

    @Override
    public FeedShareable getShareable() {
        return this;
    }

    /**
     * Builds a new commentable each call from the album owner's id, a literal 0 and the album id
     * from getSourceId.
     */
    @Override
    public FeedCommentable getCommentable() {
        return new PhotoCommentable(getUserId(), 0, getSourceId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new MultiPhotoToTalkShareable(this);
    }

    /**
     * Arguments are positional: album id, owner id, owner name, description, album cover URL, then
     * fixed empty values (0L, null, null, 0), the feed id and the first photo's id (0 when there
     * are no photos).
     */
    @Override
    public FeedInternalShareable getInternalShareable() {
        return new MultiPhotoInterShareable(getSourceId(), getUserId(), getUserName(), getContentText(), getPreviewPhotoUrl(), 0L, null, null, 0, getFeedId(), getPhotoId());
    }

    /**
     * Yields one img_main URL per photo in list order, so index i here matches index i of
     * getLargePhotoUrls and getLargePhotoHW.
     */
    @Override
    public List<String> getPreviewPhotoUrls() {
        List<String> list = new ArrayList<>();
        for (PhotoListEntity entity : photo_list) {
            list.add(entity.img_main);
        }
        return list;
    }

    /**
     * Each pair holds height first and width second, as the HW in the name says; a 600-tall,
     * 800-wide large image becomes Pair(600, 800).
     */
    @Override
    public List<Pair<Integer, Integer>> getLargePhotoHW() {
        List<Pair<Integer, Integer>> list = new ArrayList<>();
        for (PhotoListEntity entity : photo_list) {
            list.add(new Pair(entity.img_large_height, entity.img_large_width));
        }
        return list;
    }

    /**
     * Parallel to getPreviewPhotoUrls but using the img_large URL of each photo.
     */
    @Override
    public List<String> getLargePhotoUrls() {
        List<String> list = new ArrayList<>();
        for (PhotoListEntity entity : photo_list) {
            list.add(entity.img_large);
        }
        return list;
    }

    @Override
    public String getPreviewPhotoUrl() {
        return child_album.main_img;
    }

    /**
     * Takes the avatar from the first photo rather than from child_album, so it depends on
     * photo_list holding at least one element.
     */
    @Override
    public String getHeadUrl() {
        return photo_list.get(0).user_head_url;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.MULTI_IMAGE;
    }

    /**
     * Writes straight into child_album, so getShareCount sees the new value at once.
     */
    @Override
    public void setShareCount(int shareCount) {
        child_album.share_count = shareCount;
    }

    @Override
    public FeedPresenter getPresenter() {
        return new CommonFeedPresenter(this);
    }

    /**
     * Only the value 1 counts as liked; 0 or any other integer yields false.
     */
    @Override
    public boolean isLiked() {
        return child_album.like.is_like == 1;
    }

    /**
     * Stores the flag in the same 1/0 integer form that isLiked reads.
     */
    @Override
    public void setIsLiked(boolean liked) {
        child_album.like.is_like = liked ? 1 : 0;
    }

    /**
     * Updates like_count inside child_album.like, the same object isLiked and getLikeCount read.
     */
    @Override
    public void setLikeCount(int newLikeCount) {
        child_album.like.like_count = newLikeCount;
    }

    /**
     * The new count is stored in child_album, where getCommentCount reads it back.
     */
    @Override
    public void setCommentCount(int newCommentCount) {
        child_album.comment_count = newCommentCount;
    }

    @Override
    public void setFeedListType(int feedListType) {
        this.feedListType = feedListType;
    }

    @Override
    public int getFeedListType() {
        return feedListType;
    }

    @Override
    public long getUserId() {
        return child_album.user_id;
    }

    @Override
    public String getUserName() {
        return child_album.user_name;
    }

    /**
     * A null photo_list counts as zero photos instead of failing.
     */
    @Override
    public int getPhotoCount() {
        return photo_list != null ? photo_list.size() : 0;
    }

    /**
     * Returns a new list each call; a null photo_list gives an empty list, and duplicate ids are
     * kept as they appear.
     */
    @Override
    public List<Long> getPhotoIds() {
        List<Long> photoIds = new ArrayList<>();
        if (photo_list != null) {
            for (PhotoListEntity entity : photo_list) {
                photoIds.add(entity.id);
            }
        }
        return photoIds;
    }

    @Override
    public long getFeedId() {
        return mFeedId;
    }

    /**
     * Falls back to 0 when photo_list is null or empty; otherwise the id of the first photo.
     */
    public long getPhotoId() {
        return photo_list != null && photo_list.size() > 0 ? photo_list.get(0).id : 0;
    }

    @Override
    public long getFeedTime() {
        // Uses the album's upload_time as the feed time, not create_time.
        return child_album.upload_time;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        return relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relation) {
        relationStatus = relation;
    }

    /**
     * Joins the two work fields with " · ", e.g. "Designer" and "Studio" give "Designer · Studio";
     * Java string concatenation renders a null field as "null".
     */
    @Override
    public String getWokeSpace() {
        return workJob + " · " + workCompany;
    }

    @Override
    public int getShareCount() {
        return child_album.share_count;
    }

    /**
     * Same field set and parcel order as ParentAlbumEntity, kept as a separate type for the child
     * album.
     */
    public static class ChildAlbumEntity implements Parcelable {

        public int share_count;
        public int album_type;
        public int has_password;
        public int size;
        public int visible;
        public int comment_count;
        public String img;
        public String main_img;
        public LikeEntity like;
        public String large_img;
        public String description;
        public String title;
        public String location;
        public long id;
        public long upload_time;
        public String user_name;
        public long user_id;
        public long create_time;

        public ChildAlbumEntity() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering, adding or
         * removing a field in one method without the other shifts every later value.
         */
        protected ChildAlbumEntity(Parcel in) {
            this.share_count = in.readInt();
            this.album_type = in.readInt();
            this.has_password = in.readInt();
            this.size = in.readInt();
            this.visible = in.readInt();
            this.comment_count = in.readInt();
            this.img = in.readString();
            this.main_img = in.readString();
            // The like object is nested as its own Parcelable, so a null like written by
            // writeParcelable comes back as null here.
            this.like = in.readParcelable(LikeEntity.class.getClassLoader());
            this.large_img = in.readString();
            this.description = in.readString();
            this.title = in.readString();
            this.location = in.readString();
            this.id = in.readLong();
            this.upload_time = in.readLong();
            this.user_name = in.readString();
            this.user_id = in.readLong();
            this.create_time = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.share_count);
            dest.writeInt(this.album_type);
            dest.writeInt(this.has_password);
            dest.writeInt(this.size);
            dest.writeInt(this.visible);
            dest.writeInt(this.comment_count);
            dest.writeString(this.img);
            dest.writeString(this.main_img);
            dest.writeParcelable(this.like, flags);
            dest.writeString(this.large_img);
            dest.writeString(this.description);
            dest.writeString(this.title);
            dest.writeString(this.location);
            dest.writeLong(this.id);
            dest.writeLong(this.upload_time);
            dest.writeString(this.user_name);
            dest.writeLong(this.user_id);
            dest.writeLong(this.create_time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<ChildAlbumEntity> CREATOR = new Parcelable.Creator<ChildAlbumEntity>() {
            @Override
            public ChildAlbumEntity createFromParcel(Parcel source) {
                return new ChildAlbumEntity(source);
            }

            @Override
            public ChildAlbumEntity[] newArray(int size) {
                return new ChildAlbumEntity[size];
            }
        };
    }

    /**
     * Mirrors ChildAlbumEntity field for field; none of the MultiPhotoEntity getters read from it,
     * it is only parsed and parceled.
     */
    public static class ParentAlbumEntity implements Parcelable {

        public int share_count;
        public int album_type;
        public int has_password;
        public int size;
        public int visible;
        public int comment_count;
        public String img;
        public String main_img;
        public LikeEntity like;
        public String large_img;
        public String description;
        public String title;
        public String location;
        public long id;
        public long upload_time;
        public String user_name;
        public long user_id;
        public long create_time;

        public ParentAlbumEntity() {
        }

        /**
         * Read order must stay identical to writeToParcel below, as with ChildAlbumEntity.
         */
        protected ParentAlbumEntity(Parcel in) {
            this.share_count = in.readInt();
            this.album_type = in.readInt();
            this.has_password = in.readInt();
            this.size = in.readInt();
            this.visible = in.readInt();
            this.comment_count = in.readInt();
            this.img = in.readString();
            this.main_img = in.readString();
            this.like = in.readParcelable(LikeEntity.class.getClassLoader());
            this.large_img = in.readString();
            this.description = in.readString();
            this.title = in.readString();
            this.location = in.readString();
            this.id = in.readLong();
            this.upload_time = in.readLong();
            this.user_name = in.readString();
            this.user_id = in.readLong();
            this.create_time = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.share_count);
            dest.writeInt(this.album_type);
            dest.writeInt(this.has_password);
            dest.writeInt(this.size);
            dest.writeInt(this.visible);
            dest.writeInt(this.comment_count);
            dest.writeString(this.img);
            dest.writeString(this.main_img);
            dest.writeParcelable(this.like, flags);
            dest.writeString(this.large_img);
            dest.writeString(this.description);
            dest.writeString(this.title);
            dest.writeString(this.location);
            dest.writeLong(this.id);
            dest.writeLong(this.upload_time);
            dest.writeString(this.user_name);
            dest.writeLong(this.user_id);
            dest.writeLong(this.create_time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ParentAlbumEntity> CREATOR = new Parcelable.Creator<ParentAlbumEntity>() {
            @Override
            public ParentAlbumEntity createFromParcel(Parcel source) {
                return new ParentAlbumEntity(source);
            }

            @Override
            public ParentAlbumEntity[] newArray(int size) {
                return new ParentAlbumEntity[size];
            }
        };
    }

    /**
     * One photo of the item; feeds the URL, size, id and head-image getters of the outer class.
     */
    public static class PhotoListEntity implements Parcelable {

        public int share_count;
        public int album_type;
        public PrivacyEntity privacy;
        public int img_large_width;
        public int view_count;
        public int img_origin_height;
        public long album_id;
        public long id;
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

        public PhotoListEntity() {
        }

        /**
         * Field order mirrors writeToParcel exactly, including the nested privacy and like objects
         * written as Parcelables.
         */
        protected PhotoListEntity(Parcel in) {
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
        }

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
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class through createTypedArrayList to rebuild the whole photo list.
         */
        public static final Parcelable.Creator<PhotoListEntity> CREATOR = new Parcelable.Creator<PhotoListEntity>() {
            @Override
            public PhotoListEntity createFromParcel(Parcel source) {
                return new PhotoListEntity(source);
            }

            @Override
            public PhotoListEntity[] newArray(int size) {
                return new PhotoListEntity[size];
            }
        };

        /**
         * Carries a single privacy_level integer for a photo, parceled as one int.
         */
        public static class PrivacyEntity implements Parcelable {

            public int privacy_level;

            public PrivacyEntity() {
            }

            protected PrivacyEntity(Parcel in) {
                this.privacy_level = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.privacy_level);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Parcelable.Creator<PrivacyEntity> CREATOR = new Parcelable.Creator<PrivacyEntity>() {
                @Override
                public PrivacyEntity createFromParcel(Parcel source) {
                    return new PrivacyEntity(source);
                }

                @Override
                public PrivacyEntity[] newArray(int size) {
                    return new PrivacyEntity[size];
                }
            };
        }
    }

    public MultiPhotoEntity() {
    }

    /**
     * Reads the four parcelled parts in the order writeToParcel writes them: child album, parent
     * album, photo list, forwarded status; the other fields keep their declared defaults.
     */
    protected MultiPhotoEntity(Parcel in) {
        this.child_album = in.readParcelable(ChildAlbumEntity.class.getClassLoader());
        this.parent_album = in.readParcelable(ParentAlbumEntity.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList, rebuilding each photo through
        // PhotoListEntity.CREATOR.
        this.photo_list = in.createTypedArrayList(PhotoListEntity.CREATOR);
        this.status_forward = in.readParcelable(FeedEntity.StatusForward.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.child_album, flags);
        dest.writeParcelable(this.parent_album, flags);
        // writeTypedList writes the element count and each element's fields without class names,
        // which is why the reader needs the CREATOR.
        dest.writeTypedList(this.photo_list);
        dest.writeParcelable(this.status_forward, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a MultiPhotoEntity, for example when it is passed in a Bundle or
     * Intent.
     */
    public static final Parcelable.Creator<MultiPhotoEntity> CREATOR = new Parcelable.Creator<MultiPhotoEntity>() {
        @Override
        public MultiPhotoEntity createFromParcel(Parcel source) {
            return new MultiPhotoEntity(source);
        }

        @Override
        public MultiPhotoEntity[] newArray(int size) {
            return new MultiPhotoEntity[size];
        }
    };
}
