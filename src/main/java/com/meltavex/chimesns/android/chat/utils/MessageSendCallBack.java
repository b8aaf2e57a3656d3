package com.meltavex.chimesns.android.chat.utils;

/**
 * Reports how one message send ended, so its bubble can be redrawn.
 */
public interface MessageSendCallBack {
	/**
	 * 消息发送完成
	 * @param imageChange
	 */
	void onSendFinish(boolean imageChange);
	/**
	 * 消息发送取消
	 */
	void onSendCancel();
	/**
	 * 消息发送失败
	 */
	void onSendFailed();
}
