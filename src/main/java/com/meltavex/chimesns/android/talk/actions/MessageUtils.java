/*
 * Message helpers held by a single-value enum. They delete a stored message and, if it was the
 * newest, roll the session's cached max key back. They also build delivery ("dr") and read ("rr")
 * acknowledgement nodes and send command IQs. History loading runs inside a DB request: it queries
 * SingleDao or GroupDao, and when local rows fall short or the request is marked invalid, it sends
 * a server history IQ. It then runs the same query again in onHistoryReady before calling the
 * listener.
 */
package com.meltavex.chimesns.android.talk.actions;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.action.responsable.CommandMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainHistory;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.SingleDao;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Set;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.List;

/**
 * INSTANCE carries the instance methods; the static methods need no instance.
 */
public enum MessageUtils {
    INSTANCE;

    private MessageUtils() {

    }

    /**
     * Removes one message row. If that row held the session's newest key, moves the Contact or
     * Room maxMsgId back to the message's lastMsgKey and rewrites msg_key on the session's
     * remaining rows at or above the deleted key.
     */
    public static void deleteMessage(MessageHistory messageHistory) {
        messageHistory.delete();

        // Runs after the delete, so the removed row is excluded. It takes the highest key among
        // rows received from the server or sent successfully, so pending or failed outgoing rows
        // do not raise it.
        long lastKey = BaseTalkDao.queryLong("select MAX(msg_key) from history where to_id = ? " +
                "and (direction = ? or (direction = ? and status = ?))", new String[] {
                messageHistory.sessionId,
                MessageDirection.RECV_FROM_SERVER.name(),
                MessageDirection.SEND_TO_SERVER.name(),
                MessageStatus.SEND_SUCCESS.name()
        });

        // Stays null unless the deleted message held the session's max key; in that case no rows
        // are rewritten.
        Set set = null;
        switch (messageHistory.source) {
            case SINGLE:
                Contact contact = Model.load(Contact.class, "userid = ?", messageHistory.sessionId);
                // A missing contact skips the update but still reaches the reload below.
                if (contact == null) break;
                // Only the newest message triggers the rollback. For example, with maxMsgId 12,
                // deleting key 12 whose lastMsgKey is 11 sets maxMsgId to 11, and rows with
                // msg_key >= 12 get the recomputed MAX.
                if (messageHistory.msgKey == contact.maxMsgId) {
                    contact.maxMsgId = messageHistory.lastMsgKey;
                    contact.save();
                    set = new Update(MessageHistory.class)
                            .set("msg_key = ?", lastKey)
                            .where("msg_key >= ? and to_id = ?", messageHistory.msgKey,
                                    messageHistory.sessionId);
                }
                break;
            case GROUP:
                Room room = Model.load(Room.class, "room_id = ?", messageHistory.sessionId);
                if (room == null) break;
                if (messageHistory.msgKey == room.maxMsgId) {
                    room.maxMsgId = messageHistory.lastMsgKey;
                    room.save();
                    set = new Update(MessageHistory.class)
                            .set("msg_key = ?", lastKey)
                            .where("msg_key >= ? and to_id = ?", messageHistory.msgKey,
                                    messageHistory.sessionId);
                }
                break;
            // Any other source returns before the reload, so nothing is refreshed.
            default:
                return;
        }
        if (set != null) {
            set.execute();
        }
        // Runs for single and group sources even when no key changed.
        Session.reloadMessageHistory();
    }

    /**
     * Builds a delivery-report ack sent from the current user at the sender's domain. For the
     * user's own message it goes to msg.to with no chatType. For a type starting with "chat" it
     * goes back to the sender as chat. Anything else goes to msg.to as muc.
     */
    public static Ack getDeliveryReportNode(Message msg) {
        final Ack ack = new Ack();
        final String domain = msg.getFromDomain();
        final String userId = String.valueOf(TalkManager.INSTANCE.getUserId());
        ack.from = userId + "@" + domain;
        // Compares the sender id and the current user id as strings.
        if (msg.getFromId().equals(userId)) {
            ack.to = msg.to;
        } else {
            if (msg.type.startsWith("chat")) {
                ack.to = msg.from;
                ack.chatType = "chat";
            } else {
                ack.to = msg.to;
                ack.chatType = "muc";
            }
        }

        ack.msgkey = msg.msgkey;
        ack.type = "dr";

        return ack;
    }

