/*
 * Models a shared feed item. The outer entity holds who shared it and when, counters, forward
 * text, nested like, share and forward objects, and optional photo, album and photo-list payloads
 * held in the nested types. Gson annotations map JSON keys onto the X-suffixed fields of the
 * nested types. Each type round-trips through a Parcel: each Parcel constructor reads fields in
 * exactly the order its writeToParcel writes them, and nested objects and the photo list are
 * written inline inside the outer parcel. feedListType, workCompany, workJob, relationStatus and
 * feedId are outside the parcel layout.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

import java.util.List;

public class ShareGetEntity extends BaseGsonEntity implements Parcelable {

    /**
     * feedListType 用于标记feed在哪个列表中存在
     */
    public int feedListType;

    public String workCompany;

    public String workJob;

    /**
     * Initialised to an empty PrivacyRelationInfo and not parceled, so a copy rebuilt through
     * CREATOR gets a fresh empty one from this initialiser.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();

    /**
     * Private, with a public getter and no setter in this class; here it is assigned only by the
     * Parcel constructor.
     */
    private FeedEntity.StatusForward status_forward;

    public FeedEntity.StatusForward getStatus_forward() {
        return status_forward;
    }

    /**
     * Not written to the parcel, so a rebuilt copy has 0.
     */
    public long feedId;

    public int share_count;
    public String gif_url;

    public long time;

    public String url;

    public String source_owner_name;

    public String forward_comment;

    /**
     * Stored and parceled as a plain int; this class attaches no meaning to its values.
     */
    public int is_gif;

    public int comment_count;

    public String photo;

    public int view_count;

    public LikeEntity like;

    /**
     * Owner and id of the shared source, kept apart from the same-named values inside share; the
     * two sets are parceled independently.
     */
    public long source_owner_id;

    public String title;

    public long id;

    public long source_id;

    public PhotoInfoEntity photo_info;

    public int flag_set;

    public String user_name;

    public String head_url;

    public int type;

    public long user_id;

    public AlbumInfoEntity album_info;

    public String description;

    /**
     * May be null: writeTypedList and createTypedArrayList keep a null list null, and otherwise
     * rebuild each element through PhotoListEntity.CREATOR.
     */
    public List<PhotoListEntity> photo_list;

    public ShareEntity share;

    public ShareGetEntity() {
    }

    public ShareEntity getShare() {
        return share;
    }

    /**
     * Reads in the order writeToParcel writes, and a mismatch on either side shifts every later
     * field. Nested objects written as null come back null.
     */
    protected ShareGetEntity(Parcel in) {
        this.share_count = in.readInt();
        this.gif_url = in.readString();
        this.time = in.readLong();
        this.url = in.readString();
        this.source_owner_name = in.readString();
        this.forward_comment = in.readString();
        this.is_gif = in.readInt();
        this.comment_count = in.readInt();
        this.photo = in.readString();
        this.view_count = in.readInt();
        this.like = in.readParcelable(LikeEntity.class.getClassLoader());
        this.source_owner_id = in.readLong();
        this.title = in.readString();
        this.id = in.readLong();
        this.source_id = in.readLong();
        this.photo_info = in.readParcelable(PhotoInfoEntity.class.getClassLoader());
        this.flag_set = in.readInt();
        this.user_name = in.readString();
        this.head_url = in.readString();
        this.type = in.readInt();
        this.user_id = in.readLong();
        this.album_info = in.readParcelable(AlbumInfoEntity.class.getClassLoader());
        this.description = in.readString();
        this.photo_list = in.createTypedArrayList(PhotoListEntity.CREATOR);
        this.status_forward = in.readParcelable(FeedEntity.StatusForward.class.getClassLoader());
        this.share = in.readParcelable(ShareEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareGetEntity> CREATOR = new Parcelable.Creator<ShareGetEntity>() {
        @Override
        public ShareGetEntity createFromParcel(Parcel source) {
            return new ShareGetEntity(source);
        }

        @Override
        public ShareGetEntity[] newArray(int size) {
            return new ShareGetEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout. The photo list goes through writeTypedList, which writes elements
     * without their class names, so the reading side must supply PhotoListEntity.CREATOR, as the
     * constructor does.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.share_count);
        dest.writeString(this.gif_url);
        dest.writeLong(this.time);
        dest.writeString(this.url);
        dest.writeString(this.source_owner_name);
        dest.writeString(this.forward_comment);
        dest.writeInt(this.is_gif);
        dest.writeInt(this.comment_count);
        dest.writeString(this.photo);
        dest.writeInt(this.view_count);
        dest.writeParcelable(this.like, flags);
        dest.writeLong(this.source_owner_id);
        dest.writeString(this.title);
        dest.writeLong(this.id);
        dest.writeLong(this.source_id);
        dest.writeParcelable(this.photo_info, flags);
        dest.writeInt(this.flag_set);
        dest.writeString(this.user_name);
        dest.writeString(this.head_url);
        dest.writeInt(this.type);
        dest.writeLong(this.user_id);
        dest.writeParcelable(this.album_info, flags);
        dest.writeString(this.description);
        dest.writeTypedList(this.photo_list);
        dest.writeParcelable(this.status_forward, flags);
        dest.writeParcelable(this.share, flags);
    }

    public static class AlbumInfoEntity implements Parcelable {
        @SerializedName(value = "comment_count")
        public int comment_countX;
        public int album_type;
        public int has_password;
        public int size;
        public int visible;
        public String img;
        public String main_img;
        public String large_img;
        public String description;
        public long create_time;
        @SerializedName(value = "title")
        public String titleX;
        public String location;
        @SerializedName(value = "id")
        public long idX;
        public long upload_time;
        @SerializedName(value = "user_name")
        public String user_nameX;
        /**
         * An int here, written with writeInt, whereas PhotoListEntity.user_idX is a long written
         * with writeLong.
         */
        @SerializedName(value = "user_id")
        public int user_idX;


        public AlbumInfoEntity() {
        }

        /**
         * Parcel order differs from declaration order: comment_countX follows the four other ints
         * and create_time comes last. writeToParcel uses this same order.
         */
        protected AlbumInfoEntity(Parcel in) {
            this.album_type = in.readInt();
            this.has_password = in.readInt();
            this.size = in.readInt();
            this.visible = in.readInt();
            this.comment_countX = in.readInt();
            this.img = in.readString();
            this.main_img = in.readString();
            this.large_img = in.readString();
            this.description = in.readString();
            this.titleX = in.readString();
            this.location = in.readString();
            this.idX = in.readLong();
            this.upload_time = in.readLong();
            this.user_nameX = in.readString();
            this.user_idX = in.readInt();
            this.create_time = in.readLong();
        }

        public static final Parcelable.Creator<AlbumInfoEntity> CREATOR = new Parcelable.Creator<AlbumInfoEntity>() {
            @Override
            public AlbumInfoEntity createFromParcel(Parcel source) {
                return new AlbumInfoEntity(source);
            }

            @Override
            public AlbumInfoEntity[] newArray(int size) {
                return new AlbumInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.album_type);
            dest.writeInt(this.has_password);
            dest.writeInt(this.size);
            dest.writeInt(this.visible);
            dest.writeInt(this.comment_countX);
            dest.writeString(this.img);
            dest.writeString(this.main_img);
            dest.writeString(this.large_img);
            dest.writeString(this.description);
            dest.writeString(this.titleX);
            dest.writeString(this.location);
            dest.writeLong(this.idX);
            dest.writeLong(this.upload_time);
            dest.writeString(this.user_nameX);
            dest.writeInt(this.user_idX);
            dest.writeLong(this.create_time);
        }
    }

    public static class PhotoListEntity implements Parcelable {

        public int img_origin_width;
        @SerializedName(value = "time")
        public long timeX;
        public int img_large_width;
        public String user_head_url;
        public String img_xxlarge;
        @SerializedName(value = "comment_count")
        public int comment_countX;
        @SerializedName(value = "view_count")
        public int view_countX;
        public int img_origin_height;
        public long album_id;
        @SerializedName(value = "id")
        public long idX;
        public int img_large_height;
        public String img_origin;
        public String img_large;
        @SerializedName(value = "user_name")
        public String user_nameX;
        public String img_head;
        @SerializedName(value = "user_id")
        public long user_idX;
        public String caption;
        public String img_main;

        public PhotoListEntity() {
        }

        /**
         * Matches writeToParcel field for field, with ints read by readInt and ids and times read
         * by readLong.
         */
        protected PhotoListEntity(Parcel in) {
            this.img_origin_width = in.readInt();
            this.timeX = in.readLong();
            this.img_large_width = in.readInt();
            this.user_head_url = in.readString();
            this.img_xxlarge = in.readString();
            this.comment_countX = in.readInt();
            this.view_countX = in.readInt();
            this.img_origin_height = in.readInt();
            this.album_id = in.readLong();
            this.idX = in.readLong();
            this.img_large_height = in.readInt();
            this.img_origin = in.readString();
            this.img_large = in.readString();
            this.user_nameX = in.readString();
            this.img_head = in.readString();
            this.user_idX = in.readLong();
            this.caption = in.readString();
            this.img_main = in.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each field is written at its declared width, so changing a field's type needs the same
         * change in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.img_origin_width);
            dest.writeLong(this.timeX);
            dest.writeInt(this.img_large_width);
            dest.writeString(this.user_head_url);
            dest.writeString(this.img_xxlarge);
            dest.writeInt(this.comment_countX);
            dest.writeInt(this.view_countX);
            dest.writeInt(this.img_origin_height);
            dest.writeLong(this.album_id);
            dest.writeLong(this.idX);
            dest.writeInt(this.img_large_height);
            dest.writeString(this.img_origin);
            dest.writeString(this.img_large);
            dest.writeString(this.user_nameX);
            dest.writeString(this.img_head);
            dest.writeLong(this.user_idX);
            dest.writeString(this.caption);
            dest.writeString(this.img_main);
        }
    }

    public static class PhotoInfoEntity implements Parcelable {
        public int img_origin_width;
        public long time;
        public int img_large_width;
        public String user_head_url;
        public String album_name;
        public String img_xxlarge;
        public int comment_count;
        public int view_count;
        public int img_origin_height;
        public long album_id;
        public long id;
        public int img_large_height;
        public String img_origin;
        public String img_large;
        public String user_name;
        public String img_head;
        public long user_id;
        public String caption;
        public String img_main;

        public PhotoInfoEntity() {
        }

        /**
         * album_name sits between user_head_url and img_xxlarge both here and in writeToParcel;
         * when adding fields, keep the two in step.
         */
        protected PhotoInfoEntity(Parcel in) {
            this.img_origin_width = in.readInt();
            this.time = in.readLong();
            this.img_large_width = in.readInt();
            this.user_head_url = in.readString();
            this.album_name = in.readString();
            this.img_xxlarge = in.readString();
            this.comment_count = in.readInt();
            this.view_count = in.readInt();
            this.img_origin_height = in.readInt();
            this.album_id = in.readLong();
            this.id = in.readLong();
            this.img_large_height = in.readInt();
            this.img_origin = in.readString();
            this.img_large = in.readString();
            this.user_name = in.readString();
            this.img_head = in.readString();
            this.user_id = in.readLong();
            this.caption = in.readString();
            this.img_main = in.readString();
        }

        public static final Parcelable.Creator<PhotoInfoEntity> CREATOR = new Parcelable.Creator<PhotoInfoEntity>() {
            @Override
            public PhotoInfoEntity createFromParcel(Parcel source) {
                return new PhotoInfoEntity(source);
            }

            @Override
            public PhotoInfoEntity[] newArray(int size) {
                return new PhotoInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.img_origin_width);
            dest.writeLong(this.time);
            dest.writeInt(this.img_large_width);
            dest.writeString(this.user_head_url);
            dest.writeString(this.album_name);
            dest.writeString(this.img_xxlarge);
            dest.writeInt(this.comment_count);
            dest.writeInt(this.view_count);
            dest.writeInt(this.img_origin_height);
            dest.writeLong(this.album_id);
            dest.writeLong(this.id);
            dest.writeInt(this.img_large_height);
            dest.writeString(this.img_origin);
            dest.writeString(this.img_large);
            dest.writeString(this.user_name);
            dest.writeString(this.img_head);
            dest.writeLong(this.user_id);
            dest.writeString(this.caption);
            dest.writeString(this.img_main);
        }
    }
}
