/*
 * Wraps one SinglePhotoModel as a one-image FeedMedia. The size is always 1 and the position
 * always 0, and the URL getters ignore their position argument. Only the model is parcelled, since
 * the position is fixed.
 */
package com.meltavex.chimesns.android.feed.media;

import android.os.Parcel;

import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;

public class SinglePhotoMedia implements FeedMedia {

    private SinglePhotoModel mModel;

    public SinglePhotoMedia(SinglePhotoModel model) {
        mModel = model;
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public FeedModel getFeedModel() {
        return mModel;
    }

    @Override
    public String getPreviewUrl(int position) {
        // GIFs use the separate preview URL; other photos use the full photo URL as their preview
        // too.
        return mModel.isGif() ? mModel.getPreviewPhotoUrl() : mModel.getPhotoUrl();
    }

    @Override
    public String getUrl(int position) {
        return mModel.getPhotoUrl();
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getSize() {
        // A fixed count of 1 makes the pager show a single page at index 0.
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the model, the one value the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mModel, flags);
    }

    protected SinglePhotoMedia(Parcel in) {
        mModel = in.readParcelable(SinglePhotoModel.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a parcel.
     */
    public static final Creator<SinglePhotoMedia> CREATOR = new Creator<SinglePhotoMedia>() {
        @Override
        public final SinglePhotoMedia createFromParcel(Parcel source) {
            return new SinglePhotoMedia(source);
        }

        @Override
        public final SinglePhotoMedia[] newArray(int size) {
            return new SinglePhotoMedia[size];
        }
    };
}
