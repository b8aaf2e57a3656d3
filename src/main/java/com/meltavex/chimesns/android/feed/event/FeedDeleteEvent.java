/*
 * Carries only a feed id, set once by the constructor.
 */
package com.meltavex.chimesns.android.feed.event;

public class FeedDeleteEvent {

    public long feedId;

    public FeedDeleteEvent(long feedId) {
        this.feedId = feedId;
    }
}
