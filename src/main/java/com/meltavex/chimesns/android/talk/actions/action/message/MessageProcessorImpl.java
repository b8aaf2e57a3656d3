package com.meltavex.chimesns.android.talk.actions.action.message;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.xmpp.IMessageNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MessageProcessorImpl<T extends IMessageNode>
        implements IMessageProcessor<T> {

    static final ArrayList<String> sessionKeys = new ArrayList<String>();

    private long getLocalMaxMsgId(long sessionId) {
        return getLocalMsgInfo().getMaxMsgId(sessionId);
    }

    /**
     * 设置会话的最大id.
     *
     * @param sessionId
     *            会话id
     * @param msgId
     *            最大的消息id
     */
    private void setLocalMaxMsgId(long sessionId, long msgId) {
        getLocalMsgInfo().setMaxMsgId(sessionId, msgId);
    }

    /**
     * 标识此session是否正在获取消息.
     */
    public static void markDownloading(MessageSource source, long sessionId, boolean isDownloading) {
        String key = keyOf(source, sessionId);
        if (isDownloading) {
            if (!sessionKeys.contains(key)) {
                sessionKeys.add(key);
            }
        } else {
            for (Iterator<String> iter = sessionKeys.iterator(); iter.hasNext();) {
                String sessionKey = iter.next();
                if (sessionKey.equals(key)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * 判断此消息list是否正在下载.
     */
    public static boolean isDownloading(MessageSource source, long sessionId) {
        return sessionKeys.contains(keyOf(source, sessionId));
    }

    private static String keyOf(MessageSource src, long sid) {
        return src.name() + ":" + sid;
    }

    // 设置会话待获取的pending msgid
    private void setPendingMsgId(long sessionId, long pendingMsgId) {
        getLocalMsgInfo().setPendingMsgId(sessionId, pendingMsgId);
    }

    // 处理已经收到过的消息.
    public void onAlreadyReceived(T node) {}

    @Override
    public final void process(T node, long sessionId, MessageSource source) {
        process(node, sessionId, source, true, false);
    }

    /**
     * 处理消息.
     *
     * @param node 消息对应的实体.
     * @param sessionId session id
     * @param source 消息来源
     * @param needsSave 是否需要保存
     * @param doCallbackAnyway 本地没有消息时也拉取丢失的消息
     */
    public final void process(T node, long sessionId, MessageSource source, boolean needsSave, boolean doCallbackAnyway) {
        // server.last_id
        String strLastMsgId = TextUtils.isEmpty(node.getLastMsgId()) ? "0" : node.getLastMsgId();
        long lastMsgId = Long.parseLong(strLastMsgId);

        // server . msgid
        String strMsgId = node.getMsgId();
        long msgId = Long.parseLong(strMsgId);

        // local.max_msgid
        long maxMsgId = getLocalMaxMsgId(sessionId);
        com.meltavex.chimesns.android.talk.utils.T.log("开始处理服务器下发的消息(session id :%d, source:%s)", sessionId, source.name());

        if (msgId <= maxMsgId) {
            // 0. have received
            com.meltavex.chimesns.android.talk.utils.T.log("server.msgid(%d) <= local.max(%d)", msgId, maxMsgId);

            if (maxMsgId == 0) {
                getLocalMsgInfo().markUnread(sessionId);
            }

            onAlreadyReceived(node);
            return;
        } else if (lastMsgId != maxMsgId && (maxMsgId != 0 || doCallbackAnyway)) {
            // 1.except last_msgid == max_msgid
            // 2.不在本地查询历史数据的情况下，不进入此逻辑。
            com.meltavex.chimesns.android.talk.utils.T.log("server.last(%d) > local.max(%d) (need obtain lost messages)", lastMsgId, maxMsgId);

            // 要处理的消息比本地消息新而且有消息未拉回，需要拉回lost的消息。
            onLostMessages(node);


            if (isDownloading(source, sessionId)) {
                setPendingMsgId(sessionId, msgId);
                com.meltavex.chimesns.android.talk.utils.T.log("is downloading, set pending(%d)", msgId);
                return;
            } else {
                markDownloading(source, sessionId, true);
                Iq request = ObtainMessage.buildLatestRequest(source,
                        sessionId, maxMsgId);


                final long sessionid = sessionId;
                ObtainMessageImpl response = new ObtainMessageImpl(sessionid, source, needsSave || doCallbackAnyway) {
                    @Override
                    public void onMessagesReceived(List<Message> messages) {
                        // 处理完成后回调
                        super.onMessagesReceived(messages);
                        MessageProcessorImpl.this.onFinished(sessionid, localGap || doCallbackAnyway);
                    }
                };


                IqNodeMessage getNewHistoys = new IqNodeMessage(request, response) {
                    @Override
                    public void onStatusChanged(int status) {
                        super.onStatusChanged(status);
                        if (status == 3
                                || status == 5
                                || status == 6) {
                            markDownloading(source, sessionid, false);
                        }
                    }
                };

                getNewHistoys.send();
            }
        } else {
            com.meltavex.chimesns.android.talk.utils.T.log("server.last(%d) == local.max(%d) || local.last == 0, update...",
                    lastMsgId, maxMsgId);
            // 3.更新本地max_msgid值。 update local.max_msgid
            setLocalMaxMsgId(sessionId, msgId);
            onNewMessage(node);
            onFinished(sessionId, false);
        }

        com.meltavex.chimesns.android.talk.utils.T.prefixThreadId("处理结束");
    }

    // 发现有丢失的消息需要拉取时回调.
    public void onLostMessages(T node) {}
}
