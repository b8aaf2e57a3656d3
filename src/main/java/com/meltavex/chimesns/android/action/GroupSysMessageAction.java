/*
 * Matches Presence nodes whose type is "sn_sys"; handle has an empty body, so matched nodes
 * produce no effect.
 */
package com.meltavex.chimesns.android.action;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

public class GroupSysMessageAction extends Action{

	public GroupSysMessageAction() {
		super(Presence.class);
	}

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		Presence presence = (Presence) node;
		return "sn_sys".equals(presence.type);
	}

	@Override
	public final void handle(XMPPNode node) {
	}
}
