/*
 * Handles a room's roominfo presence through the same filter, cast and overload path as the other
 * room actions, updating the stored name when one is sent.
 */
package com.meltavex.chimesns.android.talk.actions.action;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * The server tells the members of a room that its name or members changed (presence type
 * "roominfo" from the room): the new name is stored and the room info fetched again.
 */
public class NotifyRoomInfoAction extends Action {

    public NotifyRoomInfoAction() {
        super(Presence.class);
    }

    @Override
    public boolean shouldHandle(XMPPNode node) throws Exception {
        Presence presence = (Presence) node;
        return presence.from.contains("muc") && "roominfo".equals(presence.type);
    }

    @Override
    public void handle(XMPPNode node) {
        handleNode(node);
    }

    public void handleNode(XMPPNode node) {
        // The cast selects the Presence overload instead of the boolean filter.
        shouldHandle((Presence) node);
    }

    public void shouldHandle(Presence presence) {
        String roomId = presence.getFromId();
        // Without x or x.room the stored name is left as it is, but the query below still runs, so
        // the info is fetched anyway.
        if (presence.x != null && presence.x.room != null) {
            Room.getRoom(roomId, presence.x.room.roomName);
        }
        Room.sendQueryRoomInfo(roomId);
    }
}
