package com.meltavex.chimesns.android.talk.actions.action;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.actions.action.message.BaseSendAction;
import com.meltavex.chimesns.android.talk.actions.action.message.IGetLocalMsgInfo;
import com.meltavex.chimesns.android.talk.actions.action.message.MessageProcessorImpl;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;

/**
 * Status notification (SN) of one session: a presence from the session's user or room that carries
 * the number of unread messages (count) and the server's newest message key (maxid), sent for
 * messages that arrived while the user was away. The count becomes the session's unread count,
 * messages newer than the local ones are fetched, and then the notification is shown or cleared.
 */
public abstract class BaseStatusNotification extends Action {

    /**
     * Unread count of the last SN handled; 0 while its session is open.
     */
    protected int unreadCount;

    private MessageSource source;
    private String sessionName;

    private final MessageProcessorImpl<Presence> processor = new MessageProcessorImpl<Presence>() {
        @Override
        public IGetLocalMsgInfo getLocalMsgInfo() {
            return source == MessageSource.GROUP ? BaseSendAction.roomMsgInfo : BaseSendAction.contactMsgInfo;
        }

        @Override
        public void onFinished(long sessionId, boolean isHandingLostMessages) {
            notifyUnread();
        }

        @Override
        public void onNewMessage(Presence node) {
        }

        @Override
        public void onAlreadyReceived(Presence node) {
            notifyUnread();
        }
    };

    public BaseStatusNotification(Class<? extends XMPPNode> cls) {
        super(cls);
    }

    public abstract void clearNotification();

    /**
     * Announces the newest message of the session whose id (a user's or a room's) is name.
     */
    public abstract void showNotification(MessageSource source, String name);

    public abstract boolean isSessionActive(long sessionId);

    @Override
    public boolean shouldHandle(XMPPNode node) throws Exception {
        Presence presence = (Presence) node;
        return presence.count != null && !"sn_sys".equals(presence.type);
    }

    public void handlePresence(Presence presence) {
        source = "muc".equals(presence.chatType) ? MessageSource.GROUP : MessageSource.SINGLE;
        final String sessionId = presence.getFromId();
        sessionName = sessionId;
        final long sid = Long.parseLong(sessionId);
        unreadCount = isSessionActive(sid) ? 0 : Integer.parseInt(presence.count);
        if (source == MessageSource.GROUP) {
            Room room = Room.getRoom(sessionId, presence.fname);
            room.unreadCount = unreadCount;
            room.setUnreadCountFromSN = false;
            room.save();
        } else {
            Contact contact = Contact.getContact(sessionId, presence.fname, null);
            contact.unreadCount = unreadCount;
            contact.setUnreadCountFromSN = false;
            contact.save();
        }
        if (presence.maxId != null) {
            processor.process(presence, sid, source, false, true);
        } else {
            notifyUnread();
        }
    }

    private void notifyUnread() {
        if (unreadCount > 0) {
            showNotification(source, sessionName);
        } else {
            clearNotification();
        }
    }
}
