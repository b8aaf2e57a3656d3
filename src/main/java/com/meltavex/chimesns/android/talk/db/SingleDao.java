/*
 * Holds static queries and updates for one-to-one chat: message rows filtered to
 * MessageSource.SINGLE, contact rows keyed by userid, and session rows. Every message read starts
 * from getSingleChatFrom, which clones the inherited GET_MESSAGE query before adding the
 * single-chat condition, so each call narrows its own copy. Removal comes in two strengths:
 * deleteSomeoneMessage drops the messages outright, and removeItemFromSession only flags them and
 * clears the session entry.
 */
package com.meltavex.chimesns.android.talk.db;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.From;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;

import java.util.List;

public final class SingleDao extends BaseTalkDao {
    /**
     * Hard-deletes every single-chat message with this user, then resets the contact's max_msgid
     * and pending_msg_id to 0. The contact row itself is kept.
     */
    public static void deleteSomeoneMessage(final String userId) {
        new Delete().from(MessageHistory.class).where("msg_source=? and to_id=?", MessageSource.SINGLE, userId).execute();
        new Update(Contact.class).set("max_msgid = ?, pending_msg_id = ?", 0, 0).where("userid = ?", userId).execute();
    }

    /**
     * Sums unread_count over all contact rows, not only those with a session, and narrows the long
     * result to int.
     */
    public static int getAllSingleUnreadCount() {
        return (int) queryLong("select SUM(unread_count) from contact", null);
    }

    /**
     * Matches any status other than SEND_SUCCESS, so every unsuccessful state is included, not
     * just one failure code.
     */
    public static List<MessageHistory> getFailedMessage() {
        return getSingleChatFrom().where("status <> ?", MessageStatus.SEND_SUCCESS).execute();
    }

    public static List<MessageHistory> getLastMessageByUid(final long uid, final int pageSize) {
        return getLastMessageByUid(uid, pageSize, 0);
    }

    /**
     * Returns one page of messages with uid and hides SECRET_GIFT and OPEN_SECRET_GIFT rows whose
     * secret_gift_stute is 5. A non-zero isSecretGiftState is used as the row offset. For example,
     * pageSize 20 and isSecretGiftState 40 skip 40 rows and return the next 20.
     */
    public static List<MessageHistory> getLastMessageByUid(final long uid, final int pageSize, final int isSecretGiftState) {
        Contact contact = Model.load(Contact.class, "userid = ?", uid);
        Contact myContact = Model.load(Contact.class, "userid = ?", TalkManager.INSTANCE.getUserId());

        From from;

        // Zero adds no offset clause at all. Otherwise the query is identical to the branch below.
        if (0 == isSecretGiftState)
            from = getSingleChatFrom().where("to_id = ? AND (type NOT IN (?, ?) OR (type IN (?, ?) AND secret_gift_stute <> ?))", uid, "SECRET_GIFT", "OPEN_SECRET_GIFT", "SECRET_GIFT", "OPEN_SECRET_GIFT", 5).limit(pageSize);
        else
            from = getSingleChatFrom().where("to_id = ? AND (type NOT IN (?, ?) OR (type IN (?, ?) AND secret_gift_stute <> ?))", uid, "SECRET_GIFT", "OPEN_SECRET_GIFT", "SECRET_GIFT", "OPEN_SECRET_GIFT", 5).limit(pageSize).offset(isSecretGiftState);

        final List<MessageHistory> fromDB = from.execute(false);

        // 设置SPEAKER就没去批量取了。
        for (MessageHistory history : fromDB) {
            // Speaker is filled per row from the two contacts loaded once above. Sent rows get the
            // user's own contact and received rows get the peer's. Rows with any other direction
            // keep their existing speaker, and either contact may be null when its row is absent.
            switch (history.direction) {
                case SEND_TO_SERVER:
                    history.speaker = myContact;
                    break;
                case RECV_FROM_SERVER:
                    history.speaker = contact;
                    break;
            }
        }

        return fromDB;
    }

    public static List<MessageHistory> getMessage(final String to_id) {
        return getSingleChatFrom().where("to_id = ?", to_id).execute();
    }

    private static From getSingleChatFrom() {
        return GET_MESSAGE.clone().where("msg_source = ?", MessageSource.SINGLE);
    }

    /**
     * Soft removal: the messages are only flagged removed, the unread count drops to 0, and only
     * the single-chat session row is deleted.
     */
    public static void removeItemFromSession(final String uid) {
        new Update(MessageHistory.class).set("removed = ?", true).where("msg_source = ? and to_id = ?", MessageSource.SINGLE, uid).execute();
        new Update(Contact.class).set("unread_count = ?", 0).where("userid = ?", uid).execute();
        new Delete().from(Session.class).where("sid = ? and source = ?", uid, MessageSource.SINGLE).execute();
    }
}
