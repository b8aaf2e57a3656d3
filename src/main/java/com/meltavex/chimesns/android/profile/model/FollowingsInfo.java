/*
 * Carries a user's ID and name and a list of friend items as a profile sub-info. The Parcel
 * constructor and writeToParcel handle the ID and then the name, in that order.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.friends.FriendItem;

import java.util.List;

/**
 * 关注数据
 */
public class FollowingsInfo implements ProfileSubInfo {

    public static final Parcelable.Creator<FollowingsInfo> CREATOR = new Parcelable.Creator<FollowingsInfo>() {
        @Override
        public FollowingsInfo createFromParcel(Parcel in) {
            return new FollowingsInfo(in);
        }

        @Override
        public FollowingsInfo[] newArray(int size) {
            return new FollowingsInfo[size];
        }
    };

    private long userId;

    private String userName;

    /**
     * Set through the constructor or setItems and stored by reference, with no copy made.
     */
    private List<FriendItem> items;

    public FollowingsInfo(long userId, String userName, List<FriendItem> items) {
        super();
        this.userId = userId;
        this.userName = userName;
        this.items = items;
    }

    /**
     * Reads the long ID and then the name, matching writeToParcel, so the two must change
     * together.
     */
    protected FollowingsInfo(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FriendItem> getItems() {
        return items;
    }

    /**
     * Returns the fixed type code 6 for this kind of sub-info.
     */
    @Override
    public int getSubInfoType() {
        return 6;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setItems(List<FriendItem> items) {
        this.items = items;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(userName);
    }
}
