/*
 * Implements the feed-to-chat event as a lazily created singleton. shareToTalk builds a chat
 * message from the feed item with FeedMessageBuidler in two steps. It then opens the picker screen
 * with a bundle that carries the message and the broadcast action Feed2TalkActivity listens for.
 * registerFacades records a fixed set of feed type codes with ChatItemfacades, and that set
 * includes the codes fillExtras branches on.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

import android.os.Bundle;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.UniversalFriendSelectFragment;
import com.meltavex.chimesns.android.chat.utils.ChatItemfacades;
import com.meltavex.chimesns.android.feed.model.FeedType;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;

public class Feed2TalkImpl implements Feed2TalkEvent, FeedType {

    private Feed2TalkImpl() {
    }

    private static class Singleton {
        public static Feed2TalkImpl instance = new Feed2TalkImpl();
    }

    /**
     * Feed2TalkCommand reaches this from its holder class in the same package.
     */
    protected static Feed2TalkImpl getInstance() {
        return Singleton.instance;
    }

    @Override
    public final void registerFacades() {
        /* feed types that can be shared to chat */
        ChatItemfacades.addFeed2TalkFacade(502);
        ChatItemfacades.addFeed2TalkFacade(601);
        ChatItemfacades.addFeed2TalkFacade(102);
        ChatItemfacades.addFeed2TalkFacade(701);
        ChatItemfacades.addFeed2TalkFacade(103);
        ChatItemfacades.addFeed2TalkFacade(709);
        ChatItemfacades.addFeed2TalkFacade(104);
        ChatItemfacades.addFeed2TalkFacade(107);
    }

    @Override
    public final void shareToTalk(Feed2TalkDataItem feedDataItem) {

        MessageBuilder feedBuilder = new FeedMessageBuidler();
        // buildMessage must run before fillExtras, because fillExtras writes into the feedTalk
        // node that buildMessage creates.
        MessageHistory message = feedBuilder.buildMessage(feedDataItem);
        message = feedBuilder.fillExtras(feedDataItem, message);

        if (null == message) {
            return;
        }

        // 启动选择好友，群或对话界面
        Bundle bundle = new Bundle();
        // These keys are read by the picker fragment and their values are passed as they are;
        // feed_id carries getFeedId, which is 0 when it was never set.
        bundle.putInt("action_type", 5);
        bundle.putInt("type", 7);
        bundle.putLong("userId", 0L);
        // Matches the action Feed2TalkActivity's receiver is registered for.
        bundle.putString("source_filter", Feed2TalkActivity.TALK_FEED_ACTION);// 发送广播的标识
        bundle.putInt("model", 0);
        bundle.putLong("feed_id", feedDataItem.getFeedId());
        bundle.putSerializable("feed_message", message);
        TerminalIAcitvity.show(VarComponent.getActivity(), UniversalFriendSelectFragment.class,
                bundle);
    }

}
