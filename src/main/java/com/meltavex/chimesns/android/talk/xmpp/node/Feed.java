/*
 * Node named feed with four string fields bound to id, isfocus, type and subtype, all set to null
 * explicitly.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Feed extends XMPPNode {
    @Xml("id")
    public String id = null;
    @Xml("isfocus")
    public String isFocus = null;
    @Xml("type")
    public String type = null;
    @Xml("subtype")
    public String subtype = null;

    public Feed() {
        super("feed");
    }

}
