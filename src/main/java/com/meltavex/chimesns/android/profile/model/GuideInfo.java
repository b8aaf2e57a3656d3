/*
 * Holds no data: a marker sub-info told apart only by its type code 0, so parceling writes and
 * reads nothing.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideInfo implements ProfileSubInfo {
    public static final Parcelable.Creator<GuideInfo> CREATOR = new Parcelable.Creator<GuideInfo>() {
        @Override
        public GuideInfo createFromParcel(Parcel in) {
            return new GuideInfo(in);
        }

        @Override
        public GuideInfo[] newArray(int size) {
            return new GuideInfo[size];
        }
    };

    public GuideInfo() {
    }

    /**
     * Reads nothing, to match writeToParcel, which writes nothing. Adding a field means changing
     * both.
     */
    protected GuideInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSubInfoType() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
