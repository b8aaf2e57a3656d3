/*
 * A skill entry that adds the list of users who liked it to the base skill name, like count and
 * liked flag. newInstance converts a SkillDetailListEntity.SkillDetailEntity into this form, and
 * LikedUserInfo.newSelfInstance builds a liked-user entry for the signed-in account. Parceling
 * writes the base fields first and then the liked-user list, and reading follows the same order.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.entity.SkillDetailListEntity;

import java.util.ArrayList;
import java.util.List;

public class SkillDetailInfoItem extends SkillInfoItem {

    private List<LikedUserInfo> mLikedUsers;

    /**
     * Stores the given list itself rather than a copy; it may be null.
     */
    public SkillDetailInfoItem(long userId, String skillName, int likes, boolean liked, List<LikedUserInfo> likedUsers) {
        super(userId, skillName, likes, liked);
        mLikedUsers = likedUsers;
    }

    /**
     * super(in) has to run first because writeToParcel writes the base fields before the list.
     */
    private SkillDetailInfoItem(Parcel in) {
        super(in);
        mLikedUsers = in.createTypedArrayList(LikedUserInfo.CREATOR);
    }

    /**
     * userId comes from the caller, not from the entity; liked is true only when the entity's flag
     * is 1. A null likedUsers gives an empty list, and each entity is copied field by field into a
     * LikedUserInfo.
     */
    public static SkillDetailInfoItem newInstance(final long userId, SkillDetailListEntity.SkillDetailEntity originItem) {

        List<LikedUserInfo> likedUserInfos = new ArrayList<>();
        if (originItem.likedUsers != null) {
            for (SkillDetailListEntity.LikedUserEntity userEntity : originItem.likedUsers) {
                likedUserInfos.add(new LikedUserInfo(userEntity.user_id, userEntity.user_name, userEntity.head_url,
                        userEntity.tiny_url, userEntity.company, userEntity.job_title_id));
            }
        }
        return new SkillDetailInfoItem(userId, originItem.skill_name, originItem.likeCount, originItem.liked == 1, likedUserInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<LikedUserInfo> getLikedUsers() {
        return mLikedUsers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mLikedUsers);
    }

    /**
     * Shadows SkillInfoItem.CREATOR; a parcel written by this class also carries the liked-user
     * list, so it must be read back with this creator.
     */
    public static final Creator<SkillDetailInfoItem> CREATOR = new Creator<SkillDetailInfoItem>() {
        @Override
        public SkillDetailInfoItem createFromParcel(Parcel source) {
            return new SkillDetailInfoItem(source);
        }

        @Override
        public SkillDetailInfoItem[] newArray(int size) {
            return new SkillDetailInfoItem[size];
        }
    };

    /**
     * Parcelable snapshot of one user who liked a skill.
     */
    public static class LikedUserInfo implements Parcelable {
        public long userId;
        public String userName;
        public String headUrl;
        public String tinyUrl;
        public String company;
        public int jobTitleId;

        public LikedUserInfo(long userId, String userName, String headUrl, String tinyUrl, String company, int jobTitleId) {
            this.userId = userId;
            this.userName = userName;
            this.headUrl = headUrl;
            this.tinyUrl = tinyUrl;
            this.company = company;
            this.jobTitleId = jobTitleId;
        }

        private LikedUserInfo(Parcel in) {
            this.userId = in.readLong();
            this.userName = in.readString();
            this.headUrl = in.readString();
            this.tinyUrl = in.readString();
            this.company = in.readString();
            this.jobTitleId = in.readInt();
        }

        /**
         * 返回当前用户自己的点赞信息
         */
        public static LikedUserInfo newSelfInstance() {
            // With no account this returns null, so callers must check the result. The account's
            // headUrl fills both headUrl and tinyUrl, and jobTitleId comes from
            // ProfileUtil.findCoachItemIndex applied to the account's job.
            final Account currentAccount = AccountManager.INSTANCE.getAccount();
            if (currentAccount == null) {
                return null;
            }
            return new LikedUserInfo(currentAccount.userId, currentAccount.username, currentAccount.headUrl, currentAccount.headUrl, currentAccount.company, ProfileUtil.findCoachItemIndex(currentAccount.job));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order must match the private Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.headUrl);
            dest.writeString(this.tinyUrl);
            dest.writeString(this.company);
            dest.writeInt(this.jobTitleId);
        }

        public static final Creator<LikedUserInfo> CREATOR = new Creator<LikedUserInfo>() {
            @Override
            public LikedUserInfo createFromParcel(Parcel source) {
                return new LikedUserInfo(source);
            }

            @Override
            public LikedUserInfo[] newArray(int size) {
                return new LikedUserInfo[size];
            }
        };
    }
}
