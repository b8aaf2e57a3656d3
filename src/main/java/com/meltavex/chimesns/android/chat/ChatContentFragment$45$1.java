/*
 * Runnable posted on the fragment's handler after a room is created; it hides the progress bar and
 * sends the fragment's mGroupInfo card into the new room.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.db.module.Room;

class ChatContentFragment$45$1 implements Runnable {
    final ChatContentFragment$45 outer;
    final Room val$room;

    ChatContentFragment$45$1(ChatContentFragment$45 chatContentFragment$45, Room room) {
        this.outer = chatContentFragment$45;
        this.val$room = room;
    }

    @Override
    public void run() {
        this.outer.chatFragment.dismissProgressBar();
        this.outer.chatFragment.sendGroupCard2Group(this.outer.chatFragment.mGroupInfo, this.val$room);
    }
}
