/*
 * Runnable that adds a text message model to the chat list through the fragment's adapter;
 * ChatContentFragment$31 posts it once its database work has produced the model.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

class ChatContentFragment$31$1 implements Runnable {
    final ChatContentFragment$31 outer;
    final ChatMessageModel val$model;

    ChatContentFragment$31$1(ChatContentFragment$31 chatContentFragment$31, ChatMessageModel chatMessageModel) {
        this.outer = chatContentFragment$31;
        this.val$model = chatMessageModel;
    }

    @Override
    public void run() {
        this.outer.chatFragment.mAdapter.addMessageToListView(this.val$model, true);
    }
}
