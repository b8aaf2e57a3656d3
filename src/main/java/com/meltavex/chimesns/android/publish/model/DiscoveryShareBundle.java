/*
 * Carries a shareable item's title, link, image, id and source page between Android components as
 * a Parcelable. Every field is marked with Gson's Expose, so each is included when Gson is set to
 * serialize only exposed fields.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class DiscoveryShareBundle implements Parcelable {
    @Expose public String discoverTitle;
    @Expose public String discoverUrl;//分享出去后点击跳转的链接
    @Expose public String decoverImg;//分享在好友处的图像
    @Expose public long decoverId;
    /** 来源页面 */
    @Expose public String fromPage;


    /**
     * Reads in the order writeToParcel writes: three strings, the long id, then fromPage. A
     * mismatch on either side would shift every later value.
     */
    protected DiscoveryShareBundle(Parcel in) {
        discoverTitle = in.readString();
        discoverUrl = in.readString();
        decoverImg = in.readString();
        decoverId = in.readLong();
        fromPage = in.readString();
    }

    public DiscoveryShareBundle(String discoverTitle, String discoverUrl, String decoverImg,long decoverId,String fromPage) {
        this.discoverTitle = discoverTitle;
        this.discoverUrl = discoverUrl;
        this.decoverImg = decoverImg;
        this.decoverId = decoverId;
        this.fromPage = fromPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discoverTitle);
        dest.writeString(discoverUrl);
        dest.writeString(decoverImg);
        dest.writeLong(decoverId);
        dest.writeString(fromPage);
    }

    /**
     * Android calls this to rebuild bundles from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<DiscoveryShareBundle> CREATOR = new Creator<DiscoveryShareBundle>() {
        @Override
        public DiscoveryShareBundle createFromParcel(Parcel in) {
            return new DiscoveryShareBundle(in);
        }

        @Override
        public DiscoveryShareBundle[] newArray(int size) {
            return new DiscoveryShareBundle[size];
        }
    };
}
