/*
 * Node named address that adds no fields of its own to XMPPNode.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class Address extends XMPPNode {
    public Address() {
        super("address");
    }
}
