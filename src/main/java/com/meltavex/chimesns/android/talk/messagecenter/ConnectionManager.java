/*
 * Owns the single current Connection and decides whether to create, keep or replace it.
 * startConnection picks a transport from the mobile and Wi-Fi state, checks any existing
 * connection's state and stamp age, and only then starts a new Connection thread. The choice is
 * none, socket, or HTTP when only mobile is up and a proxy is set. sendMessage starts a connection
 * when none is live and hands the message to Connection's shared queue, which is flushed once
 * connected. Loading the class registers a screen on/off receiver and installs the reconnect
 * strategy that Connection calls.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.utils.Config;
import com.meltavex.chimesns.android.talk.utils.SystemService;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.utils.TLog;

import java.util.Map;

public final class ConnectionManager {

	/**
	 * Replaced under sLock here; Connection.onConnectionLost clears it only while it still refers
	 * to the lost connection.
	 */
	static Connection sConnection;
	public static boolean sScreenOn = true;
	public static final Object sLock = new Object(); //Connecton等待锁

	public static final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				sScreenOn = true;
				onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				sScreenOn = false;
			}
		}
	};

	static {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// TalkManager's context must be ready when this class is first touched.
		TalkManager.INSTANCE.getContext().registerReceiver(screenReceiver, filter);
		Connection.setReconnectStrategy(ReconnectStrategyImpl.getInstance());
	}

	public static void onScreenOn() {}

	/**
	 * The message is queued even with no live connection; it waits until a connection flushes it
	 * or the poll thread fails it while offline.
	 */
	public static synchronized void sendMessage(IMessage message) {
		if (!isConnected()) {
			T.prefixThreadId("===============connectionManager sendMessage connection do not connect");
			startConnection();
		}
		Connection.enqueueMessage(message);
	}

	public static synchronized boolean isConnected() {
		// Only state 16 counts; a connection still connecting is treated as not connected.
		return null != sConnection && sConnection.sState == 16;
	}

	public static void startConnection() {
		startConnection(TalkManager.INSTANCE.getContext(), new ConnectionArgs());
	}

	/**
	 * Null info counts as unavailable; before Ice Cream Sandwich a network in CONNECTING counts as
	 * available.
	 */
	private static boolean isNetworkUnavailable(NetworkInfo info) {
		if (null != info) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && info.getState() == NetworkInfo.State.CONNECTING) {
				return false;
			}
		}
		return null == info || !info.isConnected();
	}

	public static synchronized void startConnection(Context context, ConnectionArgs args) {
		// When logged out, any existing connection is closed as deliberate, so it will not
		// reconnect, and nothing new is started.
		T.prefixThreadId("ConnectionManager.start()");
		//talk功能是否开启
		if (TalkManager.INSTANCE.isLogout()) {
			T.prefixThreadId("Connection manager start.  Talkmanager is logout");
			if (sConnection != null) {
				sConnection.disconnect(true);
			}
			return;
		}

		final ConnectionArgs connectionArgs = (args == null) ? new ConnectionArgs() : args;
		//判断网络连接模式
		final NetworkInfo mobileInfo = SystemService.getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		final NetworkInfo wifiInfo = SystemService.getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 0: no network, 1: socket, 16: http
		int connType;
		// E.g. Wi-Fi down, mobile up, proxy found gives 16 (HTTP); Wi-Fi up gives 1 (socket)
		// whatever mobile does; both down gives 0.
		if (isNetworkUnavailable(mobileInfo) && isNetworkUnavailable(wifiInfo)) {
			connType = 0;
		} else if (isNetworkUnavailable(wifiInfo) && !isNetworkUnavailable(mobileInfo) && HttpProxy.getProxy(context) != null) {
			connType = 16;
		} else {
			connType = 1;
		}

		synchronized (sLock) {
			//判断网络是否可用
			if (0 == connType) {
				// With no network, the current connection is closed as deliberate and cleared, and
				// no new one starts.
				T.log("Connecion manager start. connType(%d) == NONEWORK", connType);
				if (sConnection != null) {
					sConnection.disconnect(true);
				}
				T.prefixThreadId("connType == NONETWORK set ConnectionManager.sConnection = null");
				sConnection = null;
				return;
			} else {
				/**
				 * 	存在Connection时端口进行不同状态下的处理，Connecintg直接返回， Conected 根据不同的网络状态进行关闭
				 */
				if (sConnection != null) {
					try {
						final int sState = sConnection.sState;
						T.log("sConnection != null (%d, %d, isSocket = %b, isDisconnect = %b)", sState, connType, sConnection.connType == 1, sConnection.sState == 0);
						switch (sState) {
						// A connecting attempt is kept unless it is a SocketConnection whose
						// sConnectedStamp is over 325000 ms old; e.g. at 400000 ms it is closed
						// and control falls into the connected case, which for the same transport
						// closes it again, then a new connection is built.
						case 1: // connecting
							//心跳超过5分钟重新建立连接，否则直接返回
							if (!(sConnection instanceof SocketConnection)
									|| ((System.currentTimeMillis() - SocketConnection.sConnectedStamp) <= 325000L)) {
								T.prefixThreadId("connecting direct return");
								return;
							} else {
								sConnection.disconnect(TalkManager.INSTANCE.isLogout());
							}
							// falls through to the connected case
						case 16: // connected
							// Same transport with a fresh stamp keeps the connection; a transport
							// change closes it as deliberate, so its loss triggers no reconnect.
							if (connType == sConnection.connType) {
								//当心跳超过5分钟重新建立连接，否则直接返回
								if (!(sConnection instanceof SocketConnection)
										|| ((System.currentTimeMillis() - SocketConnection.sConnectedStamp) <= 325000L)) {
									T.prefixThreadId("direct return");
									return;
								} else {
									sConnection.disconnect(TalkManager.INSTANCE.isLogout());
								}
							} else {
								sConnection.disconnect(true);
							}
							break;
						case 0: // disconnected
							break;
						default:
							sConnection.disconnect(true);
							break;
						}
					} catch (NullPointerException e) {
						T.logThrowable(e);
					}
				} else {
					T.prefixThreadId("sConnection is null");
				}
			}

			T.prefixThreadId("begin New Connection. set ConnectionManager.sConnection = null");
			sConnection = null;
			// In debug builds, dumps the stack of every thread named with Connection's "connecion"
			// prefix, showing older connection threads still alive.
			if (Config.getDebug()) {
				T.prefixThreadId("---------------------------------------------------");
				for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
					if (entry.getKey().getName().startsWith("connecion")) {
						final StringBuilder sb = new StringBuilder();
						sb.append(String.format("thread(%d):%s\n", entry.getKey().getId(), entry.getKey().getName()));
						for (StackTraceElement e : entry.getValue()) {
							sb.append(String.format("\t\t%s.%s(%d)\n", e.getClassName(), e.getMethodName(), e.getLineNumber()));
						}
						T.prefixThreadId(sb.toString());
					}
				}
				T.prefixThreadId("---------------------------------------------------");
			}
			T.prefixThreadId("New A Connection Object...");
			// connType is 1 or 16 here, since 0 returned earlier.
			sConnection = connType == 16 ? new HttpConnection(connectionArgs) : new SocketConnection(connectionArgs);
			sConnection.start();
			T.prefixThreadId("sConnection.start()");
			TLog.writeLine("--------------------------Connection START   Network Info = " + getNetWorkInfo(context) + " UserId = "+TalkManager.INSTANCE.getUserId()+"---------------");
		}
	}

	/**
	 * Labels the active network for the start log: "wifi", or "2G", "3G" or "4G" by mobile
	 * subtype; any other subtype, another network type or no network gives "noNetwork".
	 */
	private static String getNetWorkInfo(Context context) {

		String NetType = "";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			NetType = "wifi";
			return NetType;

		} else if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			int networkType = networkInfo.getSubtype();
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				NetType = "2G";
				return NetType;
			default:
				break;
			}
		}
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			int networkType = networkInfo.getSubtype();
			if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
					|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| networkType == TelephonyManager.NETWORK_TYPE_HSUPA
					|| networkType == TelephonyManager.NETWORK_TYPE_HSPA
					|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| networkType == TelephonyManager.NETWORK_TYPE_EHRPD
					|| networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
				NetType = "3G";
				return NetType;
			}

		}
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			int networkType = networkInfo.getSubtype();
			if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
				NetType = "4G";
			} else {
				NetType = "noNetwork";
			}

		} else {
			NetType = "noNetwork";
		}
		return NetType;
	}

	public static void notifyNetworkChange() {
		// Reads the field once, so a concurrent reset to null between the check and the call
		// cannot reach the call.
		final Connection connection = sConnection;
		if (connection != null) {
			connection.onNetworkChange();
		}
	}

	public static synchronized void stopConnection() {
		T.prefixThreadId("stop Connectionmanager");
		synchronized (sLock) {
			// Only a fully connected connection is closed and cleared; one still connecting is
			// left as it is.
			if (isConnected()) {
				sConnection.disconnect(true);
				T.prefixThreadId("stop ConnectionManager.sConnection = null");
				sConnection = null;
			}
		}
	}
}
