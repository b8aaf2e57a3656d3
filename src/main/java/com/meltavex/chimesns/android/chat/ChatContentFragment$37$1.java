/*
 * Saves a secret-gift message, gives it a SecretGiftSendImpl callback and starts sending it, then
 * adds the model returned by dbOperation to the chat list.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.SecretGiftSendImpl;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$37$1 extends DBInUiRequest {
    final ChatContentFragment$37 outer;
    final ChatMessageModel val$model;

    /**
     * requestModel goes to the super constructor; the enclosing ChatContentFragment$37 passes one
     * model as both arguments.
     */
    ChatContentFragment$37$1(ChatContentFragment$37 chatContentFragment$37, ChatMessageModel requestModel, ChatMessageModel chatMessageModel) {
        super(requestModel);
        this.outer = chatContentFragment$37;
        this.val$model = chatMessageModel;
    }

    @Override
    public final void onDbResultInUi(Object obj, Object dbOpResult) {
        ChatMessageModel model = (ChatMessageModel) dbOpResult;
        this.outer.chatFragment.mAdapter.addMessageToListView(model, true);
    }

    @Override
    public Object dbOperation(Object obj) {
        ChatMessageModel model = (ChatMessageModel) obj;
        // The order is save, then attach the callback, then send: the row is stored before send2
        // runs.
        model.history.save();
        model.sendCallBack = new SecretGiftSendImpl(model);
        this.val$model.send2(false);
        return model;
    }
}
