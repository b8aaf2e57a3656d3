/*
 * Send callback for a business-card message that turns each send outcome into a redraw of that
 * message by calling notifyRedraw with a distinct code and a second argument of 0.
 */
package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

public class BusinessCardSendImpl implements MessageSendCallBack{
	public ChatMessageModel cardMessage = null;
	
	public BusinessCardSendImpl(ChatMessageModel message){
		cardMessage = message;
	}
	
	@Override
	public final void onSendCancel() {
		cardMessage.notifyRedraw(8,0);
	}

	@Override
	public final void onSendFinish(boolean isSuccess) {
		// Passes code 6 whether isSuccess is true or false.
		cardMessage.notifyRedraw(6,0);
	}

	@Override
	public final void onSendFailed() {
		cardMessage.notifyRedraw(7,0);
	}
}
