/*
 * Room-side queries over the BaseTalkDao tables: member lists taken through the room, paged
 * history built from a clone of GET_MESSAGE, and two ways to clear a room's chat. One only flags
 * the history rows as removed; the other deletes them outright, as SomeoneKickedAction does.
 */
package com.meltavex.chimesns.android.talk.db;

import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.From;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * Rooms, their members and their messages.
 */
public final class GroupDao extends BaseTalkDao {

    public static List<Contact> getContactFromRoom(Room room) {
        // A null room gives a fresh empty list instead of a NullPointerException.
        return room == null ? new ArrayList<Contact>() : room.getContacts();
    }

    /**
     * The discussion groups, oldest first.
     */
    public static List<Room> getDiscussionRoom() {
        return new Select().from(Room.class).where("room_type = ?", RoomType.DISCUESSION_GROUP)
                .orderBy("Id").execute();
    }

    public static List<MessageHistory> getLastMessageByUid(Room room, int pageSize) {
        return getLastMessageByUid(room, pageSize, 0);
    }

    /**
     * The newest pageSize messages of the room, after skipping offset of them; empty for no room.
     */
    public static List<MessageHistory> getLastMessageByUid(Room room, int pageSize, int offset) {
        if (room == null) {
            return new ArrayList<MessageHistory>();
        }
        From from = GET_MESSAGE.clone().where("msg_source = ? and to_id = ?", MessageSource.GROUP,
                room.roomId).limit(pageSize);
        // An offset of 0 is left out of the query, which is the same as skipping none.
        if (offset != 0) {
            from.offset(offset);
        }
        return from.execute();
    }

    /**
     * History is only flagged as removed, not deleted. Unread is zeroed and the session row is
     * dropped.
     */
    public static void removeItemFromSession(String roomId) {
        // The Room row and its members stay; only the history flags, the unread count and the
        // session change.
        new Update(MessageHistory.class).set("removed = ?", true).where("msg_source = ? and to_id = ?", MessageSource.GROUP, roomId).execute();
        new Update(Room.class).set("unread_count = ?", 0).where("room_id = ?", roomId).execute();
        new Delete().from(Session.class).where("sid = ? and source = ?", roomId, MessageSource.GROUP).execute();
    }

    public static void deleteRoomMessage(String roomId) {
        // Unlike removeItemFromSession, this deletes the history rows outright and leaves the
        // room's session and unread count to the caller.
        new Delete().from(MessageHistory.class).where("msg_source = ? and to_id = ?", MessageSource.GROUP, roomId).execute();
    }
}
