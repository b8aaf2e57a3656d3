/*
 * Parcelable pair of a search result text and its id, both empty strings until set.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultInfo implements Parcelable {

    public String id = "";

    public String result = "";

    public SearchResultInfo(){

    }

    /**
     * Takes result before id, the reverse of the order in which the Parcel stores them.
     */
    public SearchResultInfo(String result, String id) {
        this.result = result;
        this.id = id;
    }

    /**
     * Reads id and then result, matching writeToParcel; changing one order without the other swaps
     * the two values.
     */
    protected SearchResultInfo(Parcel in) {
        this.id = in.readString();
        this.result = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.result);
    }

    public static final Creator<SearchResultInfo> CREATOR = new Creator<SearchResultInfo>() {
        @Override
        public SearchResultInfo createFromParcel(Parcel source) {
            return new SearchResultInfo(source);
        }

        @Override
        public SearchResultInfo[] newArray(int size) {
            return new SearchResultInfo[size];
        }
    };
}
