/*
 * Wraps a stored MessageHistory for the chat list. The constructor copies its content, ids, sender
 * and extra data into public fields for the adapter. send2 turns the history into a message node
 * and sends it, saving the outcome as SEND_SUCCESS or SEND_FAILED before it tells the
 * MessageSendCallBack on the main thread. The static helpers build outgoing single-chat messages,
 * send read reports and clear an open chat list; sendAndShow adds a model to the open list for its
 * session and sends it. Open chat lists are looked up in Variables.chatListAdapters by session id
 * as a long, and UI work is posted to the application handler.
 */
package com.meltavex.chimesns.android.chat.model;

import android.content.Intent;
import android.util.Pair;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatSessionListFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.utils.CObserver;
import com.meltavex.chimesns.android.chat.utils.CSubject;
import com.meltavex.chimesns.android.chat.utils.MessageSendCallBack;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.actions.action.message.BaseSendAction;
import com.meltavex.chimesns.android.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.NodeMessage;
import com.meltavex.chimesns.android.talk.utils.TLog;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.Item;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 封装消息状态和消息属性，用于展示层的UI逻辑。在Adapter中使用
 *
 */
public class ChatMessageModel implements CSubject, Serializable {

	private static final long serialVersionUID = 1L;
	
	public String data0;
	public long fromUid;
	public long toUid;
	public String fromName;
	public String extra1;
	public String extra2;
	public String extra3;
	public String extra4;
	public String extra5;
	/**
	 * Set to history.data0 only for AUDIO and MUSIC_AUDIO messages; stays empty for every other
	 * type.
	 */
	public String audioData = "";
	public boolean isNew = false;
	public boolean autoPlay = true;
	public long playStartTime = 0; // 开始播放语音的时间
	public boolean hasPlayed = false; // 语音是否已经播放
	public boolean isPlaying = false;
	/**
	 * setState and notifyRedraw forward to this observer; when it is null, setState does nothing
	 * more and notifyRedraw only logs.
	 */
	public CObserver observer = null;
	public int state = 3;
	public long timeStamp;
	public boolean isHidden = false;
	public FeedDataModel feedData = null;
	/**
	 * Empty by default. When the history has app message news items, the constructor points this
	 * at that same list, so changes made through it affect the app message.
	 */
	public ArrayList<Item> newsItems = new ArrayList<Item>();
	/**
	 * send2 reads this once at entry, so it must be set before send2 is called, as sendAndShow
	 * does.
	 */
	public MessageSendCallBack sendCallBack;

    /**
     * The wrapped row; send2, setStatus and the send callbacks change it directly, and the
     * callbacks also save it.
     */
    public MessageHistory history;

    public ChatMessageModel(MessageHistory history) {
        this.history = history;
        this.data0 = history.data0;
        // getFromAndToUid returns a Pair whose first and second are unboxed into fromUid and
        // toUid, so a null element would throw NullPointerException.
        Pair ids = history.getFromAndToUid();
        this.fromUid = (Long) ids.first;
        this.toUid = (Long) ids.second;
        this.fromName = history.fname;
        this.extra1 = history.data1;
        this.extra2 = history.data2;
        this.extra3 = history.data3;
        this.extra4 = history.data4;
        this.extra5 = history.data5;
        if (history.appMsg != null && history.appMsg.newsItems != null) {
            newsItems = history.appMsg.newsItems.newsItems;
        }
        this.timeStamp = history.timeStamp;
        this.history.playTime = history.playTime;
        if (history.type == MessageType.AUDIO || history.type == MessageType.MUSIC_AUDIO) {
            this.audioData = history.data0;
        }
        // FeedDataModel is created last, after every other field is filled, with this model as its
        // argument.
        this.feedData = new FeedDataModel(this);
    }

    /**
     * 创建一条发往单聊会话、处于发送中状态的消息
     */
    public static MessageHistory createMessage(long sessionId, String content,
            MessageType type) {
        // The message is built here but not saved, so saving it is left to the caller.
        MessageHistory newmsg = new MessageHistory();
        newmsg.type = type;
        newmsg.source = MessageSource.SINGLE;
        newmsg.status = MessageStatus.SEND_ING;
        newmsg.direction = MessageDirection.SEND_TO_SERVER;
        newmsg.sessionId = String.valueOf(sessionId);
        newmsg.data0 = content;
        // fname takes Variables.userName, the same value passed to the contact lookup.
        newmsg.fname = Variables.userName;
        Contact me = Contact.getContact(String.valueOf(Variables.userId),
                Variables.userName, Variables.headUrl);
        if (me == null) {
            me = Contact.getContact(String.valueOf(Variables.userId),
                    Variables.userName, Variables.headUrl);
        }
        newmsg.speaker = me;
        return newmsg;
    }

