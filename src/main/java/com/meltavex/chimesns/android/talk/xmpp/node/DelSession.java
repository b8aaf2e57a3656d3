/*
 * Node named delsession with the same two bindings as DelMsg, id and msgkey to msgKey, both
 * starting null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class DelSession extends XMPPNode {
	@Xml("id")
	public String id = null;
	@Xml("msgkey")
	public String msgKey = null;
	
	public DelSession() {
		super("delsession");
	}
}
