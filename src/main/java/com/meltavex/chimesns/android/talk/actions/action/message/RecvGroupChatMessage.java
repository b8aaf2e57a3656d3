/*
 * Specialises received-message handling for group chat: the source is always GROUP and messages
 * are filed under the room named in the recipient address.
 */
package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

public abstract class RecvGroupChatMessage extends BaseRecvMessageAction {

	@Override
	public final MessageSource getSource() {
		return MessageSource.GROUP;
	}

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		return acceptsMessage((Message) node);
	}

	@Override
	public final long getSessionId(Message message) {
		// The room id is in the to address, so every sender's message lands in the room's session.
		return Long.parseLong(message.getToId());
	}

	@Override
	public final boolean acceptsMessage(Message message) throws Exception {
		// The base checks run first; then the type must be exactly muc, muc_self or muc_retry, so
		// a null or differently cased type is rejected.
		return super.acceptsMessage(message)
				&& ("muc_retry".equals(message.type)
						|| "muc_self".equals(message.type) || "muc"
							.equals(message.type));
	}

}
