/*
 * Runnable that adds a freshly sent text message model to the chat list through the fragment's
 * adapter; the send button's database request posts it.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.model.ChatMessageModel;

class ChatContentFragment$ChatEvent$7$1$1 implements Runnable {
    final ChatContentFragment$ChatEvent$7$1 outer;
    final ChatMessageModel val$model;

    ChatContentFragment$ChatEvent$7$1$1(ChatContentFragment$ChatEvent$7$1 chatContentFragment$ChatEvent$7$1, ChatMessageModel chatMessageModel) {
        this.outer = chatContentFragment$ChatEvent$7$1;
        this.val$model = chatMessageModel;
    }

    @Override
    public void run() {
        this.outer.outer.outer.this$0.mAdapter.addMessageToListView(this.val$model, true);
    }
}
