/*
 * Carries publish options: four on/off flags, a text limit, a photo limit and the hint text, plus
 * fixed limits for feeds, listings and some share targets. A default instance enables every flag
 * and allows 240 characters and 9 photos, while getListingPublishConfig raises both limits for
 * listings. Instances cross component boundaries as a Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

public class PublishConfig implements Parcelable {

    public boolean isAddMediaEnabled = true;
    public boolean isLocateEnabled = true;

    public boolean isAtEnabled = true;
    public boolean isAddEmotionEnabled = true;

    public int maxTextLength = MAX_TEXT_LENGTH;
    public int maxPhotoCount = MAX_PHOTO_COUNT;

    /**
     * Resolved from the application context each time an instance is built, including inside the
     * Parcel constructor before the read value overwrites it, so the application context must
     * already exist.
     */
    public String editHint = RenrenApplication.getContext().getString(R.string.publish_feed_edit_hint);

    public final static String FINISH_PUBLISH_ALL_ACTIVITY = "com.meltavex.chimesns.android.publish.finish.activity";

    public final static int MAX_TEXT_LENGTH = 240;
    public final static int MAX_TEXT_LENGHT_LISTING = 1200;

    public final static int MAX_PHOTO_COUNT = 9;
    public final static int MAX_PHOTO_COUNT_FACEBOOK_LINK = 9;
    public final static int MAX_PHOTO_COUNT_TWITTER = 4;
    public final static int MAX_PHOTO_COUNT_LISTING = 30;

    public PublishConfig(){
    }

    protected PublishConfig(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; each flag arrives as an
        // int where only 1 means true.
        isAddMediaEnabled = in.readInt() == 1;
        isLocateEnabled = in.readInt() == 1;
        isAtEnabled = in.readInt() == 1;
        isAddEmotionEnabled = in.readInt() == 1;
        maxTextLength = in.readInt();
        maxPhotoCount = in.readInt();
        editHint = in.readString();
    }

    /**
     * Keeps every flag enabled and swaps in 1200 characters, 30 photos and the listing hint.
     */
    public static PublishConfig getListingPublishConfig(){
        PublishConfig listingConfig = new PublishConfig();
        listingConfig.maxTextLength = MAX_TEXT_LENGHT_LISTING;
        listingConfig.maxPhotoCount = MAX_PHOTO_COUNT_LISTING;
        listingConfig.editHint = RenrenApplication.getContext().getString(R.string.publish_listing_edit_hint);
        return listingConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isAddMediaEnabled ? 1 : 0);
        dest.writeInt(isLocateEnabled ? 1 : 0);
        dest.writeInt(isAtEnabled ? 1 : 0);
        dest.writeInt(isAddEmotionEnabled ? 1 : 0);
        dest.writeInt(maxTextLength);
        dest.writeInt(maxPhotoCount);
        dest.writeString(editHint);

    }


    public static final Parcelable.Creator<PublishConfig> CREATOR = new Parcelable.Creator<PublishConfig>() {
        @Override
        public PublishConfig createFromParcel(Parcel in) {
            return new PublishConfig(in);
        }

        @Override
        public PublishConfig[] newArray(int size) {
            return new PublishConfig[size];
        }
    };
}
