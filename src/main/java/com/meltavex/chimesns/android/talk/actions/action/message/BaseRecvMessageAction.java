package com.meltavex.chimesns.android.talk.actions.action.message;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.actions.SessionRecevier;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.NodeMessage;
import com.meltavex.chimesns.android.talk.utils.L;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.List;

public abstract class BaseRecvMessageAction extends Action {

    /**
     * 创建Recv消息action.
     */
    public BaseRecvMessageAction() {
        super(Message.class);
    }

    @Override
    public boolean shouldHandle(XMPPNode xmppNode) throws Exception {
        Message node = (Message) xmppNode;
        return acceptsMessage(node);
    }

    /**
     * 验证是否是需要处理的消息.
     * @param node 消息
     * @return 如果是需要处理的消息返回true
     * @throws Exception 出错
     */
    public boolean acceptsMessage(Message node) throws Exception {

        String type = node.type;
        return ("chat_self".equals(type)
                || "muc_self".equals(type)
                || "chat_retry".equals(type)
                || "muc_retry".equals(type)
                || "chat".equals(type)
                || "muc".equals(type))
                && node.richBody != null
                && node.info == null
                && node.error == null;
    }



    @Override
    public final void handle(XMPPNode xmppNode) {
        Message node = (Message) xmppNode;
        final long sessionId = getSessionId(node);

        boolean isShow = SessionRecevier.CURRENT_OPENED_SESSION.sessionId.equals(String.valueOf(sessionId))
            && SessionRecevier.CURRENT_OPENED_SESSION.source == getSource();

        L.log("current session:%s isShow:%b",
                SessionRecevier.CURRENT_OPENED_SESSION.toString(), isShow);

        if (!isShow) {
            sendDeliveryReport(node);
        }

        processor.process(node, sessionId, getSource());
    }

    /**
     * 获取session id.
     *
     * @param node
     *            - 中心服务器发下来的消息
     * @return session id
     */
    public abstract long getSessionId(Message node);


    /**
     * 中心服务返回的消息.
     */

    private IMessageProcessor<Message> processor = new MessageProcessorImpl() {
        @Override
        public final IGetLocalMsgInfo getLocalMsgInfo() {
            if (getSource() == MessageSource.GROUP) {
                return BaseSendAction.roomMsgInfo;
            }
            return BaseSendAction.contactMsgInfo;
        }

        @Override
        public final void onFinished(long sessionId, boolean isHandingLostMessages) {
            reloadSession(sessionId);
        }

        @Override
        public final void onAlreadyReceived(IMessageNode node) {
            sendDeliveryReport((Message) node);
        }

        @Override
        public final void onNewMessage(IMessageNode node) {
            List<MessageHistory> histories =
                    MessageHistory.getModulesFromNode((Message) node);

            // check empty.
            if (histories.isEmpty()) {
                T.prefixThreadId("get empty message history");
                return;
            }

            MessageHistory.setAudioPlayed(histories, false);
            Model.transactionSave(histories);


            // 增加未读消息
            int unreadCount = 0;
            for (MessageHistory history : histories) {
                if (history.type != MessageType.READ_SECRET
                        && history.type != MessageType.CAPTURE_SREEN_SECRET
                        && history.type != MessageType.SECRET_GIFT_RESET) {
                    if (history.direction != MessageDirection.SEND_TO_SERVER) {
                        ++unreadCount;
                    }
                }
            }

            switch (histories.get(0).source) {
                case GROUP: {
                    Room room = histories.get(0).room;
                    room.unreadCount += unreadCount;
                    T.log("[RecvMessage] set room(%s).unreadCount = %d",
                            room.roomId, room.unreadCount);
                    room.save();
                    break;
                }
                case SINGLE: {
                    Contact contact = Model.load(Contact.class, "userid = ?",
                            histories.get(0).sessionId);
                    if (contact != null) {
                        contact.unreadCount += unreadCount;
                        T.log("[RecvMessage] set contactf(%s).unreadCount = %d",
                                contact.userId, contact.unreadCount);
                        contact.save();
                    }
                    break;
                }
            }

            onMessagesReceived(histories);
        }

        @Override
        public final void onLostMessages(IMessageNode node) {
            super.onLostMessages((Message) node);
            sendDeliveryReport((Message)node);
        }
    };



    /**
     * 发送收信回执.
     *
     * @param node 收到的消息
     */
    public static void sendDeliveryReport(Message node) {
        Ack ack = MessageUtils.getDeliveryReportNode(node);
        new NodeMessage<Ack>(ack, EventType.DIRECT).send();
    }

    /**
     * 获取消息来源.
     *
     * @return 消息来源
     */
    public abstract MessageSource getSource();


    /**
     * 拉取丢失的消息完成后回调.
     *
     * @param sessionId 会话id
     */
    public abstract void reloadSession(long sessionId);

    /**
     * 收到消息历史数据.
     * @param histories 历史数据
     */
    public abstract void onMessagesReceived(List<MessageHistory> histories);

}
