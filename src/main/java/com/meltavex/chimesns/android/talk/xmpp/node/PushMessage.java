/*
 * Models a "pushmsg" node whose only field is its type text.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class PushMessage extends XMPPNode {
    @Xml("type")
    public String type;

    public PushMessage() {
        super("pushmsg");
    }
}
