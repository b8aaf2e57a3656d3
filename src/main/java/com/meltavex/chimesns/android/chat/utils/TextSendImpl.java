/*
 * Reports a text message's send outcome to its model as redraw codes 8 on cancel, 6 on finish and
 * 7 on failure; the finish flag is ignored.
 */
package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

public class TextSendImpl implements MessageSendCallBack {
	
	public ChatMessageModel message = null;
	
	public TextSendImpl(final ChatMessageModel message) {
		this.message = message;
	}
	
	@Override
	public final void onSendCancel() {
		message.notifyRedraw(8, 0);

	}

	@Override
	public final void onSendFinish(boolean imageChange) {
		message.notifyRedraw(6, 0);
	}

	@Override
	public final void onSendFailed() {
		message.notifyRedraw(7, 0);
	}

}
