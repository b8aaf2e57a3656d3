/*
 * Forwards message histories derived from presence to the shared chat dispatcher; those without an
 * id are dropped.
 */
package com.meltavex.chimesns.android.action;

import com.meltavex.chimesns.android.chat.ChatMessageDispatcher;
import com.meltavex.chimesns.android.talk.actions.action.message.PresenceMessageAction;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;

public class RenrenPresenceMessage extends PresenceMessageAction {

	@Override
	public final void handleHistory(MessageHistory history) {
		// history must be non-null, since its id is read without a check.
		if (history.getId() == null)
			return;
		ChatMessageDispatcher.getInstance().dispatch(history);
	}

}
