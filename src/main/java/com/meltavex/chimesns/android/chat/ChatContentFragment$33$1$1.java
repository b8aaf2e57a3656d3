/*
 * Handles the server reply to a video message's cover image upload. On success it stores the
 * returned img_large value in data1, refreshes the list, registers a VideoUploadResponse and
 * starts uploading the video file at data3. On error it marks the message failed, shows the
 * server's error_msg and notifies the send callback on the fragment's handler.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetResponseAdapter;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.utils.Methods;

class ChatContentFragment$33$1$1 extends INetResponseAdapter {
    final ChatContentFragment$33$1 outer;
    final ChatMessageModel val$model;
    final MessageSendCallBack val$sendCallback;

    ChatContentFragment$33$1$1(ChatContentFragment$33$1 chatContentFragment$33$1, ChatMessageModel chatMessageModel, MessageSendCallBack messageSendCallBack) {
        this.outer = chatContentFragment$33$1;
        this.val$model = chatMessageModel;
        this.val$sendCallback = messageSendCallBack;
    }

    @Override
    public final void onSuccess(JsonObject object) {
        this.val$model.history.data1 = object.getString("img_large");
        this.val$model.history.save();
        RenrenApplication.getHandler().post(new ChatContentFragment$33$1$1$1(this));
        VideoUploadResponse videoUploadResponse = new VideoUploadResponse(this.val$sendCallback, this.val$model);
        // The response is stored in the static ChatContentFragment.mUploadVideoResponse under the
        // message's localId before the video upload starts.
        ChatContentFragment.mUploadVideoResponse.put(this.val$model.history.localId, videoUploadResponse);
        ChatHttpService.uploadFile(videoUploadResponse, this.outer.outer.data3);
    }

    @Override
    public final void onError(JsonObject object) {
        // SEND_FAILED is saved before the toast is shown and before the callback is posted to the
        // handler.
        this.val$model.history.status = MessageStatus.SEND_FAILED;
        this.val$model.history.save();
        Methods.showToastWithFlag(object.getString("error_msg"), false);
        this.outer.outer.chatFragment.mHandler.post(new ChatContentFragment$33$1$1$2(this));
    }
}
