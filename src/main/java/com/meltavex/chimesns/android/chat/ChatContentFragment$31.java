/*
 * Saves and sends a typed text message, then shows it. dbOperation builds the TEXT history row for
 * the current peer and chat type, saves it, attaches a TextSendImpl callback and starts the send.
 * onDbResultInUi then posts the finished model to the list through runOnUiThread.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$31 extends DBInUiRequest {
    final ChatContentFragment chatFragment;
    final String text;

    ChatContentFragment$31(ChatContentFragment chatFragment, String text) {
        super(null);
        this.chatFragment = chatFragment;
        this.text = text;
    }

    @Override
    public final void onDbResultInUi(Object obj, Object dbOpResult) {
        ChatMessageModel model = (ChatMessageModel) dbOpResult;
        this.chatFragment.runOnUiThread(new ChatContentFragment$31$1(this, model));
    }

    @Override
    public Object dbOperation(Object obj) {
        MessageHistory messageHistory = chatFragment.buildMessageHistory(chatFragment.mUserId, this.text, MessageType.TEXT, 0, chatFragment.mChatType);
        ChatMessageModel model = new ChatMessageModel(messageHistory);
        // The order is save, then attach the callback, then send2, so the callback is already in
        // place when sending begins.
        messageHistory.save();
        model.sendCallBack = new TextSendImpl(model);
        model.send2(false);
        return model;
    }
}
