/*
 * Deletes a whole conversation on the server. After a result reply it clears its local rows and
 * resets its bookkeeping, then reloads sessions.
 */
package com.meltavex.chimesns.android.talk.actions.action.responsable;

import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.DelSession;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Query;

public class DeleteSession extends BaseIqResponseActionHandler {

	private String sessionId;
	private MessageSource source;
	private String msgKey;

	public DeleteSession(String sessionId, MessageSource source, String msgKey) {
		super();
		this.sessionId = sessionId;
		this.source = source;
		this.msgKey = msgKey;
	}

	public static Iq buildRequest(String sessionId, MessageSource source,
			String msgKey) {
		Iq iq = new Iq();
		iq.type = "set";
		iq.query = new Query();
		// SINGLE picks the one-to-one namespace and any other source the group one; msgKey is sent
		// exactly as given.
		iq.query.xmlns = source == MessageSource.SINGLE ? "http://chat.talk.social.example/delsession"
				: "http://muc.talk.social.example/delsession";
		DelSession msg = new DelSession();
		msg.id = sessionId;
		msg.msgKey = msgKey;
		iq.query.delSession = msg;

		return iq;
	}

	/* Action public */

	public void onDeleted(Iq result) {
		// Removes every row of this session and source, whatever its direction or status.
		new Delete()
				.from(MessageHistory.class)
				.where("msg_source=? and to_id=?", source, sessionId)
				.execute();

		Integer ZERO = 0;
		if (source == MessageSource.SINGLE) {
			// Contacts get their max and pending ids reset, but their unread count is left as it
			// is.
			new Update(Contact.class).set(
					"max_msgid = ?, pending_msg_id = ?", ZERO, ZERO).where(
					"userid = ?", sessionId).execute();
		} else {
			// Rooms also have their unread count zeroed. With max id at 0, a later fetch treats
			// any batch whose oldest lastMsgkey is above 0 as a gap.
			new Update(Room.class).set(
					"max_msgid = ?, pending_msg_id = ?, unread_count = ?",
					ZERO, ZERO, ZERO).where("room_id = ?", sessionId).execute(); // 未读为0
		}
		// Runs after the database changes, so the reload sees the cleared session.
		Session.reloadMessageHistory();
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
