/*
 * Database step behind the send button. dbOperation builds a TEXT history from val$text for the
 * current peer, saves it, attaches a TextSendImpl and starts the send. onDbResultInUi then puts
 * the model on the list through runOnUiThread. When fromGreet is set, it also calls
 * ServiceProvider.hasGreeted with the peer id and false.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$ChatEvent$7$1 extends DBInUiRequest {
    final ChatContentFragment$ChatEvent$7 outer;
    final String val$text;

    ChatContentFragment$ChatEvent$7$1(ChatContentFragment$ChatEvent$7 chatContentFragment$ChatEvent$7, String text) {
        super(null);
        this.outer = chatContentFragment$ChatEvent$7;
        this.val$text = text;
    }

    @Override
    public final void onDbResultInUi(Object obj, Object dbOpResult) {
        ChatMessageModel model = (ChatMessageModel) dbOpResult;
        this.outer.outer.this$0.runOnUiThread(new ChatContentFragment$ChatEvent$7$1$1(this, model));
        if (this.outer.outer.this$0.fromGreet) {
            ServiceProvider.hasGreeted(String.valueOf(this.outer.outer.this$0.mUserId), false);
        }
    }

    @Override
    public Object dbOperation(Object obj) {
        MessageHistory messageHistory = this.outer.outer.this$0.buildMessageHistory(this.outer.outer.this$0.mUserId, this.val$text, MessageType.TEXT, 0, this.outer.outer.this$0.mChatType);
        ChatMessageModel model = new ChatMessageModel(messageHistory);
        // The row is saved before the callback is attached and send2 runs, the same order as in
        // ChatContentFragment$31.
        messageHistory.save();
        model.sendCallBack = new TextSendImpl(model);
        model.send2(false);
        return model;
    }
}
