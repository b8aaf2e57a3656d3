/*
 * Node named id that adds no fields of its own to XMPPNode.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class Id extends XMPPNode {

	public Id() {
		super("id");
	}
}
