/*
 * Response handler that ignores the response and reports itself as one-shot through isOneShot.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class QueryDiscussGroupItem extends BaseIqResponseActionHandler {

	public QueryDiscussGroupItem() {

	}

	@Override
	public final void onResponse(XMPPNode node) {
		// do nothing
	}

	@Override
	public final boolean isOneShot() {
		return true;
	}

}
