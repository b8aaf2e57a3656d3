/*
 * Specialises received-message handling for one-to-one chat. The source is always SINGLE, and each
 * message is filed under the other party's id whichever side sent it.
 */
package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

public abstract class RecvSingleChatMessage extends BaseRecvMessageAction {

	@Override
	public final MessageSource getSource() {
		return MessageSource.SINGLE;
	}

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		return acceptsMessage((Message) node);
	}

	@Override
	public final long getSessionId(Message message) {
		long fromId = Long.parseLong(message.getFromId());
		// Example: with our id 42, a message from 42 to 7 gives session 7, and a message from 7 to
		// 42 also gives 7, so both directions share one session.
		return fromId == TalkManager.INSTANCE.getUserId() ? Long
				.parseLong(message.getToId()) : fromId;
	}

	@Override
	public final boolean acceptsMessage(Message message) throws Exception {
		// Only the exact types chat, chat_self and chat_retry pass, after the base checks.
		return super.acceptsMessage(message)
				&& ("chat_retry".equals(message.type)
						|| "chat_self".equals(message.type) || "chat"
							.equals(message.type));
	}

}
