/*
 * Reports send outcomes for one ChatMessageModel. Each callback asks the model to redraw with its
 * own status code and then shows a toast.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * feed2talk消息发送结果回调
 **/
public class Feed2TalkSendCallBack implements MessageSendCallBack {

	/**
	 * Must not be null, because every callback dereferences it.
	 */
	private ChatMessageModel message = null;

	public Feed2TalkSendCallBack(ChatMessageModel message) {
		this.message = message;
	}

	@Override
	public final void onSendCancel() {
		message.notifyRedraw(8, 0);
	}

	@Override
	public final void onSendFinish(boolean hasNetwork) {
		message.notifyRedraw(6, 0);
		// hasNetwork picks between the network exception toast and the message_send_failed string.
		if (hasNetwork) {
			Methods.showNetworkExceptionToast();
		} else {
			Methods.showToastWithFlag(RenrenApplication.getContext()
					.getResources()
					.getString(R.string.message_send_failed), false);
		}
	}

	@Override
	public final void onSendFailed() {
		message.notifyRedraw(7, 0);
		Methods.showToastByIdWithFlag(R.string.chat_share_result_success_toast,
				false);
	}

}
