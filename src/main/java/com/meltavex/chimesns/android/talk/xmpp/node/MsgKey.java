/*
 * Models a "msgkey" node holding one text child node. MsgKeys carries the same text plus detail
 * nodes.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class MsgKey extends XMPPNode {
    @Xml("text")
    public XMPPNode text;

    public MsgKey() {
        super("msgkey");
    }
}
