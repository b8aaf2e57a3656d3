/*
 * Upload listener for a chat video message that reports progress and results to its
 * ChatMessageModel through the application handler and keeps the model's MessageHistory saved.
 * onUploadProgress stores its argument in total, and onUploadComplete scales its own argument
 * against that total into a percentage. onSuccessWithRequest stores the returned content in data0,
 * saves, and either clears isNew or calls send2(false). onSuccess turns any status other than
 * SEND_SUCCESS into SEND_FAILED and notifies the callback. onValue drops this upload from
 * ChatContentFragment's request and response maps by local id.
 */
package com.meltavex.chimesns.android.chat;

import android.os.Handler;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetUploadResponseAdapter;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.utils.Methods;

public class VideoUploadResponse extends INetUploadResponseAdapter
{
  public MessageSendCallBack callBack = null;
  public ChatMessageModel chatModel = null;
  private Handler handler = RenrenApplication.getHandler();
  /**
   * Starts at 1, so a completion that arrives before any progress call divides by 1, not 0.
   */
  private int total = 1;

  public VideoUploadResponse(MessageSendCallBack paramMessageSendCallBack, ChatMessageModel paramChatMessageModel)
  {
    this.callBack = paramMessageSendCallBack;
    this.chatModel = paramChatMessageModel;
  }

  @Override
  public final void onSuccess(JsonObject paramJsonObject)
  {
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        VideoUploadResponse.this.chatModel.notifyRedraw(17, 0);
      }
    });
    Methods.logDebugWithTag(null, "upload video response ---" + paramJsonObject.toJsonString());
    MessageHistory localMessageHistory = this.chatModel.history;
    // A status already at SEND_SUCCESS is kept and anything else becomes SEND_FAILED, so the log,
    // the save and the callback check below all see that final status.
    if (localMessageHistory.status != MessageStatus.SEND_SUCCESS)
      localMessageHistory.status = MessageStatus.SEND_FAILED;
    TalkDebugLog.log("UI: sendFailed CausedBy MCS:type=%s,status=%s,data(%s, %s), msgkey=%d, localid=%s", new Object[] { localMessageHistory.type, localMessageHistory.status, localMessageHistory.data0, localMessageHistory.data1, Long.valueOf(localMessageHistory.msgKey), localMessageHistory.localId });
    localMessageHistory.save();
    // The callback fires only when the message did not succeed, and only if one was given.
    if ((this.callBack != null) && (localMessageHistory.status != MessageStatus.SEND_SUCCESS))
      this.handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          VideoUploadResponse.this.callBack.onSendFinish(true);
        }
      });
  }

  @Override
  public final void onSuccessWithRequest(INetRequest paramINetRequest, JsonObject paramJsonObject)
  {
    Methods.logDebugWithTag(null, "upload video response ---" + paramJsonObject.toString());
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        VideoUploadResponse.this.chatModel.notifyRedraw(17, 0);
      }
    });
    MessageHistory localMessageHistory = this.chatModel.history;
    // The server's content value replaces data0 and is saved before any send, so send2 works from
    // the stored history.
    localMessageHistory.data0 = paramJsonObject.getString("content");
    localMessageHistory.save();
    // A model flagged new only has the flag cleared and is not passed to send2 here; a later
    // success for it will reach send2.
    if (this.chatModel.isNew)
    {
      this.chatModel.isNew = false;
      return;
    }
    this.chatModel.send2(false);
  }

  @Override
  public final void onUploadComplete(final int paramInt)
  {
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Multiplying before dividing keeps integer precision: with total 2000 and an argument of
        // 500, the percentage is 500 * 100 / 2000 = 25.
        VideoUploadResponse.this.chatModel.notifyRedraw(16, paramInt * 100 / VideoUploadResponse.this.total);
      }
    });
  }

  @Override
  public final void onUploadProgress(final int paramInt)
  {
    // The value stored here becomes the divisor for onUploadComplete, so it must arrive before
    // completion for the percentage to be right.
    this.total = paramInt;
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        VideoUploadResponse.this.chatModel.notifyRedraw(15, paramInt);
      }
    });
  }

  @Override
  public final void onValue(INetRequest paramINetRequest, JsonValue paramJsonValue)
  {
    super.onValue(paramINetRequest, paramJsonValue);
    // Both maps are keyed by the history's localId, so once any value arrives this upload is no
    // longer reachable from ChatContentFragment.
    ChatContentFragment.mUploadVideoResponse.remove(this.chatModel.history.localId);
    ChatContentFragment.mUploadVideoRequest.remove(this.chatModel.history.localId);
  }
}
