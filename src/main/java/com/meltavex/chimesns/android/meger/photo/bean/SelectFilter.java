/*
 * Holds one filter choice as two ints, position and progress, which can be sent as an Android
 * Parcel, through Java serialization, or through Gson, since both fields are exposed. New
 * instances start from reset(), which gives position 0 and progress 80. Equality compares both
 * fields.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SelectFilter implements Parcelable, Serializable {

    private static final long serialVersionUID = -4648650227705856304L;
    @Expose
    public int position;
    @Expose
    public int progress;

    public SelectFilter() {
        // New and reset instances get the same starting values: position 0, progress 80.
        reset();
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. Changing one order without
     * the other swaps position and progress.
     */
    private SelectFilter(Parcel in) {
        position = in.readInt();
        progress = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(progress);
    }

    public static final Creator<SelectFilter> CREATOR = new Creator<SelectFilter>() {
        @Override
        public SelectFilter createFromParcel(Parcel in) {
            return new SelectFilter(in);
        }

        @Override
        public SelectFilter[] newArray(int size) {
            return new SelectFilter[size];
        }
    };

    public void reset() {
        position = 0;
        progress = 80;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a SelectFilter, even
        // with the same field values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SelectFilter other = (SelectFilter) obj;
        return position == other.position && progress == other.progress;
    }

    @Override
    public String toString() {
        return "SelectFilter{"
                + "position=" + position
                + ", progress=" + progress
                + '}';
    }
}
