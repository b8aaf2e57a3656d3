/*
 * Response handler for a voice message upload that records the outcome in the message's
 * MessageHistory. On error it marks the message SEND_FAILED, logs and saves it, then notifies the
 * model's sendCallBack on the application handler. On success it stores the returned url in data0
 * and mp3url in data3, saves, and calls send2(false) on the model.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetResponseAdapter;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;

public class VoiceUploadResponse extends INetResponseAdapter
{
  public MessageSendCallBack callBack = null;
  public ChatMessageModel chatModel;

  public VoiceUploadResponse(MessageSendCallBack paramMessageSendCallBack, ChatMessageModel paramChatMessageModel)
  {
    this.callBack = paramMessageSendCallBack;
    this.chatModel = paramChatMessageModel;
  }

  @Override
  public final void onError(JsonObject paramJsonObject)
  {
    new StringBuilder("Response is error").append(paramJsonObject.toString());
    MessageHistory localMessageHistory = this.chatModel.history;
    // Failure is set before logging and saving, so the log line and the stored row both show
    // SEND_FAILED.
    localMessageHistory.status = MessageStatus.SEND_FAILED;
    TalkDebugLog.log("UI: sendFailed CausedBy MCS:type=%s,status=%s,data(%s, %s), msgkey=%d, localid=%s", new Object[] { localMessageHistory.type, localMessageHistory.status, localMessageHistory.data0, localMessageHistory.data1, Long.valueOf(localMessageHistory.msgKey), localMessageHistory.localId });
    localMessageHistory.save();
    RenrenApplication.getHandler().post(new Runnable()
    {
      @Override
      public void run()
      {
        // This path notifies the model's own sendCallBack rather than the callBack field, always
        // passing true.
        VoiceUploadResponse.this.chatModel.sendCallBack.onSendFinish(true);
      }
    });
  }

  @Override
  public final void onSuccess(JsonObject paramJsonObject)
  {
    String url = paramJsonObject.getString("url");
    String mp3Url = paramJsonObject.getString("mp3url");
    MessageHistory localMessageHistory = this.chatModel.history;
    // Both urls are written and saved before send2 runs, so the stored history already holds them
    // when the model sends.
    localMessageHistory.data0 = url;
    localMessageHistory.data3 = mp3Url;
    this.chatModel.history = localMessageHistory;
    localMessageHistory.save();
    this.chatModel.send2(false);
  }
}
