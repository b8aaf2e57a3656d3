/*
 * Wraps a list of feed models in a final field, storing the passed list without copying.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.feed.model.FeedModel;

import java.util.List;

public class UnFollowingFeedsInfo {
    public final List<FeedModel> feeds;

    public UnFollowingFeedsInfo(List<FeedModel> feedModels) {
        this.feeds = feedModels;
    }
}
