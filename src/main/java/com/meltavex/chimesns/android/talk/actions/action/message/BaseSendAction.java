package com.meltavex.chimesns.android.talk.actions.action.message;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.ResponseActionHandler;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.query.Update;
import com.meltavex.chimesns.android.talk.utils.TLog;
import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.List;

public abstract class BaseSendAction extends ResponseActionHandler {

    /**
     * 消息状态.
     */
    public static final IGetLocalMsgInfo contactMsgInfo = new IGetLocalMsgInfo() {
        @Override
        public final synchronized void setPendingMsgId(long contactId, long pendingMsgId) {
            new Update(Contact.class).set("pending_msg_id = ? ", pendingMsgId)
                    .where("userid = ?", contactId).execute();
        }

        @Override
        public final synchronized long getPendingMsgId(long contactId) {
            return BaseTalkDao.queryLong("select pending_msg_id from contact where userid = ?",
                    new String[] {String.valueOf(contactId)});
        }

        @Override
        public final synchronized void setMaxMsgId(long contactId, long maxMsgId) {
            new Update(Contact.class).set("max_msgid = ?", maxMsgId)
                    .where("userid = ?", contactId).execute();
        }

        @Override
        public final synchronized long getMaxMsgId(long contactId) {
            return Contact.getContactIfNull(String.valueOf(contactId)).maxMsgId;
        }

        @Override
        public final void markUnread(long contactId) {
            new Update(Contact.class).set("sn_set_unread = ?", true)
                    .where("userid = ?", contactId).execute();
        }
    };


    public static final IGetLocalMsgInfo roomMsgInfo = new IGetLocalMsgInfo() {
        @Override
        public final synchronized void setPendingMsgId(long roomId, long pendingMsgId) {
            new Update(Room.class).set("pending_msg_id = ?", pendingMsgId)
                    .where("room_id = ?", roomId).execute();
        }

        @Override
        public final synchronized long getPendingMsgId(long roomId) {
            return BaseTalkDao.queryLong("select pending_msg_id from room where room_id = ?",
                    new String[] {String.valueOf(roomId)});
        }

        @Override
        public final synchronized void setMaxMsgId(long roomId, long maxMsgId) {
            new Update(Room.class).set("max_msgid = ?", maxMsgId)
                    .where("room_id = ?", roomId).execute();
        }

        @Override
        public final synchronized long getMaxMsgId(long roomId) {
            return BaseTalkDao.queryLong("select max_msgid from room where room_id = ?",
                    new String[] {String.valueOf(roomId)});
        }

        @Override
        public final void markUnread(long roomId) {
            new Update(Room.class).set("sn_set_unread = ?", true)
                    .where("room_id = ?", roomId).execute();
        }
    };



    Ack lastAck = null;
    final MessageHistory history;
    final IGetLocalMsgInfo msgInfo;

    final IMessageProcessor<Ack> processor = new MessageProcessorImpl() {
        @Override
        public final IGetLocalMsgInfo getLocalMsgInfo() {
            return msgInfo;
        }

        @Override
        public final void onFinished(long sessionId, boolean isHandingLostMessages) {
            onSent();
        }

        @Override
        public final void onAlreadyReceived(IMessageNode node) {
            Ack ack = (Ack) node;
            super.onAlreadyReceived(ack);

            // 收到确认消息.
            if (BaseSendAction.this.lastAck != null) {
                // 本地找不到上一条消息时删除这条记录.
                List<MessageHistory> histories = new Select()
                        .from(MessageHistory.class)
                        .where("msg_key = ?", ack.lastMsgkey).execute();

                if (histories == null || histories.isEmpty()) {
                    new Delete().from(MessageHistory.class)
                        .where("local_id = ?", ack.localId).execute();
                }
            }
        }

        @Override
        public final void onNewMessage(IMessageNode node) {
        }
    };

    /**
     * 创建对象.
     *
     * @param history action关联的history
     */
    public BaseSendAction(MessageHistory history) {
        super(Ack.class);
        this.history = history;
        switch (history.getSource()) {
        case GROUP:
            this.msgInfo = roomMsgInfo;
            break;
        case SINGLE:
        default:
            this.msgInfo = contactMsgInfo;
            break;
        }
    }

    @Override
    public final boolean shouldHandle(XMPPNode xmppNode) throws Exception {
        return ((Ack) xmppNode).localId.equals(
                ((Message) this.currentNode).richBody.getLocalId()) && "sr".equals(((Ack) xmppNode).type);
    }

    @Override
    public final void onResponse(XMPPNode xmppNode) {
        Ack ack = (Ack) xmppNode;
        TLog.writeLine("recv:|" + ack.toXMLString());
        this.lastAck = ack;
        this.history.msgKey = Long.parseLong(ack.msgkey);
        this.history.lastMsgKey = Long.parseLong(ack.lastMsgkey);
        prepare();
        processor.process(ack, Long.parseLong(this.history.sessionId), history.source);
    }

    /**
     * 获取消息时前做一些操作.
     */
    public abstract void prepare();

    @Override
    public final boolean isError(XMPPNode xmppNode) {
        Ack ack = (Ack) xmppNode;
        String msgKey = ack.msgkey;
        if ("0".equals(msgKey)
                || TextUtils.isEmpty(ack.lastMsgkey)
                || TextUtils.isEmpty(msgKey)) {

            return true;
        }
        return super.isError(ack);
    }

    @Override
    public final void onMatched(XMPPNode n) {
        super.onMatched((Ack) n);
        complete(false);
    }

    /**
     * 成功处理消息。
     */
    public abstract void onSent();



    /**
     * 更新成功还是失败.
     * @param success true表示成功，false失败
     */
    public abstract void complete(boolean success);

}
