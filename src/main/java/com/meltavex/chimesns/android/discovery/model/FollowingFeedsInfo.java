/*
 * Wraps a list of feed models in a final field, storing the passed list itself.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.feed.model.FeedModel;

import java.util.List;

public class FollowingFeedsInfo {
    public final List<FeedModel> feeds;

    public FollowingFeedsInfo(List<FeedModel> feeds) {
        this.feeds = feeds;
    }
}
