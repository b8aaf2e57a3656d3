/*
 * Listing variant of the photo shareable. It reuses the base storage, Parcel handling and preview
 * view. It changes only the fallback drawable, the source type code handed to the publish task,
 * and the outside share link.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.os.Parcel;

import com.meltavex.chimesns.android.R;

public class ListingInterShareable extends PhotoInterShareable {
    public final String SHARE_LISTING_LINK_HEAD = "https://share.sample.example/outshare/blog/";

    public ListingInterShareable(long sourceId, long sourceUid, String sourceUserName, String sourceContent, String photoUrl, long ownerUid, String ownerUserName, String ownerContent, long shareId, long feedId, long photoId) {
        super(sourceId, sourceUid, sourceUserName, sourceContent, photoUrl, ownerUid, ownerUserName, ownerContent, shareId, feedId, photoId);
    }

    protected ListingInterShareable(Parcel in) {
        super(in);
    }

    protected int getDefautRes() {
        return R.drawable.feed_list_default_listing_img;
    }

    public int getShareSourceType() {
        return 1;
    }

    /**
     * When an original owner is set (owner uid above zero), the link is the prefix plus owner uid
     * and share id: owner 5 with share 11 gives prefix + 5/11. Otherwise it uses source uid and
     * source id: 3 and 8 give prefix + 3/8.
     */
    public String getThirdShareLink() {
        if (getOwnerUid() > 0) {
            return "https://share.sample.example/outshare/blog/" + this.mSourceOwnerUid + "/" + this.mShareId;
        }
        return "https://share.sample.example/outshare/blog/" + this.mSourceUid + "/" + this.mSourceId;
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor, which reads the fields in the
     * order the base writeToParcel writes them.
     */
    public static final Creator<ListingInterShareable> CREATOR = new Creator<ListingInterShareable>() {
        public final ListingInterShareable createFromParcel(Parcel source) {
            return new ListingInterShareable(source);
        }

        public final ListingInterShareable[] newArray(int size) {
            return new ListingInterShareable[size];
        }
    };
}
