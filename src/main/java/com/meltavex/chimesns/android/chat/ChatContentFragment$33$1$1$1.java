/*
 * Runnable posted after a video's cover upload succeeds that refreshes the chat list; the null
 * check skips the refresh when the fragment has no adapter.
 */
package com.meltavex.chimesns.android.chat;

class ChatContentFragment$33$1$1$1 implements Runnable {
    final ChatContentFragment$33$1$1 this$2;

    ChatContentFragment$33$1$1$1(ChatContentFragment$33$1$1 chatContentFragment$33$1$1) {
        this.this$2 = chatContentFragment$33$1$1;
    }

    @Override
    public void run() {
        if (this.this$2.outer.outer.chatFragment.mAdapter != null) {
            this.this$2.outer.outer.chatFragment.mAdapter.notifyDataSetChanged();
        }
    }
}
