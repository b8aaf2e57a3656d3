/*
 * Groups a user's id and name, a count and a list of listing records, and parcels the whole set
 * for passing between Android components. The list is written with writeTypedList and rebuilt
 * through ListingFeedEntity.CREATOR, so each listing's own fixed field order decides that part of
 * the stream.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListingFromMlsInfo implements Parcelable {

    private long user_id;
    /**
     * Parcelled on its own; nothing here keeps it equal to the size of listingResponse.
     */
    private int counts;
    private String user_name;
    private List<ListingFeedEntity> listingResponse;

    protected ListingFromMlsInfo(Parcel in) {
        user_id = in.readLong();
        counts = in.readInt();
        user_name = in.readString();
        // Null, not an empty list, if a null list was written, because writeTypedList records -1
        // for null.
        listingResponse = in.createTypedArrayList(ListingFeedEntity.CREATOR);
    }

    public static final Creator<ListingFromMlsInfo> CREATOR = new Creator<ListingFromMlsInfo>() {
        @Override
        public ListingFromMlsInfo createFromParcel(Parcel in) {
            return new ListingFromMlsInfo(in);
        }

        @Override
        public ListingFromMlsInfo[] newArray(int size) {
            return new ListingFromMlsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCounts() {
        return counts;
    }

    public List<ListingFeedEntity> getListingResponse() {
        return listingResponse;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setListingResponse(List<ListingFeedEntity> listingResponse) {
        this.listingResponse = listingResponse;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user_id);
        dest.writeInt(counts);
        dest.writeString(user_name);
        dest.writeTypedList(listingResponse);
    }
}
