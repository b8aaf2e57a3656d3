package com.meltavex.chimesns.android.talk.db.module;

import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.R;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.ContactType;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the chat session list: a single chat (sid = the peer's user id), a room (sid = the
 * room id) or the group system messages. It keeps the peer's name and heads, the unread count and
 * the last message, and is refreshed whenever one of those is saved.
 */
@Table("session")
public final class Session extends Model {

    /**
     * Unread messages of the single chats and discussion groups whose notification is on, and of
     * the single chats alone. Recounted after every session change.
     */
    public static int sUnReadNotificationSingleAndDiscussCount = 0;
    public static int sUnReadNotificationSingleCount = 0;

    private static final String GROUP_SYS_MSG_SID = "0";
    private static final int HEAD_URL_COUNT = 4;

    @Column(value = "sid", notNull = true)
    public String sid;
    @Column(value = "source", notNull = true)
    public MessageSource source;
    @Column("name")
    public String name;
    @Column("head_urls")
    private String headUrlText;
    @Column("room_type")
    public RoomType roomType;
    @Column("room_people_num")
    public int roomPeopleNum;
    @Column("contact_type")
    public ContactType contactType;
    @Column("unread_count")
    public Integer unreadCount = 0;
    @Column("notification")
    public Boolean isSendNotification = true;
    @Column("last_msg_type")
    public MessageType lastMsgType;
    @Column("last_msg_time")
    public long lastMsgTime;
    @Column("last_msg_status")
    public MessageStatus lastMsgStatus;
    @Column("last_msg_text")
    public String lastMsgText;
    @Column("last_msg_extra")
    public String lastMsgExtra;
    @Column("draft")
    public String draft;
    @Column("is_show_at")
    public Boolean isShowAt = false;
    @Column("at_type")
    public ChatAtType atType;
    @Column("vip_icon_url")
    public String vipIconUrl;
    @Column("company")
    public String company;
    @Column("job_title")
    public String jobTitle;
    // 2: group system messages
    @Column("session_type")
    public int sessionType;

    public ArrayList<String> headUrls = new ArrayList<String>();
    // shown by the list only, never stored
    public int onlineStatus;

    public final void loadFromContact(Contact contact) {
        name = contact.userName;
        headUrls.clear();
        if (!TextUtils.isEmpty(contact.headUrl)) {
            headUrls.add(contact.headUrl);
        }
        unreadCount = contact.unreadCount == null ? 0 : contact.unreadCount;
        isSendNotification = contact.isSendNotification;
        contactType = contact.contactType;
        vipIconUrl = contact.vipIconUrl;
        company = contact.company;
        jobTitle = contact.jobTitle;
    }

    public final void loadFromRoom(Room room) {
        name = room.roomName;
        roomType = room.roomType;
        unreadCount = room.unreadCount == null ? 0 : room.unreadCount;
        isSendNotification = room.isSendNotification;
        headUrls.clear();
        if (!TextUtils.isEmpty(room.groupHeadUrl)) {
            headUrls.add(room.groupHeadUrl);
        } else if (room.getId() != null) {
            for (Contact contact : room.getContacts()) {
                if (headUrls.size() == HEAD_URL_COUNT) {
                    break;
                }
                if (!TextUtils.isEmpty(contact.headUrl)) {
                    headUrls.add(contact.headUrl);
                }
            }
        }
        roomPeopleNum = room.groupMemberCount == null ? 0 : room.groupMemberCount;
    }

    /**
     * Puts a message at the top of its session, creating the session when the chat has none.
     * Messages flagged removed or deleted leave the list alone.
     */
    public static void updateSession(MessageHistory history) {
        if (history.isRemoveFromList || history.isDeleted || TextUtils.isEmpty(history.sessionId)) {
            return;
        }
        Session session = getOrCreate(history.sessionId, history.source);
        if (history.source == MessageSource.GROUP) {
            Room room = history.room != null ? history.room : Room.getRoom(history.sessionId);
            if (room != null) {
                session.loadFromRoom(room);
            }
            if (history.atType != null && history.direction == com.meltavex.chimesns.android.talk.db.MessageDirection.RECV_FROM_SERVER) {
                session.atType = history.atType;
                session.isShowAt = true;
            }
        } else {
            Contact contact = load(Contact.class, "userid = ?", history.sessionId);
            if (contact != null) {
                session.loadFromContact(contact);
            }
        }
        session.setLastMessage(history);
        session.save();
    }

    public static void updateSession(GroupSysMsg msg) {
        Session session = getOrCreate(GROUP_SYS_MSG_SID, MessageSource.SINGLE);
        session.sessionType = 2;
        session.name = msg.fname;
        session.lastMsgType = MessageType.GROUPSYSMSG;
        session.lastMsgText = msg.text;
        session.lastMsgTime = msg.time == null ? System.currentTimeMillis() : msg.time;
        session.lastMsgStatus = MessageStatus.SEND_SUCCESS;
        session.unreadCount = (int) BaseTalkDao.queryLong(
                "select COUNT(*) from group_sys_msg where unread = 1", null);
        session.save();
    }

