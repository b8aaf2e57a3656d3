/*
 * Concrete IMessage without retry whose retry and status hooks do nothing, for posting a node as
 * it is.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class NodeMessage<T extends XMPPNode> extends IMessage<T> {

	public NodeMessage(T node, EventType type) {
		super(node, type);
	}

	@Override
	public void onRetry(int index) {

	}

	@Override
	public void onStatusChanged(int status) {

	}

}
