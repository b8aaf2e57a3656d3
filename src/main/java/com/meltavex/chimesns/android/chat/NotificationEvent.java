/*
 * Tracks a notification state per share/comment pair in private SharedPreferences and broadcasts
 * each change on the lbsgroup activity action, with the share id as "groupid". Two keys per pair
 * hold the state. "shareID#commentID" is -1 when unset, 1 after action 10001 and 0 after 10003,
 * and "shareID&commentID" becomes 1 after 10002. dispatchAction moves through these states in the
 * order 10001, 10002, 10003 and broadcasts each step once. markState writes the same keys without
 * broadcasting.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.chimesns.android.base.RenrenApplication;

public class NotificationEvent {
	/**
	 * Initialised when the class loads, so the application context must be available before first
	 * use.
	 */
	private static SharedPreferences prefs = RenrenApplication
			.getContext()
			.getSharedPreferences(
					"com.meltavex.chimesns.android.NotionficationEvent",
					Context.MODE_PRIVATE);

	/**
	 * 10000 means no action: it is returned for a null intent or a missing extra, and hasAction
	 * treats it as false.
	 */
	public static int getAction(Intent srcIntent) {
		return srcIntent == null ? 10000 : srcIntent.getIntExtra(
				"NotionficationAction", 10000);
	}

	public static void reset() {
	}

	public static void dispatchAction(final int action, String shareID,
			int commentID) {
		new StringBuilder().append(action).append("  ").append(shareID).append("  ").append(commentID);
		switch (action) {
		case 10001:
			// 分享消息如果未被拉取(未设置)设置为拉取状态(1)
			String key = shareID + "#" + commentID;
			if (isUnset(key)) {
				prefs.edit().putInt(key, 1).commit();
				// 发送广播。
				Intent intent = new Intent(
						"com.meltavex.chimesns.lbsgroup.activity");
				intent.putExtra("NotionficationAction", 10001);
				intent.putExtra("groupid", shareID);
				RenrenApplication.getContext().sendBroadcast(intent);
			}
			break;
		case 10002:
			if (prefs.getInt(shareID + "#" + commentID, -1) == 1) {
				if (prefs.getInt(shareID + "&" + commentID, -1) == 1) { // 拉取了
					return;
				}
				Intent intent = new Intent(
						"com.meltavex.chimesns.lbsgroup.activity");
				intent.putExtra("NotionficationAction", 10002);
				intent.putExtra("groupid", shareID);
				RenrenApplication.getContext().sendBroadcast(intent);
				prefs.edit().putInt(shareID + "&" + commentID, 1).commit();
			}
			break;
		case 10003:
			new StringBuilder("share bar code ")
					.append(prefs.getInt(shareID + "#" + commentID, -1));
			// Fires only after both 10001 and 10002 have run. Setting the # key to 0 rather than
			// -1 keeps a later 10001 from treating the pair as unset again.
			if (prefs.getInt(shareID + "#" + commentID, -1) == 1
					&& prefs.getInt(shareID + "&" + commentID, -1) == 1) {
				if (prefs.getInt(shareID + "#" + commentID, -1) == 0) {
					return;
				}
				prefs.edit().putInt(shareID + "#" + commentID, 0).commit();
				new StringBuilder("after modify code ")
						.append(prefs.getInt(shareID + "#" + commentID, -1));
				// 发送广播。
				Intent intent = new Intent(
						"com.meltavex.chimesns.lbsgroup.activity");
				intent.putExtra("NotionficationAction", 10003);
				intent.putExtra("groupid", shareID);
				RenrenApplication.getContext().sendBroadcast(intent);
			}
			break;
		}
	}

	public static void markState(String shareID, int commentID, int action) {
		switch (action) {
		case 10001:
			String key = shareID + "#" + commentID;
			if (isUnset(key)) {
				prefs.edit().putInt(key, 1).commit();
			}
			break;
		case 10002:
			prefs.edit().putInt(shareID + "&" + commentID, 1).commit();
			break;
		case 10003:
			prefs.edit().putInt(shareID + "#" + commentID, 0).commit();
			break;
		}
	}

	private static boolean isUnset(String key) {
		return prefs.getInt(key, -1) == -1;
	}

	public static boolean hasAction(Intent intent) {
		return getAction(intent) != 10000;
	}
}
