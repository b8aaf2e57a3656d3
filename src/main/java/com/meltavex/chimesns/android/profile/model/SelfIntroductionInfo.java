/*
 * Profile section with type code 1 that holds a user's self-introduction text. It can be parceled,
 * cloned and compared, and comparison looks only at the text.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class SelfIntroductionInfo implements ProfileSubInfo {
    private long userId;
    private String selfIntroContent;

    /**
     * Leaves the text null, which equals treats the same as an empty text.
     */
    public SelfIntroductionInfo(long userId) {
        this.userId = userId;
    }

    public SelfIntroductionInfo(long userId, String selfIntroContent) {
        this.userId = userId;
        this.selfIntroContent = selfIntroContent;
    }

    protected SelfIntroductionInfo(Parcel in) {
        this.userId = in.readLong();
        this.selfIntroContent = in.readString();
    }

    /**
     * Object.clone() copies a long and an immutable String, so the shallow copy does not share any
     * mutable state with the original.
     */
    @Override
    public SelfIntroductionInfo clone() {
        SelfIntroductionInfo baseInfo = null;

        try {
            baseInfo = (SelfIntroductionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return baseInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * userId is ignored, and null and empty texts count as equal, so new SelfIntroductionInfo(1)
     * equals new SelfIntroductionInfo(2, ""); otherwise the texts must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        SelfIntroductionInfo that = (SelfIntroductionInfo) o;
        if(TextUtils.isEmpty(this.selfIntroContent) && TextUtils.isEmpty(that.selfIntroContent)){
            return true;
        }
        return Objects.equals(selfIntroContent, that.selfIntroContent);
    }

    public String getSelfIntroContent() {
        return selfIntroContent;
    }

    @Override
    public int getSubInfoType() {
        // 自我介绍
        return 1;
    }

    public long getUserId() {
        return userId;
    }

    public void setSelfIntroContent(String selfIntroContent) {
        this.selfIntroContent = selfIntroContent;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.selfIntroContent);
    }

    public static final Creator<SelfIntroductionInfo> CREATOR = new Creator<SelfIntroductionInfo>() {
        @Override
        public SelfIntroductionInfo createFromParcel(Parcel source) {
            return new SelfIntroductionInfo(source);
        }

        @Override
        public SelfIntroductionInfo[] newArray(int size) {
            return new SelfIntroductionInfo[size];
        }
    };
}
