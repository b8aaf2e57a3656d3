/*
 * Acknowledgement node named ack whose string fields bind to XML keys through @Xml and all start
 * null. Through IMessageNode it reports the msgkey value as the message id and the last_msgkey
 * value as the last message id.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Ack extends XMPPNode implements IMessageNode {
    @Xml("from")
    public String from;
    @Xml("to")
    public String to;
    @Xml("local_id")
    public String localId;
    @Xml("msgkey")
    public String msgkey;
    @Xml("last_msgkey")
    public String lastMsgkey;
    @Xml("ext_flag")
    public String extFlag;
    @Xml("type")
    public String type;
    @Xml("chat_type")
    public String chatType;

    public Ack() {
        super("ack");
    }

    @Override
    public String getLastMsgId() {
        return lastMsgkey;
    }

    @Override
    public String getMsgId() {
        return msgkey;
    }
}
