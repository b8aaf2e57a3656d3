package com.meltavex.chimesns.android.talk.actions.action.message;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.NodeMessage;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

public abstract class InfoMessageAction extends Action {

    /**
     * 创建message action.
     */
    public InfoMessageAction() {
        super(Message.class);
    }

    @Override
    public final boolean shouldHandle(XMPPNode xmppNode) throws Exception {
        Message node = (Message) xmppNode;
        return node.info != null || node.alert != null || node.error != null;
    }


    /**
     * 收到info消息.
     * @param history info消息转换的历史数据
     */
    public abstract void onInfoReceived(MessageHistory history);

    /**
     * 收到alert消息.
     * @param sessionId 会话id
     */
    public abstract void onAlert(String sessionId);

    @Override
    public final void handle(XMPPNode xmppNode) {
        Message node = (Message) xmppNode;
        MessageHistory history = MessageHistory.getTemplateFromNode(node);

        if (history != null) {
            // Info消息确认收到.
            Ack ack = MessageUtils.getDeliveryReportNode(node);
            new NodeMessage<Ack>(ack, EventType.DIRECT).send();

            // 处理info消息.
            history.direction = MessageDirection.RECV_FROM_SERVER;
            history.status = MessageStatus.SEND_SUCCESS;
            history.type = MessageType.INFO;

            if (node.info != null) {
                IGetLocalMsgInfo info = null;
                switch (history.source) {
                case GROUP:
                    info = BaseSendAction.roomMsgInfo;
                    break;
                default:
                    info = BaseSendAction.contactMsgInfo;
                    break;
                }
                history.msgKey = info.getMaxMsgId(Long.parseLong(history.sessionId));
                history.data0 = node.info.description;
            } else if (node.error != null) {
                IGetLocalMsgInfo info = null;
                switch (history.source) {
                case GROUP:
                    info = BaseSendAction.roomMsgInfo;
                    break;
                default:
                    info = BaseSendAction.contactMsgInfo;
                    break;
                }
                history.msgKey = info.getMaxMsgId(Long.parseLong(history.sessionId));
                history.data0 = node.error.description;
            } else {
                // alert消息.

                if (node.alert == null || TextUtils.isEmpty(node.alert.richdesc)) {
                    return;
                }

                history.data0 = node.alert.richdesc;
                // error code.
                history.data1 = node.alert.code;

                // 发送这个消息的人.
                history.data2 = node.getFromId();
                history.msgKey = Long.parseLong(node.alert.msgkey);

                String[] params = {Long.toString(history.msgKey),
                        MessageDirection.RECV_FROM_SERVER.name(), MessageType.INFO.name() };

                long count = BaseTalkDao.queryLong(
                        "select COUNT(*) from history where msg_key = ? and direction = ? and type <> ?",
                        params);

                if (count == 0L) {
                    T.log("收到举报消息(code:%s, msgkey:%d, desc:%s),但是本地DB没有对应的msg或者是讨论组的举报信息，举报消息丢弃之",
                            history.data1, history.msgKey, history.data0);
                    return;
                }
            }

            history.save();

            // 查看是否服务器端给客户端发下来的是alert消息
            if (!TextUtils.isEmpty(history.data1)) {
                onAlert(history.sessionId);
            } else {
                onInfoReceived(history);
            }
        }
    }

}
