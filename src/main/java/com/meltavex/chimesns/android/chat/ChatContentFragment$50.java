/*
 * First step of sending an image. dbOperation builds an empty-text IMAGE history for the current
 * peer and chat type. onDbResultInUi copies the file path data2, plus data3 and data6, onto it. It
 * then queues ChatContentFragment$50$1 to save and upload the message.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;

class ChatContentFragment$50 extends DBInUiRequest {
    final ChatContentFragment chatFragment;
    final String data2;
    final String data3;
    final String data6;

    ChatContentFragment$50(ChatContentFragment chatFragment, String data2, String data3, String data6) {
        super(null);
        this.chatFragment = chatFragment;
        this.data2 = data2;
        this.data3 = data3;
        this.data6 = data6;
    }

    @Override
    public final void onDbResultInUi(Object originObj, Object dbOpResult) {
        MessageHistory messageHistory = (MessageHistory) dbOpResult;
        // A null history ends the send with nothing saved; unlike the video path, this step does
        // not add the message to the list.
        if (messageHistory == null) {
            return;
        }
        messageHistory.data2 = this.data2;
        messageHistory.data3 = this.data3;
        messageHistory.data6 = this.data6;
        ChatMessageModel model = new ChatMessageModel(messageHistory);
        DBEvent.sendDbRequest(new ChatContentFragment$50$1(this, model, messageHistory));
    }

    @Override
    public Object dbOperation(Object obj) {
        return this.chatFragment.buildMessageHistory(this.chatFragment.mUserId, "", MessageType.IMAGE, 0, this.chatFragment.mChatType);
    }
}
