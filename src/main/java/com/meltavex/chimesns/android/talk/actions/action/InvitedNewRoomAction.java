/*
 * Reacts to a room's invite presence. shouldHandle(XMPPNode) filters on sender and type, and
 * handle then casts the node so that the Presence overload does the work: it stores the room under
 * the name from x.room and queries the room's info.
 */
package com.meltavex.chimesns.android.talk.actions.action;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * The server tells a user that he was added to a room (presence type "invite" from the room):
 * the room is stored under the name the presence gives, and its members are fetched.
 */
public class InvitedNewRoomAction extends Action {

    public InvitedNewRoomAction() {
        super(Presence.class);
    }

    @Override
    public boolean shouldHandle(XMPPNode node) throws Exception {
        Presence presence = (Presence) node;
        return presence.from.contains("muc") && "invite".equals(presence.type);
    }

    @Override
    public void handle(XMPPNode node) {
        handleNode(node);
    }

    public void handleNode(XMPPNode node) {
        // The cast makes Java pick shouldHandle(Presence), the void overload that does the work;
        // without it the boolean filter would run again and nothing would be stored.
        shouldHandle((Presence) node);
    }

    /**
     * Stores the room and asks for its members.
     */
    public void shouldHandle(Presence presence) {
        String roomId = presence.getFromId();
        // A missing x or x.room gives a null name rather than a NullPointerException.
        String roomName = presence.x != null && presence.x.room != null ? presence.x.room.roomName : null;
        Room.getRoom(roomId, roomName);
        Room.sendQueryRoomInfo(roomId);
    }
}
