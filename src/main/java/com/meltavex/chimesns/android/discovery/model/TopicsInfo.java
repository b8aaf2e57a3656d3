/*
 * Holds a tag id, a name and a selected flag, each with a setter. It implements Parcelable so the
 * three values can cross between Android components.
 */
package com.meltavex.chimesns.android.discovery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicsInfo implements Parcelable {

    private int tagId;
    private String tagName;

    private boolean tagSelected;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isTagSelected() {
        return tagSelected;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagSelected(boolean tagSelected) {
        this.tagSelected = tagSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as int 1 or 0, and the Parcel constructor reads any nonzero int as
        // true. The three reads there must follow this write order.
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);
        dest.writeInt(this.tagSelected ? 1 : 0);
    }

    public TopicsInfo() {
    }

    protected TopicsInfo(Parcel in) {
        this.tagId = in.readInt();
        this.tagName = in.readString();
        this.tagSelected = in.readInt() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild TopicsInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<TopicsInfo> CREATOR = new Creator<TopicsInfo>() {
        @Override
        public TopicsInfo createFromParcel(Parcel source) {
            return new TopicsInfo(source);
        }

        @Override
        public TopicsInfo[] newArray(int size) {
            return new TopicsInfo[size];
        }
    };
}
