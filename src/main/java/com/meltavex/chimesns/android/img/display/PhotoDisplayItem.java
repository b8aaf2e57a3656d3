/*
 * Holds one photo for the preview pager: the full image URL, plus an optional preview URL and its
 * pixel size, and moves it through Intents and saved state as a Parcelable. Reading a Parcel is
 * positional, so writeToParcel and the Parcel constructor must keep the same order: url,
 * previewUrl, width, height.
 */
package com.meltavex.chimesns.android.img.display;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhotoDisplayItem implements Parcelable {
    public static final Parcelable.Creator<PhotoDisplayItem> CREATOR = new Parcelable.Creator<PhotoDisplayItem>() {
        public final PhotoDisplayItem createFromParcel(Parcel in) {
            return new PhotoDisplayItem(in);
        }

        public final PhotoDisplayItem[] newArray(int size) {
            return new PhotoDisplayItem[size];
        }
    };
    public String url;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;

    /**
     * Used only through CREATOR; it reads the fields in the order writeToParcel wrote them.
     */
    protected PhotoDisplayItem(Parcel in) {
        this.url = in.readString();
        this.previewUrl = in.readString();
        this.previewWidth = in.readInt();
        this.previewHeight = in.readInt();
    }

    /**
     * Leaves previewUrl null and both sizes 0, so the adapter shows the full URL with no preview.
     */
    public PhotoDisplayItem(String url) {
        this.url = url;
    }

    public PhotoDisplayItem(String photoUrl, String thumbnailUrl, int width, int height) {
        url = photoUrl;
        previewUrl = thumbnailUrl;
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Wraps each path in order, e.g. ["a.jpg","b.jpg"] gives two url-only items; a null list
     * throws NullPointerException in the for-each.
     */
    public static ArrayList<PhotoDisplayItem> createArrayList(List<String> photoUrls) {
        ArrayList<PhotoDisplayItem> items = new ArrayList();
        for (String url : photoUrls) {
            items.add(new PhotoDisplayItem(url));
        }
        return items;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.url);
        out.writeString(this.previewUrl);
        out.writeInt(this.previewWidth);
        out.writeInt(this.previewHeight);
    }
}
