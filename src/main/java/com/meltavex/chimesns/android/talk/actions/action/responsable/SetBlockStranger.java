/*
 * Response handler whose onResponse ignores the response.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

public class SetBlockStranger extends BaseIqResponseActionHandler {

	@Override
	public final void onResponse(XMPPNode node) {
		// do nothing
	}
}
