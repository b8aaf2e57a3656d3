/*
 * Models an empty "subject" node with no fields of its own. LbsActivity holds one.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class Subject extends XMPPNode {
    public Subject() {
        super("subject");
    }
}