    /**
     * 只处理FEED_TO_TALK和APPMSG类型的消息，其他类型原样返回。已属于某个会话的消息会被复制为新对象，
     * 然后设置为发往指定单聊会话的发送中消息
     * 
     * @param history
     * @param sessionId
     */
    public static MessageHistory rebuildForSession(MessageHistory history,
            long sessionId) {
        MessageHistory newmsg;
        if (history.type == MessageType.FEED_TO_TALK
                || history.type == MessageType.APPMSG) {
            // A message that already has a session id is replaced by a new object sharing its
            // appMsg or feedTalk, so the original row is left unchanged. A message with no session
            // id is changed in place.
            if (history.sessionId != null) {
                newmsg = new MessageHistory();
                if (history.type == MessageType.APPMSG) {
                    newmsg.type = MessageType.APPMSG;
                    newmsg.appMsg = new AppMsg();
                    newmsg.appMsg = history.appMsg;
                } else {
                    newmsg.type = MessageType.FEED_TO_TALK;
                    newmsg.feedTalk = new FeedTalk();
                    newmsg.feedTalk = history.feedTalk;
                }
                history = newmsg;
            }
        } else {
            return history;
        }
        // From here the message, whether new or original, becomes a sending single-chat message
        // from the current user; it is not saved here.
        history.source = MessageSource.SINGLE;
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = String.valueOf(sessionId);
        history.fname = Variables.userName;
        Contact me = Contact.getContact(String.valueOf(Variables.userId),
                Variables.userName, Variables.headUrl);
        if (me == null) {
            me = Contact.getContact(String.valueOf(Variables.userId),
                    Variables.userName, Variables.headUrl);
        }
        history.speaker = me;
        return history;
    }

    /**
     * Counts elapsed whole seconds since playback began. For example, 3,500 ms gives del = 3, and
     * with playTime 10 the result is 7. Returns -1 when playback has not started (playStartTime is
     * 0) or more seconds have passed than playTime.
     */
    public int getRemainingPlayTime() {
        long now = System.currentTimeMillis();
        int del = (int) ((now - playStartTime) / 1000);
        int remainingTime = -1;

        Methods.logDebugWithTag((Object) null, "time---" + del);
        if (playStartTime != 0 && del <= history.playTime) {
            remainingTime = history.playTime - del;
        }
        return remainingTime;
    }

    /**
     * Also forwards the new state, together with the message direction, to the observer if there
     * is one.
     */
    public void setState(int state) {
        this.state = state;
        if (observer != null) {
            observer.updateState(state, history.direction);
        }
    }

    public void notifyRedraw(int direction, int errorcode) {
        if (observer != null) {
            observer.reDraw(direction, errorcode);
        }  else {
            TalkDebugLog.log("UI: Observer is NULL in notifyRedraw :type=%s,data(%s, %s), msgkey=%d, localid=%s", history.type, history.data0, history.data1, history.msgKey, history.localId);
        }
    }

    /**
     * Times are in milliseconds and are compared both ways, with a limit of 5 minutes, which is
     * 300,000 ms. For example, 300,001 ms apart counts as long, and exactly 300,000 does not.
     */
    public static boolean isTimeGapLong(long current, long createTime) {
        if (Math.abs(createTime - current) > 1000 * 60 * 5)
            return true;
        return false;

    }

    @Override
    public void attach(CObserver ob) {
        if(this.observer == ob) {
            this.observer = null;
        }
    }
    public void setStatus(MessageStatus status) {
        history.status = status;
    }

    public boolean isFromServer() {
        return history.direction == MessageDirection.RECV_FROM_SERVER;
    }

