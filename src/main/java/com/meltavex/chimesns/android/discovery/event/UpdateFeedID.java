/*
 * Holds a feed id and an integer feed type, both set by the constructor.
 */
package com.meltavex.chimesns.android.discovery.event;

public class UpdateFeedID {
    public long feedId;
    public int feedType;

    public UpdateFeedID(long feedId, int feedType) {
        this.feedId = feedId;
        this.feedType = feedType;
    }
}
