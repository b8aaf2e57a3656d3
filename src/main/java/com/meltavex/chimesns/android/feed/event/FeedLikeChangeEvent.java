/*
 * Pairs a feed id with a liked flag in two public fields.
 */
package com.meltavex.chimesns.android.feed.event;

public class FeedLikeChangeEvent {

    public long feedId;
    public boolean liked;

    public FeedLikeChangeEvent(long feedId, boolean liked) {
        this.feedId = feedId;
        this.liked = liked;
    }
}
