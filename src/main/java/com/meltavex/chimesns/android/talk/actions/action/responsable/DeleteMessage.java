/*
 * Deletes one message on the server and removes it locally only after a result reply, so an error
 * reply leaves the local row in place.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.DelMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public class DeleteMessage extends BaseIqResponseActionHandler {

	private MessageHistory history;

	/* Utils Public */

	public DeleteMessage(MessageHistory history) {
		// The history passed here is the one removed locally when the result arrives.
		super();
		this.history = history;
	}

	public static Iq buildRequest(MessageHistory history) {
		Iq iq = new Iq();
		iq.type = "set";
		iq.query = new Query();
		// SINGLE uses the one-to-one namespace; every other source uses the group one.
		iq.query.xmlns = history.source == MessageSource.SINGLE ? "http://chat.talk.social.example/delmsg"
				: "http://muc.talk.social.example/delmsg";
		DelMsg msg = new DelMsg();
		msg.id = history.sessionId;
		// The key is sent as the decimal text of the row's msgKey.
		msg.msgKey = String.valueOf(history.msgKey);
		iq.query.delMsg = msg;

		return iq;
	}

	/* Action Public */

	public void onDeleted(Iq result) {
		MessageUtils.deleteMessage(history);
	}

	/* Action */

	@Override
	public void handleResponse(XMPPNode node) {
		onDeleted((Iq) node);
	}

	@Override
	public final boolean isOneShot() {
		return true;
	}
}
