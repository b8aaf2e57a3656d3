/*
 * Node named flash_chat that holds FlashChatNode-like data as plain strings. Here fromName and
 * startTime bind to keys of those exact names instead of fromUserName and fromTime. It has no
 * hasRedPacket or flashType fields.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class FlashChatNodeToTalk extends XMPPNode {
    @Xml("msgId")
    public String msgId;
    @Xml("imType")
    public String msgType;
    @Xml("fromUserId")
    public String fromUserId;
    @Xml("toId")
    public String toId;
    @Xml("fromName")
    public String fromName;
    @Xml("startTime")
    public String startTime;
    @Xml("lastMsgId")
    public String lastMsgId;
    @Xml("jointId")
    public String jointId;

    @Xml("duration")
    public String duration;

    //视频部分
    @Xml("playUrl")
    public String playUrl;

    //动画部分
    @Xml("gifUrl")
    public String gifUrl;

    public FlashChatNodeToTalk() {
        super("flash_chat");
    }
}
