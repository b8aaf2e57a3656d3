/*
 * Turns group-chat presence notices that carry info text into saved INFO rows in that room's
 * history. shouldHandle filters the notices, handle builds and saves the row, and handleHistory
 * then receives the already-persisted row.
 */
package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

public abstract class PresenceMessageAction extends Action {

	public PresenceMessageAction() {
		super(Presence.class);
	}

	/* Public */

	public abstract void handleHistory(MessageHistory history);

	/* Action */

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		Presence presence = ((Presence) node);
		// Only presences whose sender contains the group-chat host and that carry an info element
		// are accepted.
		return presence.from.contains("muc.talk.social.example")
				&& presence.x.info != null;
	}

	@Override
	public final void handle(XMPPNode node) {
		Presence presence = ((Presence) node);
		MessageHistory presenceHistory = new MessageHistory();
		String sessionId = presence.getFromId();
		Room room = Room.getRoom(sessionId, null);
		presenceHistory.source = MessageSource.GROUP;
		presenceHistory.status = MessageStatus.SEND_SUCCESS;
		presenceHistory.direction = MessageDirection.RECV_FROM_SERVER;
		// Takes the room's current max id without advancing it, so the notice sits at the present
		// end of the conversation. The sender id must be numeric, or parseLong throws.
		presenceHistory.msgKey = BaseSendAction.roomMsgInfo.getMaxMsgId(Long
				.parseLong(sessionId));
		presenceHistory.sessionId = sessionId;
		presenceHistory.room = room;
		presenceHistory.fname = room.roomName;
		presenceHistory.type = MessageType.INFO;
		presenceHistory.data0 = presence.x.info.description;
		presenceHistory.save();

		// Called after save, so subclasses always see a stored row.
		handleHistory(presenceHistory);
	}
}
