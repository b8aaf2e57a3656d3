/*
 * Node named info with name and description strings, both null until set.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Info extends XMPPNode {
    @Xml("name")
    public String name;
    @Xml("description")
    public String description;

    public Info() {
        super("info");
    }
}
