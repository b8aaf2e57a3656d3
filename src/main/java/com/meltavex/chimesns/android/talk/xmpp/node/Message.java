/*
 * Models a message node, the main chat payload collected by Stream. It carries routing ids, plain
 * and rich bodies, and optional live-room, flash-chat, feed, video, neighbor and friend parts. For
 * IMessageNode it returns id, msgkey and lastMsgkey. Its helpers split the from and to addresses
 * at '@' to get a user id or a domain, returning "" on failure.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Message extends XMPPNode implements IMessageNode {
    @Xml("from")
    public String from = null;

    @Xml("to")
    public String to = null;

    @Xml("id")
    public String id = null;

    @Xml("msgkey")
    public String msgkey;

    @Xml("last_msgkey")
    public String lastMsgkey;

    /**
     * "type" is bound twice, to this text field and to typeNode below. "feed" is likewise bound to
     * both feed and feedNode.
     */
    @Xml("type")
    public String type = null;

    @Xml("count")
    public String count = null;

    @Xml("alert")
    public Alert alert;

    @Xml("body")
    public Body body; // xml node name "body"

    @Xml("feed")
    public String feed = null;

    @Xml("x")
    public X x;

    /**
     * 系统消息
     */
    @Xml("fname")
    public String fname;

    @Xml("subtype")
    public String subType;

    @Xml("error")
    public Error error;

    @Xml("info")
    public Info info;

    /**
     * 是否需要拉消息
     */
    @Xml("retry")
    public String retry;

    @Xml("richbody")
    public RichBody richBody = null;

    @Xml("time")
    public String time = null;

    @Xml("fromId")
    public String fromId = null;

    @Xml("toId")
    public String toId = null;

    @Xml("user_name")
    public XMPPNode fromName = null;

    @Xml("head_url")
    public XMPPNode fromHead = null;

    @Xml("source_id")
    public XMPPNode sourceId = null;

    /**
     * The capitalised "Id" is a different name from the lowercase "id" above.
     */
    @Xml("Id")
    public XMPPNode msgId = null;

    @Xml("pull")
    public XMPPNode pull = null;

    @Xml("publish_livestream")
    public XMPPNode publishLivestream = null;

    @Xml("type")
    public XMPPNode typeNode = null;

    @Xml("feed")
    public Feed feedNode = null;

    @Xml("video")
    public Video videoNode = null;

    @Xml("neighbor")
    public Neighbor neighborNode = null;

    @Xml("friend")
    public Friend friendNode = null;

    @Xml("visit_count")
    public XMPPNode visitCount;

    @Xml("liveroom")
    public LiveRoom liveRoomNode = null;//直播间消息

    @Xml("flashchat")
    public FlashChatNode flashChatNode = null;//闪聊消息

    public Message() {
        super("message");
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getMsgId() {
        // For IMessageNode the message id is msgkey, not id or msgId.
        return this.msgkey;
    }

    @Override
    public String getLastMsgId() {
        return this.lastMsgkey;
    }

    /**
     * 获取发送者ID
     */
    public String getFromId() {
        // Splits on the regex class [@], which matches a literal '@'. "alice@host" gives "alice".
        // A from with no '@' gives the whole string. A null from throws, is caught, and leaves "".
        String ret = "";
        try {
            ret = from.split("[@]")[0];
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取发送者域名
     */
    public String getFromDomain() {
        String ret = "";
        try {
            // Index 1 is the text between the first and second '@', so "alice@host" gives "host".
            // With no '@', or only a trailing '@' (which split drops), it throws
            // ArrayIndexOutOfBoundsException, which is caught, leaving "".
            ret = from.split("[@]")[1];
        } catch (Exception e) {
        }
        return ret;
    }

    public String getToId() {
        String ret = "";
        try {
            // Same rule as getFromId applied to to: "bob@host" gives "bob", and a null to gives
            // "".
            ret = to.split("[@]")[0];
        } catch (Exception e) {
        }
        return ret;

    }

}
