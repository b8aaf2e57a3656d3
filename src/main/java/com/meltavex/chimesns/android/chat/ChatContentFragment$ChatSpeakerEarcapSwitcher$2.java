/*
 * Runnable that dismisses the notice layout on the fragment's mRoot view through
 * NoticeLayoutMode.INSTANCE, for the ChatSpeakerEarcapSwitcher it holds.
 */
package com.meltavex.chimesns.android.chat;

class ChatContentFragment$ChatSpeakerEarcapSwitcher$2 implements Runnable {
    final ChatContentFragment.ChatSpeakerEarcapSwitcher switcher;

    ChatContentFragment$ChatSpeakerEarcapSwitcher$2(ChatContentFragment.ChatSpeakerEarcapSwitcher chatSpeakerEarcapSwitcher) {
        this.switcher = chatSpeakerEarcapSwitcher;
    }

    @Override
    public void run() {
        ChatContentFragment.NoticeLayoutMode.INSTANCE.dismiss(this.switcher.this$0.mRoot);
    }
}
