/*
 * Carries one MLS entry between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same seven fields in the same order, starting with viewType, so adding or
 * reordering a field means changing both together. CREATOR rebuilds instances from a parcel. The
 * no-argument constructor leaves every field at its Java default.
 */
package com.meltavex.chimesns.android.account.register;

import android.os.Parcel;
import android.os.Parcelable;

public class MLSDataBean implements Parcelable{
    public long mlsOriginId;
    public String mlsName;
    public String mlsShortName;
    public String state;
    public int includeAgent;
    public int includePhone;
    public int viewType;


    public MLSDataBean(){


    }


    protected MLSDataBean(Parcel in) {
        viewType = in.readInt();
        mlsOriginId = in.readLong();
        mlsName = in.readString();
        mlsShortName = in.readString();
        state = in.readString();
        includeAgent = in.readInt();
        includePhone = in.readInt();
    }

    public static final Creator<MLSDataBean> CREATOR = new Creator<MLSDataBean>() {
        @Override
        public MLSDataBean createFromParcel(Parcel in) {
            return new MLSDataBean(in);
        }

        @Override
        public MLSDataBean[] newArray(int size) {
            return new MLSDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(viewType);
        parcel.writeLong(mlsOriginId);
        parcel.writeString(mlsName);
        parcel.writeString(mlsShortName);
        parcel.writeString(state);
        parcel.writeInt(includeAgent);
        parcel.writeInt(includePhone);
    }
}
