/*
 * Node named friend with uid and status strings that start empty rather than null.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Friend extends XMPPNode {
	
	@Xml("uid")
	public String uid = "";
	
	@Xml("status")
	public String status = "";
	
	public Friend() {
		super("friend");
	}
}
