/*
 * Two-step contract for building a chat message from a feed item: Feed2TalkImpl calls
 * buildMessage, passes its result to fillExtras, and puts what fillExtras returns in the picker
 * bundle.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

import com.meltavex.chimesns.android.talk.db.module.MessageHistory;

public interface MessageBuilder {

    /**
     * 构建FEED_TO_TALK
     *
     * @param feedDataItem
     * @return 返回一个message，但是需要补充其他msg字段
     */
    public abstract MessageHistory buildMessage(Feed2TalkDataItem feedDataItem);

    /**
     * 填充消息附属字段
     * @param message msg
     * @return 要发送的msg
     */
    public abstract MessageHistory fillExtras(Feed2TalkDataItem feedDataItem,MessageHistory message);
}
