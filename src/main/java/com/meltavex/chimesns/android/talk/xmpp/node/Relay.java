/*
 * Models a "relay" node, held by Presence, with local and remote host, port and ticket values, all
 * as text. Ports need parsing before use as numbers.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Relay extends XMPPNode {
    public Relay() {
        super("relay");
    }

    @Xml("local_port")
    public String localPort;

    @Xml("local_host")
    public String localHost;

    @Xml("local_ticket")
    public String localTicket;

    @Xml("remote_port")
    public String remotePort;

    @Xml("remote_host")
    public String remoteHost;

    @Xml("remote_ticket")
    public String remoteTicket;
}
