/*
 * Node named businesscard whose fields all start null. The uid key binds to userid and the name
 * key to username, so the Java names are not the keys to search for.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class BusinessCard extends XMPPNode {
    @Xml("subtype")
    public String subtype;
    @Xml("type")
    public String type;
    @Xml("uid")
    public String userid;
    @Xml("description")
    public String description;
    @Xml("name")
    public String username;
    @Xml("headurl")
    public String headurl;

    public BusinessCard() {
        super("businesscard");
    }
}
