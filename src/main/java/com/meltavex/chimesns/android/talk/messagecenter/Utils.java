/*
 * Static helpers for the message center: parsing an XML string into an XMPPNode tree, escaping and
 * unescaping XML entities with a fixed symbol table, building an Apache HttpClient with a timeout,
 * checking numeric user ids against a fixed range, and reading connectivity and foreground state.
 * The only state kept here is the constant lookup tables. The network and foreground checks take
 * their Context from TalkManager.INSTANCE, so it must already hold one.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public final class Utils {
	/**
	 * The apostrophe appears twice, paired with "&apos;" and "&#39;". On a tie, replaceEach keeps
	 * the earlier entry, so escaping writes "&apos;", while unescaping turns both forms back into
	 * an apostrophe.
	 */
	private static final String[] plainXmlSymbols = { "<", ">", "&", "'", "'",
			"\"", "®", "©", "™" };
	private static final String[] escapedXmlSymbols = { "&lt;", "&gt;", "&amp;",
			"&apos;", "&#39;", "&quot;", "&reg;", "&copy;", "&trade;" };

	public static String emptyValue() {
		return "";
	}

	static final HashMap<Class<? extends XMPPNode>, String> nodeTypeNames = new HashMap<Class<? extends XMPPNode>, String>();

	public static <T extends XMPPNode> T parseNode(String content,
			Class<T> nodeClass) throws Exception {
		// Null, empty and whitespace-only content all return null without creating a parser.
		if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
			return null;
		}
		PullParser<T> parser = new PullParser<T>(nodeClass);
		// The string is encoded with the platform default charset before it is parsed.
		parser.parse(new ByteArrayInputStream(content.getBytes()));
		T node = parser.rootNode;
		return node;
	}

	public static String getNodeValue(XMPPNode node) {
		if (node == null) {
			return null;
		}
		return node.getValue();
	}

	/**
	 * StringUtils.replaceEach makes one pass, so "&" it inserts is not re-escaped. For example,
	 * "a<b&c" becomes "a&lt;b&amp;c". Null input returns null.
	 */
	public static String escapeXml(String xmlBody) {
		return StringUtils.replaceEach(xmlBody, plainXmlSymbols,
				escapedXmlSymbols);
	}

	/**
	 * A single pass turns "&amp;lt;" into "&lt;", not "<".
	 */
	public static String unescapeXml(String xmlBody) {
		return StringUtils.replaceEach(xmlBody,
				escapedXmlSymbols, plainXmlSymbols);
	}

	public static HttpClient createHttpClient(int timeout) {
		BasicHttpParams httpParams = new BasicHttpParams();
		// The same value, in milliseconds, limits both connecting and each socket read; HttpClient
		// treats 0 as no limit.
		httpParams.setIntParameter("http.socket.timeout", timeout);
		httpParams.setIntParameter("http.connection.timeout", timeout);
		httpParams.setIntParameter("http.socket.buffer-size", 8192);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}

	/**
	 * Interrupts are swallowed, and the loop sleeps again while at most 5000 ms have passed. So an
	 * interrupt after 1 s is followed by a further full 5 s sleep, about 6 s in all.
	 */
	public static void sleepFiveSeconds() {
		final long begin = System.currentTimeMillis();
		do {
			try {
				Thread.sleep(5000l);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() - begin <= 5000l);
	}

	public static boolean isValidUserId(long userId) {
		// Both bounds are exclusive: 630000000 is rejected and 630000001 is accepted.
		return userId > 630000000l && userId < 640000000l;
	}

	public static boolean isNumericUserId(String userId) {
		// isDigitsOnly keeps signs and other characters away from parseLong, but a digit string
		// above Long.MAX_VALUE still makes parseLong throw NumberFormatException.
		return !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId) && isValidUserId(Long.parseLong(userId));
	}
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager)TalkManager.INSTANCE .getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null active network info means no network, so the result is false.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
	
	/**
	 * Returns true only when the TYPE_WIFI network info exists and is connected.
	 */
	public static boolean isMobileNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager)TalkManager.INSTANCE .getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		//检查wifi连接情况
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ni != null && ni.isConnected();
	}

    /**
     * Re-escapes already escaped entities (e.g. '&lt;' becomes '&amp;lt;'), so that a
     * following single unescaping pass leaves them escaped once.
     */
    public static String restoreDoubleEscapes(String str) { 
        // The keys hold no regex metacharacters, so replaceAll matches them literally. No output
        // contains another key, so HashMap iteration order does not change the result. str must
        // not be null.
        for(Map.Entry<String,String> e : doubleEscapeMap.entrySet()) {
            str = str.replaceAll(e.getKey(), e.getValue());
        }
        return str;
    }
    /**
     * There is no entry for "&amp;" or "&#39;", so restoreDoubleEscapes leaves those unchanged.
     */
    public static final HashMap<String,String> doubleEscapeMap = new HashMap<String,String>() { 
        { 
            put("&lt;", "&amp;lt;");
            put("&gt;","&amp;gt;");
            put("&apos;","&amp;apos;");
            put("&quot;","&amp;quot;");
            put("&reg;","&amp;reg;");
            put("&copy;","&amp;copy;");
            put("&trade;","&amp;trade;");
        } 
    };
    public static boolean isAppInForeground() {
		Context ctx = TalkManager.INSTANCE.getContext();
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = ctx.getPackageName();
		// Only the first of up to five running tasks is examined; the app counts as foreground
		// when that task's top activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(5);
		assert !TextUtils.isEmpty(packageName);
		if (task == null || task.isEmpty() || task.get(0).topActivity == null
				|| !packageName.equals(task.get(0).topActivity.getPackageName())) {
			return false;
		} else {
			return true;
		}
	}
}
