/*
 * First step of sending a video. dbOperation builds an empty-text VIDEO history for the current
 * peer and chat type. onDbResultInUi fills in the video path (data3) and the fallback image path
 * (data4) and shows the message in the list at once. It then queues ChatContentFragment$33$1 to
 * save and upload the message.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;

class ChatContentFragment$33 extends DBInUiRequest {
    final ChatContentFragment chatFragment;
    final String data3;
    final String data4;

    ChatContentFragment$33(ChatContentFragment chatFragment, String data3, String data4) {
        super(null);
        this.chatFragment = chatFragment;
        this.data3 = data3;
        this.data4 = data4;
    }

    @Override
    public final void onDbResultInUi(Object obj, Object dbOpResult) {
        MessageHistory messageHistory = (MessageHistory) dbOpResult;
        // A null history stops the send before anything is shown, saved or uploaded.
        if (messageHistory == null) {
            return;
        }
        messageHistory.data3 = this.data3;
        messageHistory.data4 = this.data4;
        ChatMessageModel videoModel = new ChatMessageModel(messageHistory);
        this.chatFragment.mAdapter.addMessageToListView(videoModel, true);
        DBEvent.sendDbRequest(new ChatContentFragment$33$1(this, videoModel));
    }

    @Override
    public Object dbOperation(Object obj) {
        return this.chatFragment.buildMessageHistory(this.chatFragment.mUserId, "", MessageType.VIDEO, 0, this.chatFragment.mChatType);
    }
}
