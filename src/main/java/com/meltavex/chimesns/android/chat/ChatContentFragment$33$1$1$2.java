/*
 * Runnable posted when the cover upload fails; it reports onSendFinish(true) to the video
 * message's send callback.
 */
package com.meltavex.chimesns.android.chat;

class ChatContentFragment$33$1$1$2 implements Runnable {
    final ChatContentFragment$33$1$1 this$2;

    ChatContentFragment$33$1$1$2(ChatContentFragment$33$1$1 chatContentFragment$33$1$1) {
        this.this$2 = chatContentFragment$33$1$1;
    }

    @Override
    public void run() {
        this.this$2.val$model.sendCallBack.onSendFinish(true);
    }
}
