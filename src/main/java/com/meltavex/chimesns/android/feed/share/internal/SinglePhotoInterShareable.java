/*
 * Single-photo variant of the photo shareable. It keeps the base storage, Parcel handling and
 * preview view. It changes only the fallback drawable, the source type code that createPublishTask
 * passes on, and the outside share link.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.os.Parcel;

import com.meltavex.chimesns.android.R;

public class SinglePhotoInterShareable extends PhotoInterShareable {
    public final String SHARE_SINGLE_PHOTO_LINK_HEAD = "https://share.sample.example/outshare/photo/";

    protected int getDefautRes() {
        return R.drawable.single_photo_default_img;
    }

    public int getShareSourceType() {
        return 2;
    }

    /**
     * Leaves every id at zero and every text null. Unless the fields are set later,
     * getThirdShareLink takes the source branch and yields 0/0/0.
     */
    public SinglePhotoInterShareable() {
    }

    public SinglePhotoInterShareable(long sourceId, long sourceUid, String sourceUserName, String sourceContent, String photoUrl, long ownerUid, String ownerUserName, String ownerContent, long shareId, long feedId, long photoId) {
        super(sourceId, sourceUid, sourceUserName, sourceContent, photoUrl, ownerUid, ownerUserName, ownerContent, shareId, feedId, photoId);
    }

    public SinglePhotoInterShareable(Parcel source) {
        super(source);
    }

    /**
     * The photo id is always the middle part. With an owner uid above zero it uses owner uid,
     * photo id, share id (5, 9, 11 gives 5/9/11). Otherwise it uses source uid, photo id, feed id
     * (3, 9, 20 gives 3/9/20).
     */
    public String getThirdShareLink() {
        if (this.mSourceOwnerUid > 0) {
            return "https://share.sample.example/outshare/photo/" + this.mSourceOwnerUid + "/" + this.mPhotoId + "/" + this.mShareId;
        }
        return "https://share.sample.example/outshare/photo/" + this.mSourceUid + "/" + this.mPhotoId + "/" + this.mFeedId;
    }

    public static final Creator<SinglePhotoInterShareable> CREATOR = new Creator<SinglePhotoInterShareable>() {
        public final SinglePhotoInterShareable createFromParcel(Parcel source) {
            return new SinglePhotoInterShareable(source);
        }

        public final SinglePhotoInterShareable[] newArray(int size) {
            return new SinglePhotoInterShareable[size];
        }
    };
}
