/*
 * Passes received info messages to the shared chat dispatcher, and on an alert reloads the history
 * of that session's open chat list, if one is registered.
 */
package com.meltavex.chimesns.android.action;

import com.meltavex.chimesns.android.chat.ChatMessageDispatcher;
import com.meltavex.chimesns.android.talk.actions.action.message.InfoMessageAction;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.utils.Variables;

public class RenrenInfoMessage extends InfoMessageAction {

	/**
	 * 对单条MessageHistory进行处理
	 */
	@Override
	public final void onInfoReceived(MessageHistory history) {
		// A history without an id is dropped and never dispatched.
		if (history == null || history.getId() == null)
			return;
		ChatMessageDispatcher.getInstance().dispatch(history);
	}

	@Override
	public final void onAlert(String sessionId) {
		// sessionId must parse as a long, or this throws NumberFormatException.
		if (Variables.chatListAdapters.containsKey(Long.parseLong(sessionId)))
			Variables.chatListAdapters.get(Long.parseLong(sessionId))
					.reloadHistory();
	}
}
