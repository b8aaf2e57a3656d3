/*
 * Image-send callback that keeps ImageSendImpl's behaviour and, when a send fails, also adds
 * val$model to the chat list.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ImageSendImpl;

class ChatContentFragment$50$1$1 extends ImageSendImpl {
    final ChatContentFragment$50$1 outer;
    final ChatMessageModel val$model;

    /**
     * sendModel goes to ImageSendImpl and listModel is kept for failures; ChatContentFragment$50$1
     * passes the same model for both.
     */
    ChatContentFragment$50$1$1(ChatContentFragment$50$1 chatContentFragment$50$1, ChatMessageModel sendModel, ChatListAdapter chatListAdapter, ChatMessageModel listModel) {
        super(sendModel, chatListAdapter);
        this.outer = chatContentFragment$50$1;
        this.val$model = listModel;
    }

    @Override
    public final void onSendCancel() {
        super.onSendCancel();
    }

    @Override
    public final void onSendFinish(boolean finished) {
        super.onSendFinish(finished);
    }

    @Override
    public final void onSendFailed() {
        super.onSendFailed();
        // This runs after the base failure handling, so the list entry is added on failure and not
        // on success.
        adapter.addMessageToListView(this.val$model, true);
    }
}
