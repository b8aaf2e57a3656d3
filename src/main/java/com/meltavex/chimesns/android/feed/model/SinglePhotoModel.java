/*
 * Feed contract for a single photo: the original and preview URLs, pixel width and height, the
 * photo id, and whether the photo is a GIF.
 */
package com.meltavex.chimesns.android.feed.model;

public interface SinglePhotoModel extends FeedModel {

    //照片原图Url
    public String getPhotoUrl();

    //照片宽度
    public int getPhotoWidth();

    //照片高度
    public int getPhotoHeight();

    //照片预览图Url
    public String getPreviewPhotoUrl();

    //照片Id
    public long getPhotoId();

    //是否是GIF图
    public boolean isGif();

}
