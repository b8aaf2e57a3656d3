/*
 * Models a "newsstatus" node that pairs a status text with a MsgKeys child carrying text and
 * detail nodes.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class NewsStatus extends XMPPNode {
    @Xml("msgkeys")
    public MsgKeys msgKeys;

    @Xml("status")
    public String status;

    public NewsStatus() {
        super("newsstatus");
    }
}
