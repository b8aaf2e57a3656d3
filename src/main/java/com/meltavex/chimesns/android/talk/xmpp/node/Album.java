/*
 * Node named album with a title, an id and a nested photos node; all three start null, and each
 * Java name matches its key.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Album extends XMPPNode {
    @Xml("photos")
    public Photos photos;
    @Xml("title")
    public String title;
    @Xml("id")
    public String id;

    public Album() {
        super("album");
    }
}