    /**
     * @param isAcceptReceipt  是否为阅读回执消息
     */
    public static Ack getReadReportNode(MessageSource source, String sessionId, boolean isAcceptReceipt) {
        // Builds a read-report ack and also clears the unread count on the stored Room or Contact.
        // msgkey is the larger of maxMsgId and pendingMaxMsgId, e.g. 40 and 42 give "42", or "0"
        // when no row exists.
        final Ack ack = new Ack();

        ack.from = String.valueOf(TalkManager.INSTANCE.getUserId());
        ack.to = sessionId;
        ack.type = "rr";
        long lastMsgKey = 0;
        // GROUP uses the muc domain; every other source, SINGLE included, takes the chat branch.
        switch (source) {
            case GROUP:
                ack.chatType = "muc";
                ack.from += "@" + "muc.talk.example";
                ack.to += "@" + "muc.talk.example";
                final Room room = Model.load(Room.class, "room_id=?", sessionId);
                if (room != null) {
                    room.unreadCount = 0;
                    room.save();
                    lastMsgKey = Math.max(room.maxMsgId, room.pendingMaxMsgId);
                }
                break;
            default:
                ack.chatType = "chat";
                ack.from += "@" + "talk.m.example";
                ack.to += "@" + "talk.m.example";
                final Contact contact = Model.load(Contact.class, "userid=?", sessionId);
                if (contact != null) {
                    contact.unreadCount = 0;
                    contact.save();
                    lastMsgKey = Math.max(contact.maxMsgId, contact.pendingMaxMsgId);
                }
                break;
        }

        ack.msgkey = String.valueOf(lastMsgKey);
        ack.extFlag = isAcceptReceipt ? "1" : "0";
        return ack;
    }

    /**
     * Does nothing when to is null or empty; otherwise sends the built command IQ with a
     * CommandMessage handling the reply.
     */
    public static void sendCommendRequest(String messageId, String to, String commend) {
        if (!TextUtils.isEmpty(to)) {
            final IqNodeMessage nodeMessage =
                    new IqNodeMessage(CommandMessage.buildCommand(messageId, to, commend), new CommandMessage());
            nodeMessage.send();
        }
    }

    /**
     * Loads up to limit recent messages for the session on the DB request queue. When enough local
     * rows exist and the request is valid, the listener gets them at once; otherwise the listener
     * is called only after the server replies or fails. listener may be null.
     */
    public final void getHistoryMessage(IObtainHistory IObtainHistory, final int limit,
                                        IGetHistoryMessage listener, final int isLastMsgCount) {

        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public final void runDbOperation() {
                List<MessageHistory> histories;
                switch (IObtainHistory.getSource()) {
                    case SINGLE:
                        // The session id must parse as a long, or Long.parseLong throws
                        // NumberFormatException.
                        histories = SingleDao.getLastMessageByUid(Long.parseLong(IObtainHistory.getSessionId()), limit, isLastMsgCount);
                        break;
                    case GROUP:
                    // GROUP and any other source take the room path; the Room passed to GroupDao
                    // is null if no row matches.
                    default:
                        Room room = Model.load(Room.class, "room_id = ?", IObtainHistory.getSessionId());
                        histories = GroupDao.getLastMessageByUid(room, limit, isLastMsgCount);
                }
                // isValid false forces a server request even when the query is full. For example,
                // limit 20 with 20 local rows still asks the server, and 15 rows would ask anyway.
                if (histories.size() < limit || !IObtainHistory.isValid()) {
                    final Iq iq = ObtainHistory.buildHistoryRequest(IObtainHistory);
                    final IqNodeMessage nodeMessage = new IqNodeMessage(iq, new ObtainHistory() {

                        @Override
                        public final void onHistoryReady() {
                            // Queries again after the server answers, so the listener gets the
                            // rows as they stand at that point, not the earlier short list.
                            List<MessageHistory> histories;
                            switch (IObtainHistory.getSource()) {
                                case SINGLE:
                                    histories = SingleDao.getLastMessageByUid(Long.parseLong(IObtainHistory.getSessionId()), limit, isLastMsgCount);
                                    break;
                                case GROUP:
                                default:
                                    Room room = Model.load(Room.class, "room_id = ?", IObtainHistory.getSessionId());
                                    histories = GroupDao.getLastMessageByUid(room, limit, isLastMsgCount);
                            }
                            if (listener != null) {
                                listener.onGetMessageHistory(histories);
                            }
                        }
                    }) {
                        @Override
                        public void onStatusChanged(int status) {
                            super.onStatusChanged(status);
                            // Only statuses 3 and 5 report failure, with limit passed as the
                            // missed count; other statuses run only the base handler.
                            if (status == 3 || status == 5) {
                                if (listener != null) {
                                    listener.onGetFailed(limit);
                                }
                            }
                        }
                    };
                    nodeMessage.send();
                } else {
                    if (listener != null) {
                        listener.onGetMessageHistory(histories);
                    }
                }
            }

            // Results reach the listener from runDbOperation or onHistoryReady, so this callback
            // has no work.
            @Override
            public final void onResultReady() {

            }
        });
    }

    /**
     * Always forces a server fetch: isValid is false, msgkey is Long.MAX_VALUE as text, from
     * serves as the limit, there is no listener, and isLastMsgCount is 0.
     */
    public final void getHistoryMessage(MessageSource source, String sessionId, int from) {
        getHistoryMessage(new IObtainHistory() {
            @Override
            public String getMsgkey() {
                return String.valueOf(Long.MAX_VALUE);
            }

            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public MessageSource getSource() {
                return source;
            }

            @Override
            public boolean isValid() {
                return false;
            }
        }, from, null, 0);
    }

}
