/*
 * Holds a user's skill list with two like counters, carries them across Parcel boundaries, and
 * adjusts the counters locally when a like is toggled.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SkillsInfo implements ProfileSubInfo {

    public static final Parcelable.Creator<SkillsInfo> CREATOR = new Parcelable.Creator<SkillsInfo>() {
        @Override
        public SkillsInfo createFromParcel(final Parcel source) {
            return new SkillsInfo(source);
        }

        @Override
        public SkillsInfo[] newArray(final int size) {
            return new SkillsInfo[size];
        }
    };

    private long mUserId;
    private long mLikeSum;
    private long mLikeUserSum;
    private List<SkillInfoItem> mSkills;

    public long getUserId() {
        return mUserId;
    }

    public long getLikeSum() {
        return mLikeSum;
    }

    public long getLikeUserSum() {
        return mLikeUserSum;
    }

    public List<SkillInfoItem> getSkills() {
        return mSkills;
    }

    public SkillsInfo(long userId, long likeSum, long likeUserSum, List<SkillInfoItem> skills) {
        mUserId = userId;
        mLikeSum = likeSum;
        mLikeUserSum = likeUserSum;
        mSkills = skills;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: user id, like sum, like-user
     * sum, then the typed list. Changing one side without the other shifts every later value.
     */
    private SkillsInfo(Parcel source) {
        mUserId = source.readLong();
        mLikeSum = source.readLong();
        mLikeUserSum = source.readLong();
        mSkills = source.createTypedArrayList(SkillInfoItem.CREATOR);
    }

    @Override
    public int getSubInfoType() {
        // DefaultProfileRepository.updateSubInfo matches on this type code, so an update replaces
        // the existing entry with code 3.
        return 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Counts the skills currently marked liked and uses that count to decide whether the
     * distinct-user total moves. mSkills must be non-null. Example: liked flags [true, false] with
     * isLike true give userLike 1, so mLikeSum and mLikeUserSum each rise by one. With none liked
     * and isLike false, both fall by one.
     */
    public void updateLikeChanged(boolean isLike) {
        int userLike = 0;
        for (int i = 0; i < mSkills.size(); i++) {
            if (mSkills.get(i).isLiked()) {
                userLike++;
            }
        }

        if (isLike) {
            mLikeSum++;
            if (userLike == 1) {
                mLikeUserSum++;
            }
        } else {
            mLikeSum--;
            if (userLike == 0) {
                mLikeUserSum--;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUserId);
        dest.writeLong(mLikeSum);
        dest.writeLong(mLikeUserSum);
        dest.writeTypedList(mSkills);
    }
}
