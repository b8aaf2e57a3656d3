/*
 * Models a presence node carrying counts, ids, state and chat type, plus optional relay and stun
 * endpoints. Stream collects these under "presence". For IMessageNode both message-id getters
 * return maxId, never msgkey or msgId.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Presence extends XMPPNode implements IMessageNode {
    @Xml("count")
    public String count;

    @Xml("maxid")
    public String maxId;

    @Xml("msgkey")
    public String msgkey;

    @Xml("msgid")
    public String msgId;

    @Xml("time")
    public String time;

    @Xml("from")
    public String from;

    @Xml("to")
    public String to;

    @Xml("fname")
    public String fname;

    @Xml("type")
    public String type;

    @Xml("state")
    public String state;

    @Xml("chat_type")
    public String chatType;

    @Xml("text")
    public String text;

    @Xml("relay")
    public Relay relay;

    @Xml("stun")
    public Stun stun;

    @Xml("connect_id")
    public String connectId;

    @Xml("x")
    public X x = null;

    public Presence() {
        super("presence");
    }

    public String getFromId() {
        // Requires from to contain '@': "alice@host" gives "alice". With no '@', indexOf returns
        // -1 and substring throws. A null from also throws. Nothing is caught here, unlike
        // Message.getFromId.
        return from.substring(0, from.indexOf("@"));
    }

    @Override
    public String getMsgId() {
        return maxId;
    }

    @Override
    public String getLastMsgId() {
        return maxId;
    }
}
