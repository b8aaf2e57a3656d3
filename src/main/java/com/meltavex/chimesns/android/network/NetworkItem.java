/*
 * Holds one entry in a network list: avatar URL, name, identity text and follow status. Only the
 * three strings are parceled, in the same order on write and read, so an item rebuilt from a
 * Parcel has relationStatus NO_WATCH whatever it held before.
 */
package com.meltavex.chimesns.android.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.relation.RelationStatus;

public class NetworkItem implements Parcelable, Cloneable{

    public String headUrl;

    public String name;

    // 身份信息
    public String identity;

    // 关注状态
    public RelationStatus relationStatus = RelationStatus.NO_WATCH;
    
    /**
     * Reads fields in the order writeToParcel writes them; changing one order without the other
     * shifts values between fields.
     */
    protected NetworkItem(Parcel parcel) {
        headUrl = parcel.readString();
        name = parcel.readString();
        identity = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(headUrl);
        parcel.writeString(name);
        parcel.writeString(identity);
    }
    
    public static final Creator<NetworkItem> CREATOR = new Creator<NetworkItem>() {
        @Override
        public final NetworkItem createFromParcel(Parcel parcel) {
            return new NetworkItem(parcel);
        }

        @Override
        public final NetworkItem[] newArray(int i) {
            return new NetworkItem[i];
        }
    };
}
