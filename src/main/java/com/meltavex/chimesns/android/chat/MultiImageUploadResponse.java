/*
 * Handles the server reply for one image in a batch of imageCount uploads attached to a chat
 * message. Each success stores the returned large-image URL in the message's low- or
 * high-resolution node, chosen by resolutionType 1 or 2, and saves it. The static counters are
 * shared by every instance, so the batch is judged as a whole. The message and any
 * secondMessageModel are sent only when the success count reaches imageCount, and onError marks
 * both failed once the response count reaches it.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetResponseAdapter;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.utils.Methods;

public class MultiImageUploadResponse extends INetResponseAdapter
{
	private int imageCount;

	private int resolutionType;
	
	/**
	 * Counts both successes and errors across all instances; counting starts from whatever value
	 * it holds when a batch begins.
	 */
	public static int uploadResponseCount = 0;
	
	public static int uploadSuccessCount = 0;

	public MessageSendCallBack callback = null;

	public ChatMessageModel messageModel = null;
	
	public ChatMessageModel secondMessageModel = null;

	public MultiImageUploadResponse(MessageSendCallBack callback, ChatMessageModel messageModel,int imageCount,int resolutionType)
	{
		this.callback = callback;
		this.messageModel = messageModel;
		this.secondMessageModel = null;
		this.imageCount = imageCount;
		this.resolutionType = resolutionType;
	}

	@Override
	public void onSuccess(JsonObject o)
	{
		Methods.logDebugWithTag(null, "upload photo response ---" + o.toString());

		// Only img_large is read; the same URL fills whichever resolution slot resolutionType
		// picks.
		String url = o.getString("img_large");
		MessageHistory messageHistory = messageModel.history;

		if (messageHistory.type == MessageType.APPMSG)
		{
			// Type 1 fills resLowUrl and clears data1, and type 2 fills resHighUrl and clears
			// data2; other values and non-APPMSG messages store nothing.
			if (resolutionType == 1)
			{
				if (messageHistory.appMsg.resLowUrl == null)
				{
					messageHistory.appMsg.resLowUrl = new XMPPNode("reslowurl");
				}
				messageHistory.appMsg.resLowUrl.setValue(url);
				messageHistory.data1 = null;
				messageHistory.save();
			}
			else if (resolutionType == 2)
			{
				if (messageHistory.appMsg.resHighUrl == null)
				{
					messageHistory.appMsg.resHighUrl = new XMPPNode("reshighurl");
				}
				messageHistory.appMsg.resHighUrl.setValue(url);
				messageHistory.data2 = null;
				messageHistory.save();
			}
		}
		uploadSuccessCount++;
		// Take imageCount 2 with both counters at 0. The first success makes successes 1 and goes
		// to onError, which raises responses to 1 and stops. The second makes successes 2, skips
		// this branch, raises responses to 2 and sends.
		if (uploadSuccessCount < imageCount)
		{
			// Counts this response and marks the messages failed once every response has arrived.
			onError(o);
			return;
		}
		uploadResponseCount++;
		if (uploadSuccessCount >= imageCount)
		{
			messageModel.send2(false);
			ChatMessageDispatcher.getInstance().dispatch(messageHistory);
			if (secondMessageModel != null)
			{
				// The second message's callback is cleared before sending, leaving callback
				// handling to the first message.
				secondMessageModel.sendCallBack = null;
				secondMessageModel.send2(false);
				ChatMessageDispatcher.getInstance().dispatch(secondMessageModel.history);
			}
		}
	}

	@Override
	public void onError(JsonObject o)
	{
		uploadResponseCount++;
		// Nothing is marked failed while responses are still outstanding or when no callback was
		// given.
		if (uploadResponseCount >= imageCount && callback != null)
		{
			// History updates and the callback run on the application handler, with
			// onSendFinish(true) after both saves.
			RenrenApplication.getHandler().post(new Runnable()
			{
				@Override
				public void run()
				{
					MessageHistory mMessageHistory = messageModel.history;
					mMessageHistory.status = MessageStatus.SEND_FAILED;
					mMessageHistory.save();
					if (secondMessageModel != null)
					{
						MessageHistory mMessageHistory1 = secondMessageModel.history;
						mMessageHistory1.status = MessageStatus.SEND_FAILED;
						mMessageHistory1.save();
					}
					callback.onSendFinish(true);
				}
			});
		}
	}
}
