/*
 * Multi-photo variant of the photo shareable. It keeps the base storage, Parcel handling and
 * preview view. It changes only the fallback drawable, the source type code sent to the publish
 * task, and the outside share link.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.os.Parcel;

import com.meltavex.chimesns.android.R;

public class MultiPhotoInterShareable extends PhotoInterShareable {
    public final String SHARE_MULTI_PHOTO_LINK_HEAD = "https://share.sample.example/outshare/mphotos/";

    public MultiPhotoInterShareable(long sourceId, long sourceUid, String sourceUserName, String sourceContent, String photoUrl, long ownerUid, String ownerUserName, String ownerContent, long shareId, long feedId, long photoId) {
        super(sourceId, sourceUid, sourceUserName, sourceContent, photoUrl, ownerUid, ownerUserName, ownerContent, shareId, feedId, photoId);
    }

    public MultiPhotoInterShareable(Parcel in) {
        super(in);
    }

    protected int getDefautRes() {
        return R.drawable.multiple_photo_default_img;
    }

    public int getShareSourceType() {
        return 8;
    }

    /**
     * The photo id is always the middle path part. With an owner uid above zero the path is owner
     * uid, photo id, share id: owner 5, photo 9, share 11 gives 5/9/11. Otherwise it is source
     * uid, photo id, feed id: 3, 9, 20 gives 3/9/20.
     */
    public String getThirdShareLink() {
        if (this.mSourceOwnerUid > 0) {
            return "https://share.sample.example/outshare/mphotos/" + this.mSourceOwnerUid + "/" + this.mPhotoId + "/" + this.mShareId;
        }
        return "https://share.sample.example/outshare/mphotos/" + this.mSourceUid + "/" + this.mPhotoId + "/" + this.mFeedId;
    }

    /**
     * Restores instances via the Parcel constructor, so the read order is the one fixed in the
     * base class.
     */
    public static final Creator<MultiPhotoInterShareable> CREATOR = new Creator<MultiPhotoInterShareable>() {
        public final MultiPhotoInterShareable createFromParcel(Parcel source) {
            return new MultiPhotoInterShareable(source);
        }

        public final MultiPhotoInterShareable[] newArray(int size) {
            return new MultiPhotoInterShareable[size];
        }
    };
}
