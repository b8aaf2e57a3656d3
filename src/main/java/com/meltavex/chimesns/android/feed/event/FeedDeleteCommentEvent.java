/*
 * Holds a feed id, a position and a comment id in public fields, each set once by the constructor.
 */
package com.meltavex.chimesns.android.feed.event;

public class FeedDeleteCommentEvent {

    public long feedId;
    public int position;
    public long commentId;

    public FeedDeleteCommentEvent(long feedId, int position, long commentId) {
        this.feedId = feedId;
        this.position = position;
        this.commentId = commentId;
    }
}
