/*
 * Feed item that shows a link: URL, title, description, share comment, a photo with id and size, a
 * preview URL and a GIF flag.
 */
package com.meltavex.chimesns.android.feed.model;

public interface LinkModel extends FeedModel {
    String getLinkUrl();

    String getPhotoUrl();

    int getPhotoHeight();

    int getPhotoWidth();

    long getPhotoId();

    String getDescription();

    String getTitle();

    String getShareComment();

    String getPreviewPhotoUrl();

    boolean isGif();

}
