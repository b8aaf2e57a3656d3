/*
 * Models a "richbody" node, held by Message as richBody, that combines a local id and type with
 * optional parts. Fonts, voices, images, emotions, group info, activities, albums, POIs and
 * business cards are lists. Group feed, vote, comment, private gift, live gift, feed, flash chat,
 * video and app message are single children. Each list starts empty rather than null, and each
 * single part starts null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

import java.util.ArrayList;

public class RichBody extends XMPPNode {
    @Xml("localid")
    public String localId;

    @Xml("font")
    public ArrayList<XMPPNode> fonts = new ArrayList<XMPPNode>();

    @Xml("voice")
    public ArrayList<Voice> voices = new ArrayList<Voice>();

    @Xml("img")
    public ArrayList<Img> imgs = new ArrayList<Img>();

    @Xml("emotion")
    public ArrayList<XMPPNode> emotions = new ArrayList<XMPPNode>();

    @Xml("groupinfo")
    public ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>();

    @Xml("type")
    public String type;

    @Xml("group_feed")
    public GroupFeed groupFeed;

    @Xml("group_vote")
    public GroupVote groupVote;

    @Xml("group_feed_comment")
    public GroupFeedComment groupFeedComment;

    @Xml("activity")
    public ArrayList<LbsActivity> activities = new ArrayList<LbsActivity>();

    @Xml("album")
    public ArrayList<Album> albums = new ArrayList<Album>();

    @Xml("poi")
    public ArrayList<Poi> pois = new ArrayList<Poi>();

    @Xml("businesscard")
    public ArrayList<BusinessCard> businessCards = new ArrayList<BusinessCard>();

    @Xml("at_type")
    public String atType;

    @Xml("at_ids")
    public String atIds;

    @Xml("secret_gift")
    public Privategift privategift;

    /**
     * Live gift video playback message
     */
    @Xml("gift")
    public LiveGiftMsg liveGiftMsg;

    /**
     * The field named feed is bound to "feed_to_talk", not "feed".
     */
    @Xml("feed_to_talk")
    public FeedTalk feed;

    /**
     * 闪聊消息
     */
    @Xml("flash_chat")
    public FlashChatNodeToTalk flashChat;

    @Xml("video")
    public Video video;

    @Xml("appMsg")
    public AppMsg appMsg;

    public RichBody() {
        super("richbody");
    }

    /**
     * Returns localId as stored, which is null until set.
     */
    public String getLocalId() {
        return localId;
    }
}
