/*
 * Drives XMPP request/response actions through handler messages whose arg1 is a status code.
 * Sending (2) registers the message and its action in two static lists, hands the message to
 * ConnectionManager, and schedules a timeout event (5) back on the same handler. Failure (3) or
 * timeout (5) either resends the message or drops it from both lists and from Connection's queue.
 * A received node (6) clears every pending message bound to its action and dispatches the node.
 */
package com.meltavex.chimesns.android.talk.eventhandler.actions;

import android.os.Handler;
import android.util.Pair;

import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.ResponsableNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.chimesns.android.talk.db.orm.ActiveAndroid;
import com.meltavex.chimesns.android.talk.eventhandler.AbstractEvent;
import com.meltavex.chimesns.android.talk.eventhandler.EventHandlerThread;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.messagecenter.Connection;
import com.meltavex.chimesns.android.talk.messagecenter.ConnectionManager;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActionEvent extends AbstractEvent {

	/**
	 * Actions awaiting a reply: added on a message's first send, removed on a response, on giving
	 * up, or by removeFinishedActions.
	 */
	public static final LinkedList<Action<? extends XMPPNode>> actions = new LinkedList<Action<? extends XMPPNode>>();
	private static final ArrayList<ResponsableNodeMessage> pendingMessages = new ArrayList<ResponsableNodeMessage>();

	/**
	 * Collects local ids of pending chat messages only; other message types are skipped, and an
	 * empty pending list gives an empty result.
	 */
	public static List<String> getChatLocalIds() {
		List<String> localIds = new ArrayList<String>(pendingMessages.size());
		for (ResponsableNodeMessage message : pendingMessages) {
			if (message instanceof ChatResponsableMessage) {
				ChatResponsableMessage chatMessage = (ChatResponsableMessage) message;
				localIds.add(chatMessage.getNode().richBody.localId);
			}
		}
		return localIds;
	}

	/**
	 * Removes every action whose isResponseAction() is true, through the iterator so removal
	 * during traversal does not throw.
	 */
	public static void removeFinishedActions() {
		Iterator<Action<? extends XMPPNode>> iterator = actions.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isResponseAction()) {
				iterator.remove();
			}
		}
	}

	@Override
	public final void handleEvent(android.os.Message msg) {
		final Handler handler = EventHandlerThread.INSTANCE.mHandler;
		switch (msg.arg1) {
		case 2: {// sending
			final ResponsableNodeMessage nodeMessage = (ResponsableNodeMessage) msg.obj;
			// Only the first send registers message and action; retries coming through here still
			// update status, resend and re-arm the timeout.
			if (!pendingMessages.contains(nodeMessage)) {
				pendingMessages.add(nodeMessage);
				actions.add(nodeMessage.getAction());
			}
			T
					.log("ACTION:SENDING add actions(%d)", nodeMessage.getAction().hashCode());
			nodeMessage.setStatus(msg.arg1);
			ConnectionManager.sendMessage(nodeMessage);
			// 请求超时回调
			final android.os.Message timeout = EventHandlerThread.getMessage(EventType.ACTION);
			timeout.arg1 = 5;
			timeout.obj = nodeMessage;
			handler.sendMessageDelayed(timeout, getRetryTimeoutMillis());
			break;
		}
		case 3:// failed
		case 5: { // timeout
			final ResponsableNodeMessage failedMessage = (ResponsableNodeMessage) msg.obj;
			// Cancels this message's pending timeout first, so a failure reported before the timer
			// fires is not retried twice.
			handler.removeMessages(EventType.ACTION.ordinal(), failedMessage);
			// E.g. queued 3 minutes ago with needRetry() true, the message is resent; queued 5
			// minutes ago, it is given up.
			if (System.currentTimeMillis() - failedMessage.getAddQueueTime() < TimeUnit.MINUTES.toMillis(4L) && failedMessage.needRetry()) {
				if (msg.arg1 == 5) {
					T
							.log("ACTION:TIMEOUT retry actions(%d)", failedMessage.getAction().hashCode());
				} else {
					T
							.log("ACTION:FAILED  retry actions(%d)", failedMessage.getAction().hashCode());
				}
				failedMessage.retry();
				// 超时立即重发，失败则延迟重发
				if (msg.arg1 == 5) {
					failedMessage.send();
				} else {
					failedMessage.sendDelayed((int) getRetryTimeoutMillis());
				}
			} else {
				// Giving up removes the message from Connection's outgoing queue so a later flush
				// cannot send it.
				Connection.removeMessage(failedMessage);
				failedMessage.setStatus(msg.arg1);
				if(msg.arg1 == 5){
					T.log("ACTION:TIMEOUT remove actions(%d)", failedMessage.getAction().hashCode());
				}else{
					T.log("ACTION:FAILED  remove actions(%d)", failedMessage.getAction().hashCode());
				}
				actions.remove(failedMessage.getAction());

				pendingMessages.remove(failedMessage);
			}
			break;
		}
		case 4: {// sent
			// Only records the status; the timeout armed while sending stays queued.
			final ResponsableNodeMessage sent = (ResponsableNodeMessage) msg.obj;
			sent.setStatus(msg.arg1);
			break;
		}
		case 6: {// node received
			@SuppressWarnings("unchecked")
			final Pair<Action<XMPPNode>, XMPPNode> data = (Pair<Action<XMPPNode>, XMPPNode>) msg.obj;
			final Action<XMPPNode> action = data.first;
			handler.removeMessages(EventType.ACTION.ordinal(), action);
			if (action.isResponseAction()) {
				T
						.log("ACTION:RECV_NODE remove actions(%d)", action.hashCode());
				actions.remove(action);
			}

			Iterator<ResponsableNodeMessage> iterator = pendingMessages.iterator();
			while (iterator.hasNext()) {
				ResponsableNodeMessage message = iterator.next();
				// Identity match: each pending message bound to this action instance gets status
				// 6, loses its timeout and leaves the list.
				if (message.getAction() == action) {
					message.setStatus(msg.arg1);
					handler.removeMessages(EventType.ACTION.ordinal(), message);
					iterator.remove();
				}
			}

			// One-shot dispatch runs in a transaction that is marked successful only if dispatch
			// returns; endTransaction runs either way.
			if (action.isOneShot()) {
				ActiveAndroid.beginTransaction();
				try {
					action.dispatch(data.second);
					ActiveAndroid.setTransactionSuccessful();
				} finally {
					ActiveAndroid.endTransaction();
				}
			} else {
				action.dispatch(data.second);
			}
			break;
		}
		}
	}

	/**
	 * 动态超时时间，移动网络下超时时间短，WIFI下超时时间长
	 * 
	 */
	private static long getRetryTimeoutMillis() {
		// Gives 30000 ms on mobile and 60000 ms otherwise, even with no network; used both as the
		// timeout delay and as the failed-resend delay.
		return Utils.isMobileNetworkConnected() ? TimeUnit.SECONDS.toMillis(30)
				: TimeUnit.SECONDS.toMillis(60);
	}
}
