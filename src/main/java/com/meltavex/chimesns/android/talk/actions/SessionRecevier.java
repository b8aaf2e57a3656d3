/*
 * Tracks which chat session the UI is showing by means of broadcasts. send() broadcasts a session
 * id, source name and shown flag. onReceive moves the work onto the DB request queue, where
 * showing a session finds or adds its OpenedSession in the shared list. On a session's first
 * showing, it asks the server for the latest messages if there are confirmed local messages and no
 * download is running. Each showing raises openCount and copies the session into
 * CURRENT_OPENED_SESSION; hiding clears only its id. A "connection_success" broadcast resets every
 * open count to zero.
 */
package com.meltavex.chimesns.android.talk.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.action.message.BaseSendAction;
import com.meltavex.chimesns.android.talk.actions.action.message.IGetLocalMsgInfo;
import com.meltavex.chimesns.android.talk.actions.action.message.MessageProcessorImpl;
import com.meltavex.chimesns.android.talk.actions.action.message.ObtainMessageImpl;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.utils.L;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionRecevier extends BroadcastReceiver {

    public static final String ACTION = "com.meltavex.chimesns.android.talk.SESSION";

    public static final String SESSION_ID = "session_id";

    public static final String SESSION_TYPE = "session_type";

    public static final String SESSION_SHOWN = "session_shown";

    /**
     * One shared object whose fields are overwritten on each showing; isCurrentSession reads it.
     */
    public static final OpenedSession CURRENT_OPENED_SESSION = new OpenedSession();

    /**
     * Entries are added by checkSession; nothing here removes them.
     */
    public static final List<OpenedSession> OPENED_SESSION =
            Collections.synchronizedList(new ArrayList<OpenedSession>());

    /**
     * Finds or creates an entry by id and source. Both must match, so the same id under SINGLE and
     * GROUP gives two entries.
     */
    private static OpenedSession checkSession(String key, MessageSource source) {
        for (final OpenedSession openedSession : OPENED_SESSION) {
            if (openedSession.sessionId.equals(key) && (openedSession.source == source)) {
                return openedSession;
            }
        }
        final OpenedSession session = new OpenedSession(key, source);
        OPENED_SESSION.add(session);
        return session;
    }

    /**
     * True only while id and source match and openCount is above zero. After hiding, the id is "",
     * so this returns false.
     */
    public static boolean isCurrentSession(String id, MessageSource source) {
        return CURRENT_OPENED_SESSION.sessionId.equals(id)
                && CURRENT_OPENED_SESSION.source.equals(source)
                && CURRENT_OPENED_SESSION.openCount > 0;
    }

    public static void send(String key, MessageSource source, boolean isShow) {
        final Intent intent = new Intent(SessionRecevier.ACTION);
        intent.putExtra(SessionRecevier.SESSION_ID, key);
        // The source travels by name so onReceive can rebuild it with valueOf.
        intent.putExtra(SessionRecevier.SESSION_TYPE, source.name());
        intent.putExtra(SessionRecevier.SESSION_SHOWN, isShow);
        TalkManager.INSTANCE.getContext().sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Only this action and "connection_success" are handled; any other action is ignored.
        if (SessionRecevier.ACTION.equals(intent.getAction())) {
            DBEvent.sendDbRequest(new SampleDBUIRequest() {
                @Override
                public final void runDbOperation() {
                    final String id = intent.getStringExtra(SessionRecevier.SESSION_ID);
                    // valueOf throws if the extra is missing or names no constant.
                    final MessageSource source =
                            MessageSource.valueOf(intent.getStringExtra(SessionRecevier.SESSION_TYPE));
                    // A missing extra counts as shown.
                    final Boolean isShow = intent.getBooleanExtra(SessionRecevier.SESSION_SHOWN, true);
                    L.log("OpenedSession receiver onRecv(id:%s, type:%s, isShow:%b)", id,
                            source.name(), isShow);
                    if(isShow) {
                        final OpenedSession openedSession = checkSession(id, source);
                        // 第一次进入 下载该会话最新消息
                        if(openedSession.openCount == 0) {
                            L.log("第一次进入(sessionId = %s, type = %s)", id, source.name());
                            IGetLocalMsgInfo getLocalMsgInfo;
                            MessageSource messageSource;
                            // GROUP reads room message info; any other source reads contact info
                            // and is treated as SINGLE.
                            switch (source) {
                                case GROUP:
                                    getLocalMsgInfo = BaseSendAction.roomMsgInfo;
                                    messageSource = MessageSource.GROUP;
                                    break;
                                default:
                                    getLocalMsgInfo = BaseSendAction.contactMsgInfo;
                                    messageSource = MessageSource.SINGLE;
                            }
                            final long fromId = Long.parseLong(id);
                            // Counts non-INFO rows that were received or sent successfully. A
                            // session holding only failed sends and info rows counts 0 and
                            // triggers no request.
                            final long serverCount = BaseTalkDao.queryLong("select COUNT(*) from history where to_id = ? and msg_source = ? and type <> ? " +
                                    "and ((direction = ? and status = ?) or direction = ?)", new String[]{id, source.name(),
                                    MessageType.INFO.name(),
                                    MessageDirection.SEND_TO_SERVER.name(), MessageStatus.SEND_SUCCESS.name(),
                                    MessageDirection.RECV_FROM_SERVER.name()});
                            T.log("session msg count :%d", serverCount);
                            // Skips the fetch while a download for this session is running or when
                            // no confirmed messages exist.
                            if (!MessageProcessorImpl.isDownloading(messageSource, fromId) && serverCount > 0) {
                                final Iq iq = ObtainMessage.buildLatestRequest(source, fromId, getLocalMsgInfo.getMaxMsgId(fromId));
                                final IqNodeMessage nodeMessage = new IqNodeMessage(iq, new ObtainMessageImpl(fromId, source, false) {
                                    @Override
                                    public final void onMessagesReceived(List<Message> msgs) {
                                        super.onMessagesReceived(msgs);
                                        // After the base handling, tells TalkManager the session
                                        // changed.
                                        TalkManager.INSTANCE.onUpdate(source, fromId);
                                    }
                                });
                                nodeMessage.send();
                            }
                        }

                        // Raised on every showing, the first included. Copying it into
                        // CURRENT_OPENED_SESSION lets isCurrentSession see a positive count.
                        openedSession.openCount += 1;
                        CURRENT_OPENED_SESSION.sessionId = id;
                        CURRENT_OPENED_SESSION.source = source;
                        CURRENT_OPENED_SESSION.openCount = openedSession.openCount;
                    } else {
                        // Only the id is cleared. The entry's openCount stays, so showing the
                        // session again skips the first-time fetch until a connection_success
                        // reset.
                        CURRENT_OPENED_SESSION.sessionId = "";
                    }
                }
                @Override
                public final void onResultReady() {

                }
            });
        } else if("connection_success".equals(intent.getAction())) {
            DBEvent.sendDbRequest(new SampleDBUIRequest() {
                @Override
                public final void runDbOperation() {
                    // Zero makes the next showing of each session fetch again;
                    // CURRENT_OPENED_SESSION keeps its own count.
                    for(OpenedSession session : OPENED_SESSION) {
                        session.openCount = 0;
                    }
                }

                @Override
                public final void onResultReady() {

                }
            });
        }
    }

}
