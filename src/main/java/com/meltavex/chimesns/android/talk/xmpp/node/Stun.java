/*
 * Models a "stun" node, held by Presence, giving a host and a port as text.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Stun extends XMPPNode {
    public Stun() {
        super("stun");
    }

    @Xml("port")
    public String port;

    @Xml("host")
    public String host;
}
