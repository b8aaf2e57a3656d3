/*
 * Bundles a feed id, a position and the new CommentModel into one object. FeedMediaActivity
 * subscribes to this type and clears its input box when one arrives.
 */
package com.meltavex.chimesns.android.feed.event;

import com.meltavex.chimesns.android.feed.comment.CommentModel;

public class FeedAddCommentEvent {

    public long feedId;
    public int position;
    public CommentModel comment;

    public FeedAddCommentEvent(long feedId, int position, CommentModel comment) {
        this.feedId = feedId;
        this.position = position;
        this.comment = comment;
    }
}
