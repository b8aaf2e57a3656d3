/*
 * Base thread for one server connection, plus a static outgoing queue that every connection
 * shares. Senders enqueue under sLock. A single poll thread, started when the class loads, sleeps
 * while the queue is empty or the network is down. Once woken, it flushes through
 * ConnectionManager's current connection, or fails non-retryable messages when offline. run()
 * posts the connecting state and calls doConnect, whose outcome comes back through onConnected or
 * onConnectionLost, which update state, broadcast it and start or cancel reconnecting.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.ActionDispatcher;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ConnectionEvent;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Connection extends Thread {

	public static final Object sLock = new Object();  //消息队列和未发队列的线程同步锁
	protected static final ConcurrentLinkedQueue<IMessage> pendingMessages = new ConcurrentLinkedQueue<IMessage>();  //发送消息队列
	/**
	 * Numbers connection threads; ConnectionManager's debug dump matches their "connecion-"
	 * prefix.
	 */
	static final AtomicInteger sThreadId = new AtomicInteger(0);
	private static PollMessageTaskThread pollThread;
	public static boolean sConnected = false;
	public static String sConnectionParam = null;
	public static int sErrorCount = 0;
	/**
	 * Installed when ConnectionManager loads; onConnected and onConnectionLost call it, so it must
	 * be set before either runs.
	 */
	private static IReconnectStrategy reconnectStrategy = null;
	public volatile boolean sIsDisconnect = false;  //是否断开连接
	// 0: disconnected, 1: connecting, 16: connected
	public volatile int sState = 0;
	// 0: none, 1: socket, 16: http
	public volatile int connType = 0;

	static  {

		pollThread = new PollMessageTaskThread() {
			{
				start();
			}
		};

	}

	public Connection(ConnectionArgs args) {
		super("connecion-" + sThreadId.getAndIncrement());
		sState = 1;
		setup(args);

		// The shared connection parameter string is built once, on the first construction.
		if (TextUtils.isEmpty(sConnectionParam)) {
			final String param = " to='%s' v='%d' c_appid='%d' c_fromid='%d' c_version='%s' xml:lang='zh_CN' ";
			sConnectionParam = String.format(param, "im.server.example", TalkManager.INSTANCE.getTalkV(), TalkManager.INSTANCE.getAppId(), TalkManager.INSTANCE.getFromId(), TalkManager.INSTANCE.getVersionName());
		}
		sConnected = false;
	}

	static class PollMessageTaskThread extends Thread {
		private PollMessageTaskThread() {}

		@Override
		public void run() {
			T.prefixThreadId("PollMessageTaskThread start");
			while (true) {
				synchronized (sLock) {
					// The wait sits inside an if, so any notify or interrupt returns to the loop
					// to re-check; the InterruptedException from onConnected is swallowed.
					if (pendingMessages.isEmpty() || !Utils.isNetworkConnected()) {
						try {
							sLock.wait();
						} catch (InterruptedException ignored) {}
					}
				}
				if (!pendingMessages.isEmpty()) {
					if (ConnectionManager.isConnected()) {
						Connection.flushMessages(ConnectionManager.sConnection);
					} else {
						// While online but not connected, queued messages stay for the next
						// connection.
						if (!Utils.isNetworkConnected()) {
							Connection.failPendingMessages();
						}
					}
				}
			}
		}
	}

	public static void enqueueMessage(IMessage message) {
		synchronized (sLock) {
			// Duplicates are skipped, but waiting threads are woken either way.
			if (!pendingMessages.contains(message)) {
				pendingMessages.add(message);
			}
			sLock.notifyAll();
		}
	}

	public static void setReconnectStrategy(IReconnectStrategy reconnectStrategy) {
		Connection.reconnectStrategy = reconnectStrategy;
	}

	protected static void dispatchNodes(LinkedList<? extends XMPPNode> nodes) {
		if (nodes != null && !nodes.isEmpty()) {
			try {
				ActionDispatcher.dispatchNodes(nodes);
			} catch (Throwable ignored) {}
		}
	}

	protected final void onLoginError(LoginErrorException error) {
		onConnectionLost(error);
	}

	/**
	 * Reconnects only if the close was not deliberate and the user is not logged out, then clears
	 * ConnectionManager's reference only if it still points here, leaving a newer connection in
	 * place.
	 */
	protected final synchronized void onConnectionLost(Exception ex) {
		T.logThrowable(ex);
		ConnectionEvent.post(3);
		failPendingMessages();
		disconnect(TalkManager.INSTANCE.isLogout());
		if (!(sIsDisconnect || TalkManager.INSTANCE.isLogout())) {
			T.prefixThreadId("onConnecionLost beginReconnect");
			reconnectStrategy.scheduleReconnect();
		}
		T.prefixThreadId("onConnectionLost set ConnectionManager.sConnection = null");
		synchronized (ConnectionManager.sLock) {
			if (ConnectionManager.sConnection == this) {
				ConnectionManager.sConnection = null;
			}
			T.prefixThreadId("onConnectionLost set sConnection(null) SUCCESS!!!");
		}
	}

	protected abstract String buildPacket(int type, Object... args);

	// sends the queued messages over this connection
	protected abstract void sendBatch(List<IMessage> messages);

	// establishes the connection, runs on this thread
	protected abstract void doConnect();
	
	// closes the underlying channel
	protected abstract void closeChannel();

	// initialises Connection
	protected abstract void setup(ConnectionArgs args);

	public void onNetworkChange() {}

	/**
	 * Passing true marks the close deliberate, which stops onConnectionLost from scheduling a
	 * reconnect.
	 */
	public final synchronized void disconnect(boolean isDisconnect) {
		T.log("Connecion disconnect, isLogout:%b", isDisconnect);
		sIsDisconnect = isDisconnect;
		sState = 0;
		closeChannel();
	}

	protected final synchronized void onConnected() {
		sState = 16;
		sConnected = true;
		sIsDisconnect = false;
		sErrorCount = 0;
		synchronized (sLock) {
			sLock.notifyAll();
		}
		ConnectionEvent.post(4);
		Connection.flushMessages(this);
		reconnectStrategy.cancelReconnect();
		TalkManager.sIsManualLogin = false;
		if(pollThread != null){
			pollThread.interrupt();
		}

	}

	/**
	 * Copies and clears the queue under the lock, then sends outside it so enqueueing is not
	 * blocked by I/O; an empty queue still calls sendBatch with an empty list.
	 */
	private static void flushMessages(Connection connection) {
		assert (connection != null);
		ArrayList<IMessage> queue = new ArrayList<IMessage>();
		synchronized (sLock) {
			queue.addAll(pendingMessages);
			pendingMessages.clear();
		}
		connection.sendBatch(queue);
	}

	public static void removeMessage(IMessage message) {
		synchronized (sLock) {
			pendingMessages.remove(message);
		}
	}

	/**
	 * Only messages that do not need retrying are failed with status 3 and removed; retryable ones
	 * stay queued.
	 */
	public static void failPendingMessages() {
		synchronized (sLock) {
			Iterator<IMessage> iterator = pendingMessages.iterator();
			while (iterator.hasNext()) {
				IMessage message = iterator.next();
				if (!message.needRetry()) {
					message.sendWithStatus(3);
					iterator.remove();
				}
			}
		}
	}

	@Override
	public void run() {
		ConnectionEvent.post(1);
		doConnect();
	}

}
