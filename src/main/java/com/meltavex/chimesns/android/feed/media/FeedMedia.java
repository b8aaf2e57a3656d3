/*
 * Describes a parcelable set of images tied to a feed model: a count, a starting index, and
 * preview and full URLs for each index.
 */
package com.meltavex.chimesns.android.feed.media;

import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.model.FeedModel;

public interface FeedMedia extends Parcelable {

    @FeedMediaType
    int getMediaType();

    FeedModel getFeedModel();

    String getPreviewUrl(int position);

    String getUrl(int position);

    int getPosition();

    int getSize();
}
