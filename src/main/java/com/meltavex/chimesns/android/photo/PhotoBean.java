/*
 * Value type for one grid cell that can be sent in a Parcel between screens. Real photos come from
 * a media-store cursor through valueOf. The camera cell and the search cell are built by their
 * factories with a fixed negative id and a null path, and the adapter tells them apart only by
 * that id. Equality ignores the selection flag, so a selected and an unselected copy of one photo
 * match in lists and sets.
 */
package com.meltavex.chimesns.android.photo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One cell of the photo grid: a device photo (its media-store id and file path) and whether it is
 * selected. Two extra cells head the "all" album: the camera cell and the listing-photo search
 * cell, told apart by their negative ids.
 */
public class PhotoBean implements Parcelable {
    /**
     * Media-store ids are never negative, so these cannot clash with a real photo.
     */
    public static final long ID_CAPTURE = -1;
    public static final long ID_SEARCH = -2;

    public long id;
    public String path;
    /**
     * Selection state of the cell; it is sent in a Parcel but plays no part in equals or hashCode.
     */
    public boolean isSelect;

    public PhotoBean(long id, String path) {
        this.id = id;
        this.path = path;
    }

    /**
     * Reads the current row of a media-store images cursor that holds _ID and DATA.
     */
    public static PhotoBean valueOf(Cursor cursor) {
        return new PhotoBean(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
    }

    public static PhotoBean captureBean() {
        // No path, so two capture beans are equal to each other.
        return new PhotoBean(ID_CAPTURE, null);
    }

    public static PhotoBean searchBean() {
        return new PhotoBean(ID_SEARCH, null);
    }

    public boolean isCapture() {
        return id == ID_CAPTURE;
    }

    public boolean isSearch() {
        return id == ID_SEARCH;
    }

    /**
     * Equal when id and path are; the selection flag is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoBean)) {
            return false;
        }
        PhotoBean other = (PhotoBean) o;
        // Paths are compared null-safely, as both special cells have a null path.
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int as Long.hashCode does, then mixes in the path hash,
        // using the same fields as equals so equal beans hash alike.
        return (int) (id ^ (id >>> 32)) * 31 + (path == null ? 0 : path.hashCode());
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, path, then the flag as
     * one byte.
     */
    protected PhotoBean(Parcel in) {
        id = in.readLong();
        path = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        // The boolean goes out as one byte, 1 or 0, which the Parcel constructor reads back as
        // true when it is non-zero.
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
