/*
 * Exposes a feed's two share routes. FeedShareDialog calls both getters and lists an action only
 * for each non-null one. The internal route also supplies the link for social sharing.
 */
package com.meltavex.chimesns.android.feed.share;

import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;

/**
 * A feed that can be shared: reshared in the app through the publisher, or sent to a chat.
 * Either may be null when the feed does not support that way of sharing.
 */
public interface FeedShareable {
    FeedInternalShareable getInternalShareable();

    ToTalkShareable getToTalkShareable();
}
