/*
 * Models a "neighbor" node, carried by Message as neighborNode. Its uid, name, head URL and status
 * start as empty strings rather than null, unlike most node fields in this package.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Neighbor extends XMPPNode {
    @Xml("uid")
    public String uid = "";

    @Xml("name")
    public String name = "";

    @Xml("headUrl")
    public String headUrl = "";

    @Xml("status")
    public String status = "";

    public Neighbor() {
        super("neighbor");
    }
}
