/*
 * Returns an HTTP proxy for the system default host and port when an active network exists and is
 * not Wi-Fi. It returns null on Wi-Fi, with no active network, or with no default host.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class HttpProxy {
	public static Proxy getProxy(Context context) {
		String proxyHost = null;
		int proxyPort = 0;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && (info.getType() != ConnectivityManager.TYPE_WIFI)) {
			proxyHost = android.net.Proxy.getDefaultHost();
			proxyPort = android.net.Proxy.getDefaultPort();

		}
		if (proxyHost != null) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					proxyHost, proxyPort));
			return proxy;
		} else {
			return null;
		}
	}
}
