/*
 * Enumerates the kinds of chat message, pairing each kind with an optional XMPPNode subclass and
 * an optional rich-body type string, which callers read back through the two getters. Constants
 * declared without arguments (INFO, GROUPSYSMSG, OTHER) get null for both values. Constants given
 * only a string have a null node class.
 */
package com.meltavex.chimesns.android.talk.db;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.BusinessCard;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeedComment;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupVote;
import com.meltavex.chimesns.android.talk.xmpp.node.LiveGiftMsg;

public enum MessageType {

    /**
     * TEXT, AUDIO and IMAGE all carry "dialog", so the rich-body string alone cannot tell these
     * three apart.
     */
    TEXT("dialog"), AUDIO("dialog"), IMAGE("dialog"), INFO, BIG_EMJ("bigemj"),
    //阅后即焚消息
    SECRET_IMAGE("secret"), READ_SECRET("readsecret"), LBS_GROUP_INVITE("invitetogroup"), CAPTURE_SREEN_SECRET("capturesreensecret"),
    GROUPSYSMSG, LBS_GROUP_CREATE_ACTIVITY("createactivity"), LBS_GROUP_CANCEL_ACTIVITY("cancelactivity"), LBS_GROUP_UPLOAD_PHOTOS("uploadphotos"),
    //FEED
    FEED_TO_TALK(FeedTalk.class, "feed_to_talk"),
    POI("location"),
    //businesscard
    BUSINESS_CARD(BusinessCard.class, "icard"),
    APPMSG(AppMsg.class, "appmsg"),
    GROUP_FEED(GroupFeed.class, "group_feed"), GROUP_FEED_COMMENT(GroupFeedComment.class, "group_feed_comment"), VIDEO("video"),
    MUSIC_AUDIO("audio"),
    GROUP_VOTE(GroupVote.class, "group_vote"),
    VOIP_MESSAGE("voip"),
    SECRET_GIFT("secret_gift"), OPEN_SECRET_GIFT("open_secret_gift"), SECRET_GIFT_RESET("secret_gift_reset"),
    LIVE_GIFT_MSG(LiveGiftMsg.class, "giftmsg"),
    OTHER;

    /**
     * Non-null only for the constants declared with the two-argument constructor, such as
     * FEED_TO_TALK or LIVE_GIFT_MSG.
     */
    final Class<? extends XMPPNode> kNodeClazz;
    final String kRichbodyType;

    /**
     * Delegates with two nulls, so getNodeClass and getRichbodyType both return null for these
     * constants.
     */
    MessageType() {
        this(null, null);
    }

    MessageType(Class<? extends XMPPNode> clazz, String richBody) {
        kNodeClazz = clazz;
        kRichbodyType = richBody;
    }

    MessageType(String richBody) {
        this(null, richBody);
    }

    public final Class<? extends XMPPNode> getNodeClass() {
        return kNodeClazz;
    }

    public final String getRichbodyType() {
        return kRichbodyType;
    }

}
