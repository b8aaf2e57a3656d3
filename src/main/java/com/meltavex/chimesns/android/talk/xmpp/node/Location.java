/*
 * Models a "location" node with a single address child. LbsActivity holds one under "location".
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Location extends XMPPNode {
    public Location() {
        super("location");
    }

    @Xml("address")
    public Address address;
}
