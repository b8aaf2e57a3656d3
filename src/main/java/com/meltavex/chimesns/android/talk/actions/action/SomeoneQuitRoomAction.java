/*
 * Handles a room's quit presence along the same filter, cast and overload path as the kick action,
 * but never removes the room. For each listed uid that has a local contact, that membership row is
 * deleted and the member count lowered, and the room is saved once after the loop.
 */
package com.meltavex.chimesns.android.talk.actions.action;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * The server tells the members of a room that someone left it (presence type "quit" from the room,
 * one x/item uid per user): those users are dropped from the room's members.
 */
public class SomeoneQuitRoomAction extends Action {

    public SomeoneQuitRoomAction() {
        super(Presence.class);
    }

    @Override
    public boolean shouldHandle(XMPPNode node) throws Exception {
        Presence presence = (Presence) node;
        return presence.from.contains("muc") && "quit".equals(presence.type);
    }

    @Override
    public void handle(XMPPNode node) {
        handleNode(node);
    }

    public void handleNode(XMPPNode node) {
        shouldHandle((Presence) node);
    }

    public void shouldHandle(Presence presence) {
        Room room = Room.getRoom(presence.getFromId());
        // Unknown rooms and presences without x are ignored.
        if (room == null || presence.x == null) {
            return;
        }
        for (Item item : presence.x.items) {
            Contact contact = Model.load(Contact.class, "userid = ?", item.uid);
            if (contact != null) {
                new Delete().from(RoomContactRelation.class)
                        .where("room = ? and contact = ?", room, contact).execute();
                // Clamped at 0; a quitting uid with no local contact leaves the count as it was.
                room.groupMemberCount = Math.max(0, room.groupMemberCount - 1);
            }
        }
        // Saved after the loop even when no uid matched, which rewrites the unchanged row.
        room.save();
    }
}
