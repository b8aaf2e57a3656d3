/*
 * Node named alert with four string fields bound to code, msgkey, description and richdesc, each
 * null until set.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Alert extends XMPPNode {
    @Xml("code")
    public String code;
    @Xml("msgkey")
    public String msgkey;
    @Xml("description")
    public String description;
    @Xml("richdesc")
    public String richdesc;

    public Alert() {
        super("alert");
    }
}
