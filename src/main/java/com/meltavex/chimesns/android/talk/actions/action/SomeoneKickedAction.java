/*
 * Handles a room's kick presence. handle casts to Presence to reach the overload that walks the
 * listed uids. If this user's id appears, every local trace of the room is removed and the loop
 * stops. Otherwise each uid with a local contact loses its membership row and lowers the member
 * count, and the room is saved once at the end.
 */
package com.meltavex.chimesns.android.talk.actions.action;

import android.content.Intent;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * The server tells the members of a room that users were removed from it (presence type "kick"
 * from the room, one x/item uid per user). A removed user leaves the members; when it is this
 * user, the room, its messages and its session go.
 */
public class SomeoneKickedAction extends Action {

    public SomeoneKickedAction() {
        super(Presence.class);
    }

    @Override
    public boolean shouldHandle(XMPPNode node) throws Exception {
        Presence presence = (Presence) node;
        return presence.from.contains("muc") && "kick".equals(presence.type);
    }

    @Override
    public void handle(XMPPNode node) {
        handleNode(node);
    }

    public void handleNode(XMPPNode node) {
        shouldHandle((Presence) node);
    }

    public void shouldHandle(Presence presence) {
        String roomId = presence.getFromId();
        Room room = Room.getRoom(roomId);
        // Nothing is done for a room not stored locally or for a presence without x.
        if (room == null || presence.x == null) {
            return;
        }
        // The numeric user id becomes a string so it can be compared with item.uid; a null uid
        // simply fails equals.
        String me = String.valueOf(TalkManager.INSTANCE.getUserId());
        for (Item item : presence.x.items) {
            if (me.equals(item.uid)) {
                // Membership rows go first, then the room row, its messages and its group session;
                // the broadcast lets the session list redraw.
                new Delete().from(RoomContactRelation.class).where("room = ?", room).execute();
                room.delete();
                GroupDao.deleteRoomMessage(roomId);
                new Delete().from(Session.class).where("sid = ? and source = ?", roomId,
                        MessageSource.GROUP).execute();
                TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
                // The return ends the loop, so uids after this user's are not handled and
                // room.save() below is skipped.
                return;
            }
            // A uid without a local contact is skipped and leaves the member count unchanged.
            Contact contact = Model.load(Contact.class, "userid = ?", item.uid);
            if (contact != null) {
                new Delete().from(RoomContactRelation.class)
                        .where("room = ? and contact = ?", room, contact).execute();
                // Math.max keeps the count from going below 0: a count of 0 with one removed
                // member stays 0, and a count of 5 becomes 4.
                room.groupMemberCount = Math.max(0, room.groupMemberCount - 1);
            }
        }
        room.save();
    }
}
