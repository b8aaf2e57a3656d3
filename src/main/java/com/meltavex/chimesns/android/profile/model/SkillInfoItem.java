/*
 * A user's skill with its like count and whether it is liked. setLiked keeps the two consistent,
 * and the item passes between components as a Parcelable that subclasses extend with their own
 * fields.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SkillInfoItem implements Parcelable {

    private long mUserId;
    private String mSkillName;
    private int mLikes;
    private boolean mLiked;

    public SkillInfoItem(long userId, String skillName, int likes, boolean liked) {
        mUserId = userId;
        mSkillName = skillName;
        mLikes = likes;
        mLiked = liked;
    }

    /**
     * Protected so that SkillDetailInfoItem can read these fields before its own; the boolean
     * travels as a byte, and only 1 reads back as true.
     */
    protected SkillInfoItem(Parcel in) {
        this.mUserId = in.readLong();
        this.mSkillName = in.readString();
        this.mLikes = in.readInt();
        this.mLiked = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLikes() {
        return mLikes;
    }

    public String getSkillName() {
        return mSkillName;
    }

    public long getUserId() {
        return mUserId;
    }

    public boolean isLiked() {
        return mLiked;
    }

    /**
     * The count moves only when the flag flips: with 5 likes and not liked, setLiked(true) gives
     * 6, a second setLiked(true) keeps 6, and setLiked(false) returns to 5.
     */
    public void setLiked(boolean liked) {
        if (mLiked != liked) {
            mLiked = liked;
            if (liked) {
                mLikes ++;
            } else {
                mLikes --;
            }
        }
    }

    /**
     * The order must match the Parcel constructor, and subclasses append their fields after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUserId);
        dest.writeString(this.mSkillName);
        dest.writeInt(this.mLikes);
        dest.writeByte((byte) (this.mLiked ? 1 : 0));
    }

    public static final Creator<SkillInfoItem> CREATOR = new Creator<SkillInfoItem>() {
        @Override
        public SkillInfoItem createFromParcel(Parcel source) {
            return new SkillInfoItem(source);
        }

        @Override
        public SkillInfoItem[] newArray(int size) {
            return new SkillInfoItem[size];
        }
    };
}
