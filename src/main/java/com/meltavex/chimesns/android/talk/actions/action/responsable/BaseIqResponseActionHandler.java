/*
 * Base for handlers waiting on the reply to one sent Iq. It matches replies by id and forwards
 * only successful results to handleResponse.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.ResponseActionHandler;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;

public abstract class BaseIqResponseActionHandler extends
		ResponseActionHandler {

	public BaseIqResponseActionHandler() {
		super(Iq.class);
	}

	/* Action */


	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		Iq iq = (Iq) node;
		// A reply matches when its id equals currentNode's id. Both result and error replies
		// match, so an error still ends the wait.
		return ((Iq)currentNode).id.equals(iq.id)
				&& ("result".equalsIgnoreCase(iq.type)
						|| "error".equalsIgnoreCase(iq.type));
	}

	/**
	 * Hands a result reply to handleResponse, unless a subclass handles it here.
	 */
	@Override
	public void onResponse(XMPPNode node) {
		// Error replies stop here with no callback; subclasses that need them override onResponse.
		if ("result".equalsIgnoreCase(((Iq) node).type)) {
			handleResponse(node);
		}
	}

	public void handleResponse(XMPPNode node) {
	}
}
