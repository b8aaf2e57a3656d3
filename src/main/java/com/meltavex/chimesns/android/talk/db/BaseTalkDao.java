/*
 * Helpers shared by the chat DAOs: a template message query that callers clone before adding
 * conditions, a single-number SQL reader that the count methods build on, and a flag setter that
 * picks the room or the contact table by message source.
 */
package com.meltavex.chimesns.android.talk.db;

import android.database.Cursor;

import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.query.From;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;

/**
 * Queries shared by the single and group chat DAOs.
 */
public class BaseTalkDao {

    /**
     * Messages, newest first. Callers add their conditions to a clone.
     */
    protected static final From GET_MESSAGE = new Select().from(MessageHistory.class)
            .orderBy("msg_key DESC, Id DESC");

    /**
     * The number in the first column of the first row, or 0 when there is no row or it is null.
     */
    public static long queryLong(String sql, String[] args) {
        // The String array is cast to Object[] so that it is passed as the varargs array itself; a
        // null args stays null.
        Cursor cursor = SQLiteUtils.querySql(sql, (Object[]) args);
        try {
            // SUM over no rows yields one row holding NULL, which this check turns into 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Unread messages of all single chats and rooms.
     */
    public static int getTotalUnreadCount() {
        // Both sums are added as long before the cast to int; for example, 3 unread in contacts
        // plus 5 in rooms gives 8.
        return (int) (queryLong("select SUM(unread_count) from contact", null)
                + queryLong("select SUM(unread_count) from room", null));
    }

    public static int getTotalSessionCount() {
        return (int) queryLong("select COUNT(*) from session", null);
    }

    /**
     * The newest message of the source in the session whose id (to_id of its messages) is name, or
     * null.
     */
    public static MessageHistory getLastValidMessage(MessageSource source, String name) {
        // Cloning keeps this where clause off the shared GET_MESSAGE template. executeSingle takes
        // the first row, which is the newest by msg_key and then by Id.
        return GET_MESSAGE.clone().where("msg_source = ? and to_id = ? and deleted = ?", source,
                name, false).executeSingle();
    }

    /**
     * Marks whether a session's unread count is to be taken from the server's status notice.
     */
    public static void setSnFlag(MessageSource source, String sessionId, boolean flag) {
        if (source == MessageSource.GROUP) {
            new Update(Room.class).set("sn_set_unread = ?", flag).where("room_id = ?", sessionId).execute();
        } else {
            new Update(Contact.class).set("sn_set_unread = ?", flag).where("userid = ?", sessionId).execute();
        }
    }
}
