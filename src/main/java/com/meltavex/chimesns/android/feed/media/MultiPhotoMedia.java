/*
 * Adapts a MultiPhotoModel into FeedMedia. The image count comes from the large-photo list, and
 * preview and full URLs are read by index from separate preview and large lists. The model and the
 * tapped position are parcelled so the viewer activity can restore the same starting image.
 */
package com.meltavex.chimesns.android.feed.media;

import android.os.Parcel;

import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;

public class MultiPhotoMedia implements FeedMedia {

    private MultiPhotoModel mModel;
    private int mPosition;

    public MultiPhotoMedia(MultiPhotoModel model, int position) {
        mModel = model;
        mPosition = position;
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
        // Uses the same index as getUrl, so the pager expects the preview and large lists to line
        // up; List.get throws for an index outside the list.
        return mModel.getPreviewPhotoUrls().get(position);
    }

    @Override
    public String getUrl(int position) {
        return mModel.getLargePhotoUrls().get(position);
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int getSize() {
        // The page count is the size of the large-photo list; an empty list gives a pager with no
        // pages.
        return mModel.getLargePhotoUrls().size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the model first and the position second; the Parcel constructor must read them in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mModel, flags);
        dest.writeInt(mPosition);
    }

    protected MultiPhotoMedia(Parcel in) {
        mModel = in.readParcelable(MultiPhotoModel.class.getClassLoader());
        mPosition = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a parcel.
     */
    public static final Creator<MultiPhotoMedia> CREATOR = new Creator<MultiPhotoMedia>() {
        @Override
        public final MultiPhotoMedia createFromParcel(Parcel source) {
            return new MultiPhotoMedia(source);
        }

        @Override
        public final MultiPhotoMedia[] newArray(int size) {
            return new MultiPhotoMedia[size];
        }
    };
}
