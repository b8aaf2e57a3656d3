/*
 * Carries the like data of a feed item keyed by gid: the current user's like flag, the counts and
 * a list of liking users, all Parcelable. The nested LikeUserEntity describes one liking user and
 * exposes id, name and avatar through InteractionUser, plus a relation status kept only in memory.
 * Neither has_more nor mRelationStatus is written to a Parcel. A copy rebuilt from a Parcel
 * therefore has has_more 0 and every user at NO_WATCH.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.detail.interaction.InteractionUser;
import com.meltavex.chimesns.android.relation.RelationStatus;

import java.util.List;

public class LikeEntity extends BaseGsonEntity implements Parcelable {
    public String gid;
    /**
     * Compared against 1 by ListingGetEntity.isLiked; any other value counts as not liked.
     */
    public int is_like;
    public int total_count;
    public int like_count;
    public int host_like_type;
    public int host_like_count;
    public List<LikeUserEntity> like_user;
    /**
     * Not parcelled, so it reads 0 after a Parcel round trip.
     */
    public int has_more;

    public LikeEntity() {
    }

    protected LikeEntity(Parcel in) {
        gid = in.readString();
        is_like = in.readInt();
        total_count = in.readInt();
        like_count = in.readInt();
        host_like_type = in.readInt();
        host_like_count = in.readInt();
        // Pairs with writeTypedList below. A null list written there comes back as null, not as an
        // empty list.
        like_user = in.createTypedArrayList(LikeUserEntity.CREATOR);
    }

    public static final Creator<LikeEntity> CREATOR = new Creator<LikeEntity>() {
        @Override
        public LikeEntity createFromParcel(Parcel in) {
            return new LikeEntity(in);
        }

        @Override
        public LikeEntity[] newArray(int size) {
            return new LikeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gid);
        dest.writeInt(is_like);
        dest.writeInt(total_count);
        dest.writeInt(like_count);
        dest.writeInt(host_like_type);
        dest.writeInt(host_like_count);
        // Each user is written through LikeUserEntity.writeToParcel.
        dest.writeTypedList(like_user);
    }

    /**
     * One liking user, shown through the InteractionUser interface.
     */
    public static class LikeUserEntity implements Parcelable, InteractionUser {
        public String name;
        public int liked_count;
        public long uid;
        public int liked_type;
        public String img;
        public String liked_type_url;
        /**
         * Starts at NO_WATCH and is not parcelled. An object restored from a Parcel reports
         * NO_WATCH until setRelationStatus is called.
         */
        public RelationStatus mRelationStatus = RelationStatus.NO_WATCH;

        public LikeUserEntity() {
        }

        public void setRelationStatus(RelationStatus relationStatus) {
            mRelationStatus = relationStatus;
        }

        @Override
        public RelationStatus getRelationStatus() {
            return mRelationStatus;
        }

        @Override
        public String getHeadUrl() {
            return img;
        }

        @Override
        public long getUserId() {
            return uid;
        }

        @Override
        public String getJobTitle() {
            // Returns the same constant text for every user; no field of the entity feeds it.
            return "Inman Coast to Coast\uff0fpersonnel";
        }

        @Override
        public String getUserName() {
            return name;
        }

        /**
         * Reads in the same order as writeToParcel below. mRelationStatus keeps its NO_WATCH
         * default.
         */
        protected LikeUserEntity(Parcel in) {
            name = in.readString();
            liked_count = in.readInt();
            uid = in.readLong();
            liked_type = in.readInt();
            img = in.readString();
            liked_type_url = in.readString();
        }

        public static final Creator<LikeUserEntity> CREATOR = new Creator<LikeUserEntity>() {
            @Override
            public LikeUserEntity createFromParcel(Parcel in) {
                return new LikeUserEntity(in);
            }

            @Override
            public LikeUserEntity[] newArray(int size) {
                return new LikeUserEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(liked_count);
            dest.writeLong(uid);
            dest.writeInt(liked_type);
            dest.writeString(img);
            dest.writeString(liked_type_url);
        }
    }
}
