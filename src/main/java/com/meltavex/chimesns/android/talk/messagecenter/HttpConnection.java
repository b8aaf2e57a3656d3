/*
 * Keeps a chat session alive by exchanging XML body packets in the httpbind namespace over HTTP
 * POST. doConnect opens the session and answers its auth challenge. It then runs pollLoop on the
 * calling thread until closeChannel sets stopped. Each poll follows a wait that the alarm receiver
 * or an interrupt can end early, and reply nodes go to dispatchNodes. Outgoing messages go
 * separately through sendBatch to the send URL. The poll thread, the alarm receiver and the close
 * and network callbacks share stopped, pollWaitMillis, waitLock and the wake lock.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.eventhandler.IMessage;
import com.meltavex.chimesns.android.talk.utils.Config;
import com.meltavex.chimesns.android.talk.utils.Md5;
import com.meltavex.chimesns.android.talk.utils.SystemService;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.node.Body;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class HttpConnection extends Connection {

	static final long maxPollWaitMillis = TimeUnit.MINUTES.toMillis(5);
	static final int pollTimeoutMillis = (int) TimeUnit.MINUTES.toMillis(3);

	/**
	 * Computed during class initialisation, so TalkManager's context must already be set when this
	 * class is first loaded.
	 */
	private static final String pollAction = TalkManager.INSTANCE
			.getContext().getPackageName()
			+ ".network.poll";

	private static final Intent pollIntent = new Intent(pollAction);
	private static final IntentFilter pollFilter = new IntentFilter(pollAction);
	/**
	 * Every alarm pollLoop sets uses this same PendingIntent, so a newer alarm replaces one still
	 * pending.
	 */
	private static final PendingIntent pollPendingIntent = PendingIntent
			.getBroadcast(TalkManager.INSTANCE.getContext(), 0, pollIntent, 0);

	/**
	 * Templates keyed by the packetType passed to buildPacket and filled in order. Type 1 takes
	 * sid, rid, a raw attribute string and the response text. Type 2 takes user id, rid and wait.
	 * Type 3 takes sid and rid for an empty poll. Type 4 takes sid and rid with an unavailable
	 * presence.
	 */
	static final SparseArray<String> requestTemplates = new SparseArray<String>()
	{
		{
			put(1,
					"<body sid='%s' rid='%s' to='im.service.example' from='im.service.example' xmlns='http://jabber.org/protocol/httpbind'><response mechanism='SECRET_KEY' %s >%s</response></body>");
			put(2,
					"<body from='%d@im.service.example' hold='1' rid='%s' wait='%d'  />");
			put(3,
					"<body sid='%s' rid='%s'  to='im.service.example'/>");
			put(4,
					"<body sid='%s' rid='%s'><presence type='unavailable'></presence></body>");
		}
	};

	private final AtomicBoolean stopped = new AtomicBoolean(false);

	protected HttpClient httpClient;
	/**
	 * Taken from the reply to packet 2 and sent with every poll and outgoing message.
	 */
	protected String sessionId = "";

	/**
	 * 需要自行维护的 rid
	 */
	private int requestId;
	final private Object waitLock = new Object();
	/**
	 * Takes the wake lock before waking pollLoop, so the device stays awake through the poll
	 * request that follows. pollLoop releases the lock afterwards.
	 */
	private final BroadcastReceiver pollReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (waitLock) {
				wakeLock.acquire();
				waitLock.notifyAll();
			}
		}
	};
	private ConnectionArgs.HttpArgs httpArgs;

	private long pollWaitMillis = httpArgs.getValue(1).intValue();
	private final PowerManager.WakeLock wakeLock;

	public HttpConnection(ConnectionArgs connectionArgs) {
		super(connectionArgs);
		TalkManager.INSTANCE.getContext().registerReceiver(pollReceiver, pollFilter);
		PowerManager pm = (PowerManager) TalkManager.INSTANCE.getContext()
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rrtalk");
	}

	/**
	 * requestType 2 posts to Config.sendUrl and any other type to Config.talkUrl. Type 1 also
	 * increments requestId, but only after the packet text has been built with the old value. Both
	 * URLs are refilled from defaults if either is empty.
	 */
	private HttpPost createPost(String data, int requestType)
			throws UnsupportedEncodingException {
		HttpPost post;
		if (TextUtils.isEmpty(Config.sendUrl)
				|| TextUtils.isEmpty(Config.talkUrl)) {
			Config.applyDefaults();
		}

		switch (requestType) {
		case 2:
			T.log("url:%s", Config.sendUrl);
			post = new HttpPost(Config.sendUrl);
			break;
		default:
			if (requestType == 1) {
				requestId++;
			}
			T.log("url:%s", Config.talkUrl);
			post = new HttpPost(Config.talkUrl);
			break;
		}

		post.addHeader("Connection", "Keep-Alive");
		post.addHeader("Host", Config.host);
		post.addHeader("accept-charset", "utf-8");
		post.addHeader("accept-encoding", "utf-8");
		post.addHeader("User-Agent", "Mozilla/5.0");
		post.removeHeaders("Expect");
		if (Config.proxyEnabled) {
			T.log("add X-Online-Host:%s", Config.host + ":" + Config.httpPort);
			post.addHeader("X-Online-Host", Config.host + ":" + Config.httpPort);
		}
		StringEntity entity = new StringEntity(data, "UTF-8");
		entity.setContentType("text/xml");
		post.setEntity(entity);
		return post;
	}

	/**
	 * Always uses request type 1, so every call advances requestId by one. Starting from R in
	 * doConnect, packet 2 carries R, packet 1 carries R+1 and the first poll carries R+2.
	 */
	private Body sendRequest(int requestType, Object... args) throws Exception {
		return sendAndReceive(buildPacket(requestType, args), 1);
	}

	/**
	 * Makes at most two attempts. A reply with no '<', one starting with <html>, or one that
	 * parses to no Body counts as a failure and is followed by a pause. Two such failures return
	 * null, while exceptions from execute are not retried.
	 */
	private Body sendAndReceive(String data, int requestType) throws Exception {
		HttpClient client = httpClient;
		if (requestType == 2) {
			client = Utils.createHttpClient(httpArgs.getValue(2).intValue());
		}
		HttpPost post = createPost(data, requestType);
		int errorCount = 0;
		while (errorCount < 2) {
			long time = System.currentTimeMillis();
			new StringBuilder("send:|").append(data).append("|");
			HttpResponse response = client.execute(post);
			// data now holds the reply, but the post still carries the original packet, so a retry
			// resends it unchanged.
			data = EntityUtils.toString(response.getEntity());
			String.format("recv:(%6d)|%s|",
					(System.currentTimeMillis() - time),
					data);
			if (!data.contains("<") || data.trim().startsWith("<html>")) {
				Utils.sleepFiveSeconds();
				T.prefixThreadId("recv some other msg");
				errorCount++;
				continue;
			}
			Body body = Utils.parseNode(data, Body.class);
			if (body == null) {
				Utils.sleepFiveSeconds();
				T.prefixThreadId("recv msg form wap gate(cannot get body node)");
				errorCount++;
				continue;
			}
			return body;
		}
		return null;
	}

	private void pollLoop() {
		while (!stopped.get()) {
			T.log("poll wait time:%d, screenOn:%b, appForeground:%b",
					pollWaitMillis, ConnectionManager.sScreenOn,
					Utils.isAppInForeground());
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			// read once: onForeground() may reset the field to -1 at any time
			long waitMillis = pollWaitMillis;
			if (waitMillis > 0) {
				SystemService.getAlarmManager().set(
						AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + waitMillis,
						pollPendingIntent);
				synchronized (waitLock) {
					try {
						waitLock.wait(waitMillis);
					} catch (InterruptedException e) {
						// Interrupts come from closeChannel or onNetworkChange. The alarm is
						// cancelled either way, and unless stopped is set the loop goes straight
						// on to poll.
						T.prefixThreadId("onInterrupt");
						SystemService.getAlarmManager().cancel(
								pollPendingIntent);
						if (stopped.get()) {
							if (wakeLock.isHeld()) {
								wakeLock.release();
							}
							break;
						}
					}
				}
			}

			try {
				Body body = sendRequest(3,
						sessionId, requestId);
				if (body == null) {
					throw new ConnectionException(1);
				} else if ("terminate".equals(body.type)) {
					throw new ConnectionException(2);
				}
				// Visible app with screen on means the next poll follows at once. Otherwise the
				// wait doubles within 10 s to 5 min, e.g. from -1: 10000, 20000, 40000, 80000,
				// 160000, then 300000 ms.
				if (Utils.isAppInForeground() && ConnectionManager.sScreenOn) {
					pollWaitMillis = -1;
				} else {
					pollWaitMillis = Math.min(maxPollWaitMillis,
							Math.max(pollWaitMillis * 2,
									TimeUnit.SECONDS.toMillis(10)));
				}

				dispatchNodes(body.mChilds);
				body.mChilds.clear();
			} catch (Exception e) {
				onConnectionLost(e);
			} finally {
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
		}
	}

	/**
	 * An unknown type yields an empty string. For type 2 the trailing " />" is cut and
	 * sConnectionParam plus "/>" appended, placing that text inside the body tag.
	 */
	@Override
	protected final String buildPacket(int packetType, Object... args) {
		String template = requestTemplates.get(packetType, "");
		if (packetType == 2) {
			template = template.substring(0, template.length() - 3)
					+ sConnectionParam + "/>";
		}
		return String.format(template, args);
	}

	@Override
	protected final void doConnect() {
		// Start rid falls in 1000000..1999999.
		requestId = (int) (Math.random() * 1000000) + 1000000;
		try {
			Body rs = sendRequest(2,
					TalkManager.INSTANCE.getUserId(), requestId,
					httpArgs.getValue(0));
			if (rs == null || rs.auth == null) {
				throw new LoginErrorException(2, 3);
			}
			String authStr = rs.auth.getValue();
			T.log("auth str:%s", authStr);
			sessionId = rs.sid;
			rs = sendRequest(1,
					sessionId, requestId, TalkManager.getLoginType(), Md5.md5(authStr
							+ TalkManager.INSTANCE.getUserSecret()));
			if (rs == null || rs.success == null) {
				throw new LoginErrorException(1, 1);
			}
			// pollLoop blocks here, so doConnect returns only once stopped is set or login fails.
			onConnected();
			stopped.set(false);
			pollLoop();
		} catch (Exception e) {
			onConnectionLost(e);
		}
	}

	@Override
	protected final void setup(ConnectionArgs connectionArgs) {
		this.connType = 16;
		this.httpArgs = connectionArgs.httpArgs;
		httpClient = Utils.createHttpClient(httpArgs.getValue(2).intValue());
		System.setProperty("http.keepAlive", "true");
	}

	/**
	 * Each message gets its own request to the send URL. On the first failure, that message and
	 * all later ones are marked 3 and requeued if needRetry allows, then the connection is
	 * reported lost. Successes are marked 4.
	 */
	@Override
	protected final void sendBatch(List<IMessage> packets) {
		if (packets.isEmpty()) {
			return;
		}
		int size = packets.size();
		for (int i = 0; i < size; i++) {
			IMessage iMessage = packets.get(i);
			try {
				String data = "<body sid=\"" + sessionId + "\">"
						+ iMessage.getContent() + "</body>";
				Body rs = sendAndReceive(data, 2);
				// A null reply throws here and takes the failure path.
				dispatchNodes(rs.mChilds);
				rs.mChilds.clear();
				iMessage.sendWithStatus(4);
			} catch (Exception e) {
				iMessage.sendWithStatus(3);
				if (iMessage.needRetry()) {
					pendingMessages.add(iMessage);
				}
				for (int j = i + 1; j < size; j++) {
					iMessage = packets.get(j);
					iMessage.sendWithStatus(3);
					if (iMessage.needRetry()) {
						pendingMessages.add(iMessage);
					}
				}
				onConnectionLost(e);
				break;
			}
		}
	}

	/**
	 * stopped is set before the interrupt so pollLoop leaves instead of polling. The receiver may
	 * already be unregistered, which throws and is swallowed.
	 */
	@Override
	public final void closeChannel() {
		T.prefixThreadId("===============http onDisconnect");
		stopped.set(true);
		interrupt();
		try {
			TalkManager.INSTANCE.getContext().unregisterReceiver(pollReceiver);
		} catch (Throwable t) {
		}
	}

	/**
	 * A wait of -1 skips the next wait, and the interrupt ends a wait under way. Backoff resumes
	 * from the next poll result.
	 */
	@Override
	public final void onNetworkChange() {
		super.onNetworkChange();
		T.prefixThreadId("onForeground");
		pollWaitMillis = -1;
		interrupt();
	}
}
