/*
 * Room-creation request for a member list whose outcomes are posted to the fragment's UI handler.
 * handleResponse treats the node as a success and goes through onRoomCreated. onRoomCreated reads
 * room after super.onRoomCreated and posts the group-card send. onMatched posts the error toast.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;

import java.util.ArrayList;

class ChatContentFragment$45 extends CreateRoom {
    final ChatContentFragment chatFragment;

    ChatContentFragment$45(ChatContentFragment chatFragment, ArrayList arrayList) {
        super(arrayList);
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onRoomCreated(Iq iq) {
        super.onRoomCreated(iq);
        Room room = this.room;

        this.chatFragment.mHandler.post(new ChatContentFragment$45$1(this, room));
    }

    @Override
    public final void handleResponse(XMPPNode node) {
        onRoomCreated((Iq) node);
    }

    @Override
    public final void onMatched(XMPPNode node) {
        Iq iq = (Iq) node;
        super.onMatched(iq);

        this.chatFragment.mHandler.post(new ChatContentFragment$45$2(this, iq));
    }
}
