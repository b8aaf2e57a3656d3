/*
 * Contract stored in Feed2TalkCommand.event; Feed2TalkImpl implements it, and Feed2TalkActivity
 * calls shareToTalk through it.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

public interface Feed2TalkEvent {
    /**
     * 注册TalkFeedItem
     */
    public void registerFacades();

    /**
     * 分享FEED到TALK
     *
     * @param feedDataItem feedData
     */
    public void shareToTalk(Feed2TalkDataItem feedDataItem);
}
