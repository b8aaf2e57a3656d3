/*
 * Restarts the connection through ConnectionManager when the "manual_reconnect_server" broadcast
 * arrives, unless the user has logged out. One shared instance is registered through register and
 * passes connectionArgs to startConnection.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.utils.T;

public final class ReConnectReceiver extends BroadcastReceiver {
	static final ReConnectReceiver instance = new ReConnectReceiver();
	private static ConnectionArgs connectionArgs = null;

	/** Registers the instance, at the app's start, for the broadcast every screen sends as it comes up. */
	public static void register(Context context) {
		context.registerReceiver(instance, new IntentFilter("manual_reconnect_server"));
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		T.prefixThreadId("ReconntionReceiver onReceiver");
		// Logout is checked at delivery time, so a broadcast after logout starts nothing.
		if (!TalkManager.INSTANCE.isLogout()) {

			T.log("ReConnecionReceiver start connecion");
			ConnectionManager.startConnection(TalkManager.INSTANCE.getContext(), connectionArgs);
		} else {
			T.log("ReConnecionReceiver do not restart connecion.");
		}
	}
}
