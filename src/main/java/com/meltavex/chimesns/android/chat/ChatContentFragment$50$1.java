/*
 * Saves an image message's history row and then starts its upload. dbOperation saves and returns
 * the model. onDbOperationFinish attaches a ChatContentFragment$50$1$1 callback, wraps it in an
 * ImageUploadResponse and uploads the file at data2.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.utils.Methods;

class ChatContentFragment$50$1 extends DBRequest {
    final ChatContentFragment$50 outer;
    final MessageHistory val$history;
    final ChatMessageModel val$model;

    ChatContentFragment$50$1(ChatContentFragment$50 chatContentFragment$50, ChatMessageModel chatMessageModel, MessageHistory messageHistory) {
        super(null);
        this.outer = chatContentFragment$50;
        this.val$model = chatMessageModel;
        this.val$history = messageHistory;
    }

    @Override
    public Object dbOperation(Object obj) {
        this.val$model.history.save();
        return this.val$model;
    }

    @Override
    public void onDbOperationFinish(Object obj, Object dbOpResult) {
        ChatMessageModel model = (ChatMessageModel) dbOpResult;
        // The same model is passed as the send model and as the one added to the list on failure.
        ChatContentFragment$50$1$1 sendCallBack = new ChatContentFragment$50$1$1(this, model, this.outer.chatFragment.mAdapter, model);
        model.sendCallBack = sendCallBack;
        ImageUploadResponse response = new ImageUploadResponse(sendCallBack, model);
        Methods.readFileBytes(this.outer.data2);
        // data5 is only sent when data4 holds "true"
        boolean withData5 = Boolean.parseBoolean(this.val$history.data4);
        String data5 = null;
        if (withData5) {
            data5 = this.val$history.data5;
        }
        ChatHttpService.uploadPhoto(response, this.outer.data2, "", withData5, data5);
    }
}
