/*
 * Contract for turning a feed model into the data item used to share that entry into a chat.
 */
package com.meltavex.chimesns.android.feed.share.talk;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;

public interface ToTalkShareable {

    public Feed2TalkDataItem buildTalkItem();
}