    /**
     * Saves the draft of a chat's input box into its session.
     */
    public static void updateSession(long sid, String draft) {
        Session session = load(Session.class, "sid = ?", String.valueOf(sid));
        if (session == null) {
            if (TextUtils.isEmpty(draft)) {
                return;
            }
            Contact contact = load(Contact.class, "userid = ?", String.valueOf(sid));
            if (contact == null) {
                return;
            }
            session = getOrCreate(String.valueOf(sid), MessageSource.SINGLE);
            session.loadFromContact(contact);
            session.lastMsgTime = System.currentTimeMillis();
        }
        session.draft = draft;
        session.save();
    }

    public static String getDraft(long sid) {
        Session session = load(Session.class, "sid = ?", String.valueOf(sid));
        return session == null ? null : session.draft;
    }

    /**
     * Refreshes every single chat session from its contact (after the contacts were rewritten).
     */
    public static void reloadContact() {
        List<Session> sessions = new Select().from(Session.class)
                .where("source = ? and session_type <> 2", MessageSource.SINGLE).execute();
        for (Session session : sessions) {
            Contact contact = load(Contact.class, "userid = ?", session.sid);
            if (contact != null) {
                session.loadFromContact(contact);
                session.save();
            }
        }
        notifyChanged();
    }

    /**
     * Refreshes the last message of every chat session after messages were deleted; a session left
     * without messages is removed.
     */
    public static void reloadMessageHistory() {
        List<Session> sessions = new Select().from(Session.class)
                .where("session_type <> 2").execute();
        for (Session session : sessions) {
            MessageHistory last = new Select().from(MessageHistory.class)
                    .where("msg_source = ? and to_id = ?", session.source, session.sid)
                    .orderBy("time_stamp DESC").executeSingle();
            if (last == null) {
                if (TextUtils.isEmpty(session.draft)) {
                    session.delete();
                }
                continue;
            }
            session.setLastMessage(last);
            session.save();
        }
        updateUnreadCount();
        notifyChanged();
    }

    public static void updateUnreadLBSGroupSysMsgCount() {
        Session session = load(Session.class, "sid = ? and session_type = 2", GROUP_SYS_MSG_SID);
        if (session != null) {
            session.unreadCount = (int) BaseTalkDao.queryLong(
                    "select COUNT(*) from group_sys_msg where unread = 1", null);
            session.save();
        }
    }

    @Override
    public void onBeginSave(boolean wasInsert) {
        headUrlText = ReflectionUtils.getStringFromArrayList(headUrls);
    }

    @Override
    public void onAfterSave(boolean wasInsert) {
        updateUnreadCount();
    }

    @Override
    public void onQueryFinish() {
        headUrls = ReflectionUtils.getArrayListFromString(headUrlText);
    }

    @Override
    public String toString() {
        return "Session{sid='" + sid + "', source=" + source + ", name='" + name
                + "', unreadCount=" + unreadCount + ", lastMsgType=" + lastMsgType
                + ", lastMsgTime=" + lastMsgTime + "}";
    }

    private static Session getOrCreate(String sid, MessageSource source) {
        Session session = load(Session.class, "sid = ? and source = ?", sid, source);
        if (session == null) {
            session = new Session();
            session.sid = sid;
            session.source = source;
        }
        return session;
    }

    private void setLastMessage(MessageHistory history) {
        lastMsgType = history.type;
        lastMsgTime = history.timeStamp;
        lastMsgStatus = history.status;
        lastMsgExtra = history.data1;
        lastMsgText = getMessageText(history);
    }

    private static String getMessageText(MessageHistory history) {
        final boolean group = history.source == MessageSource.GROUP;
        switch (history.type) {
            case TEXT:
            case INFO:
            case BIG_EMJ:
                return history.data0;
            case IMAGE:
            case SECRET_IMAGE:
                return TalkManager.getString(group ? R.string.group_notification_action_photo_notify_content
                        : R.string.single_notification_action_photo_notify_content);
            case AUDIO:
            case MUSIC_AUDIO:
                return TalkManager.getString(group ? R.string.group_notification_action_voice_notify_content
                        : R.string.single_notification_action_voice_notify_content);
            case BUSINESS_CARD:
                return TalkManager.getString(group ? R.string.group_notification_action_contact_card_notify_content
                        : R.string.single_notification_action_contact_card_notify_content,
                        history.businessCard == null ? "" : history.businessCard.username);
            default:
                return TalkManager.getString(R.string.unknown_message);
        }
    }

    /**
     * Recounts the unread messages of the sessions whose notification is on.
     */
    private static void updateUnreadCount() {
        sUnReadNotificationSingleCount = (int) BaseTalkDao.queryLong(
                "select SUM(unread_count) from session where notification = 1 and source = ? and session_type <> 2",
                new String[] { MessageSource.SINGLE.name() });
        sUnReadNotificationSingleAndDiscussCount = sUnReadNotificationSingleCount
                + (int) BaseTalkDao.queryLong(
                "select SUM(unread_count) from session where notification = 1 and source = ? and room_type = ?",
                new String[] { MessageSource.GROUP.name(), RoomType.DISCUESSION_GROUP.name() });
    }

    private static void notifyChanged() {
        TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
    }
}
