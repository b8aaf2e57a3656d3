/*
 * Models a "msgkeys" node with text, detail and phone-specific detail children, each a plain node.
 * NewsStatus holds one under "msgkeys".
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class MsgKeys extends XMPPNode {
    @Xml("text")
    public XMPPNode text;

    @Xml("detail")
    public XMPPNode detail;

    @Xml("detail_for_phone")
    public XMPPNode detailForPhone;

    public MsgKeys() {
        super("msgkeys");
    }
}
