/*
 * Holds a single feed id, assigned once by the constructor.
 */
package com.meltavex.chimesns.android.feed.event;

/**
 * Feed内部分享事件
 */

public class InternalShareEvent {

    public long feedId;

    public InternalShareEvent(long feedId) {
        this.feedId = feedId;
    }
}
