/*
 * Adapter for chat image upload callbacks, and every step works on the shared
 * messageModel.history. Progress and completion are forwarded to messageModel.notifyRedraw.
 * onSuccess treats the reply as a failed send: it marks the history SEND_FAILED, saves it and
 * notifies callBack. onSuccessWithRequest stores the returned image URLs, either in the history
 * fields or in a photo-text app message, saves them, and then sends the message again with
 * send2(false).
 */
package com.meltavex.chimesns.android.chat;

import android.os.Handler;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.data.CommonShareDialogType;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetUploadResponseAdapter;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

public class ImageUploadResponse extends INetUploadResponseAdapter {
	public MessageSendCallBack callBack = null;
	public ChatMessageModel messageModel = null;
	/**
	 * UI work is posted through this handler instead of running directly in the upload callback.
	 */
	private Handler handler = RenrenApplication.getHandler();

	public ImageUploadResponse(MessageSendCallBack callBack,
			ChatMessageModel messageModel) {
		this.callBack = callBack;
		this.messageModel = messageModel;
	}


	@Override
	public void onUploadProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageModel.notifyRedraw(12, progress);
			}
		});
	}

	@Override
	public final void onSuccess(JsonObject response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageModel.notifyRedraw(14, 0);
			}
		});
		// 上传失败
		Methods.logDebugWithTag(null, "upload photo response ---"
				+ response.toJsonString());
		MessageHistory mh = messageModel.history;
		// The status is set before logging and saving, so both the log and the stored record show
		// the failed state.
		mh.status = MessageStatus.SEND_FAILED;
		TalkDebugLog.log(
				"UI: sendFailed CausedBy MCS:" + "type=%s,status=%s,"
						+ "data(%s, %s), " + "msgkey=%d, localid=%s", mh.type,
				mh.status, mh.data0, mh.data1, mh.msgKey, mh.localId);
		mh.save();
		// Only error_code 10 shows its error_msg as a toast; every other code just finishes the
		// callback.
		final int code = (int) response.getNum("error_code");
		final String msg = response.getString("error_msg");
		if (callBack != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSendFinish(true);
					if (code == 10) {
						// 错误码为10时 显示toast提示
						Methods.showToastWithFlag(msg, false);
					}
				}
			});
		}

	}

	@Override
	public void onSuccessWithRequest(INetRequest request, JsonObject response) {
		Methods.logDebugWithTag(null, "upload photo response ---"
				+ response.toString());
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageModel.notifyRedraw(14, 0);
			}
		});
		String imgLarge = response.getString("img_large");
		String imgHead = response.getString("img_head");
		MessageHistory mh = messageModel.history;
		// The share type is parsed from the app message's type value, so a non-numeric value makes
		// Integer.parseInt throw. Only PHOTO_TEXT updates anything, and other share types leave
		// the history unchanged.
		if (mh.type == MessageType.APPMSG) {
			CommonShareDialogType dialogType = CommonShareDialogType
					.getShareDialogType(Integer.parseInt(mh.appMsg.type
							.getValue()));
			// 改变appmessage中的图片属性
			switch (dialogType) {
			case PHOTO_TEXT:
				if (mh.appMsg.resLowUrl == null) {
					// resLowUrl is created if it is missing, and both URLs get the large image.
					// resHighUrl is used as is, so it must already exist.
					mh.appMsg.resLowUrl = new XMPPNode("reslowurl");
				}
				mh.appMsg.resLowUrl.setValue(imgLarge);
				mh.appMsg.resHighUrl.setValue(imgLarge);
				mh.data1 = null;
				mh.save();
				// 发送分享消息
				ChatMessageDispatcher.getInstance()
						.dispatch(mh);
				break;
			default:
				break;
			}
		} else {
			// For ordinary messages, data0 holds the head URL, data1 the large URL, and num0 and
			// num1 the large image's width and height. Missing keys fall back to whatever the
			// JsonObject returns for them.
			mh.data0 = imgHead;
			mh.data1 = imgLarge;
			mh.num0 = (int) response.getNum("img_large_width");
			mh.num1 = (int) response.getNum("img_large_height");
			mh.save();
		}
		if (mh.type == MessageType.IMAGE
				&&	!Variables.isDebugMode) {
			if (mh.data3 != null){
				mh.data3.isEmpty();
			}
			if (mh.data6 != null){
				mh.data6.isEmpty();
			}
		}
		// This runs for every message type after the fields are saved, so the resend carries the
		// new URLs.
		messageModel.send2(false);
		if (mh.type == MessageType.IMAGE && callBack != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSendFailed();
				}
			});
		}
	}

	@Override
	public void onUploadComplete(final int progress) {
		
			// Completion is forwarded with code 13, the same way progress is forwarded with 12.
			handler.post(new Runnable() {
				@Override
				public void run() {
					messageModel.notifyRedraw(13, progress);
				}
			});
		}
}