    /**
     * Sends history as a node built with the privacy flag. onSent saves SEND_SUCCESS and complete
     * saves SEND_FAILED. Each then posts to the main thread a call on the callback captured at
     * entry, or logs when that callback is null.
     */
    public void send2(boolean privacy) {

        Methods.logWithCaller("=============>>>>>>>>  " + this.history.data2);

        TalkDebugLog.log("UI: send :type=%s,data(%s, %s), msgkey=%d, localid=%s", history.type, history.data0, history.data1, history.msgKey, history.localId);

        // The callback is captured now, so a sendCallBack set after this call is not used for this
        // send.
        final MessageSendCallBack callBack = this.sendCallBack;

        BaseSendAction action = new BaseSendAction(history) {
            @Override
            public void onSent() {
                Methods.logWithCaller("sendSuccess ======>>>>>  " + history.data2);
                TalkDebugLog.log("UI: sendSuccess :type=%s,data(%s, %s), msgkey=%d, localid=%s", history.type, history.data0, history.data1, history.msgKey, history.localId);

                Methods.logDebugWithTag((Object) null, "sendSuccess");
                history.status = MessageStatus.SEND_SUCCESS;
                history.save();
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSendFailed();
                        }  else {
                            TalkDebugLog.log("UI: CallBack is NULL in onSendSuccess:type=%s,data(%s, %s), msgkey=%d, localid=%s", history.type, history.data0, history.data1, history.msgKey, history.localId);
                        }
                    }
                });
            }

            @Override
            public void complete(final boolean causedByTalk) {
                TLog.log("UI: sendFailed CausedBy Talk :type=%s,data(%s, %s), msgkey=%d, localid=%s", history.type, history.data0, history.data1, history.msgKey, history.localId);
                history.status = MessageStatus.SEND_FAILED;
                history.save();
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSendFinish(causedByTalk);
                        } else {
                            TalkDebugLog.log("UI: CallBack is NULL in onSendFailed :type=%s,data(%s, %s), msgkey=%d, localid=%s", history.type, history.data0, history.data1, history.msgKey, history.localId);
                        }
                    }
                });
            }

            // Reloads the open chat list for this session when one is registered;
            // history.sessionId must parse as a long.
            @Override
            public void prepare() {
                Methods.logDebugWithTag((Object) null, "onUpdate");
                if (Variables.chatListAdapters.containsKey(Long
                        .parseLong(history.sessionId))) {
                    Variables.chatListAdapters.get(
                            Long.parseLong(history.sessionId))
                            .reloadHistory();
                }
            }
        };
        new ChatResponsableMessage(history.getMessageNode(privacy), action) {
            @Override
            public void onStatusChanged(int status) {
                super.onStatusChanged(status);
                // A reported status of 3 or 5 goes to complete(true), which saves SEND_FAILED and
                // passes causedByTalk as true to the callback.
                if (status == 3 || status == 5) {
                    action.complete(true);
                }
            }
        }.send();
    }

    /**
     * Builds an Ack read report for the session and logs it. When the session list is on screen it
     * broadcasts update_chat_session_list, then sends the ack as a DIRECT NodeMessage.
     */
    public static void sendReadReport(MessageSource source, String sessionId,
            boolean privacy) {
        Ack node = MessageUtils.getReadReportNode(source, sessionId, privacy);
        Methods.logDebugWithTag(ChatMessageModel.class, node.toXMLString());
        if (ChatSessionListFragment.isChatListOn) {
            TalkManager.INSTANCE.getContext().sendBroadcast(
                    new Intent("update_chat_session_list"));
        }
        NodeMessage reportMessage = new NodeMessage<Ack>(node, EventType.DIRECT);
        reportMessage.send();
    }

    /**
     * Empties the message list shown for this session, if its chat is open; with reload it is then
     * filled again from the database. The list is changed on the main thread.
     */
    public static void clearSessionMessages(MessageSource source, String sessionId, final boolean reload) {
        // sessionId must parse as a long; with no open chat list for it, nothing is cleared or
        // reloaded.
        final ChatListAdapter adapter = Variables.chatListAdapters.get(Long.parseLong(sessionId));
        if (adapter == null) {
            return;
        }
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                adapter.clearMessageAndNotify();
                if (reload) {
                    adapter.reloadHistory();
                }
            }
        });
    }

    /**
     * Attaches a TextSendImpl callback, posts the model to the chat list open for sessionId, then
     * sends it. The adapter is looked up on the calling thread but changed on the main thread.
     * send2 starts right after the post, so the send may begin before the row is on screen.
     */
    public static void sendAndShow(final ChatMessageModel impl,
            long sessionId) {
        final ChatListAdapter adapter = Variables.chatListAdapters.get(sessionId);
        MessageSendCallBack sendCallBack = new TextSendImpl(impl);
        // The callback must be in place before send2, which captures it at entry.
        impl.sendCallBack = sendCallBack;
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                	new StringBuilder("adapter hashcode ---").append(adapter.hashCode());
                    // With no open chat list for the session, the message is only sent, not shown.
                    adapter.addMessageToListView(impl, true);
                }
            }
        });
        impl.send2(false);
    }
}
