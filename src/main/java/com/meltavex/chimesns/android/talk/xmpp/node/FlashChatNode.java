/*
 * Node named flashchat whose fields hold each child as a generic XMPPNode, so values are read
 * through the child node rather than as strings. Three keys bind to differently named fields:
 * imType to msgType, fromUserName to fromName and fromTime to startTime.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class FlashChatNode extends XMPPNode {
    @Xml("msgId")
    public XMPPNode msgId;//消息id
    @Xml("imType")
    public XMPPNode msgType;//消息类型
    @Xml("fromUserId")
    public XMPPNode fromUserId;//发送者id
    @Xml("toId")
    public XMPPNode toId;//接受者id
    @Xml("fromUserName")
    public XMPPNode fromName;//发送者名字
    @Xml("fromTime")
    public XMPPNode startTime;//发送消息时间
    @Xml("lastMsgId")
    public XMPPNode lastMsgId;
    @Xml("jointId")
    public XMPPNode jointId;

    @Xml("duration")
    public XMPPNode duration;

    //视频部分
    @Xml("playUrl")
    public XMPPNode playUrl;//视频链接
    @Xml("hasRedPacket")
    public XMPPNode hasRedPacket;//是否有红包

    //动画部分
    @Xml("gifUrl")
    public XMPPNode gifUrl;//gif图片地址
    @Xml("flashType")
    public XMPPNode flashType;//动画类型

    public FlashChatNode() {
        super("flashchat");
    }
}
