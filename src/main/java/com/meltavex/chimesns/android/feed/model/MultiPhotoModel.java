package com.meltavex.chimesns.android.feed.model;

import android.util.Pair;

import java.util.List;

/**
 * In ShareGetMultiPhotoModel every list is built from photo_list in the same order.
 */
public interface MultiPhotoModel extends FeedModel {
    List<String> getPreviewPhotoUrls();
    List<Long> getPhotoIds();
    /**
     * Pairs of (height, width) of the large photos.
     */
    List<Pair<Integer,Integer>> getLargePhotoHW();
    List<String> getLargePhotoUrls();
    String getPreviewPhotoUrl();
    int getPhotoCount();
}
