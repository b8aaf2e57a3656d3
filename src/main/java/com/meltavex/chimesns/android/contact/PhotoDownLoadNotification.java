/*
 * Singleton holding the state for the contact-photo download notices. It keeps a prebuilt ongoing
 * progress notification, a prebuilt auto-cancelling result notification, and completed, failed and
 * total counters. PhotoDownLoadProgressTask and PhotoDownLoadCancelTask both read and reset these
 * counters, and the handler runs work on the main thread of the first context's process. Both
 * notifications are posted with their layout resource ids as notification ids.
 */
package com.meltavex.chimesns.android.contact;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.meltavex.chimesns.android.R;

import java.util.HashMap;

/**
 * 同步通讯录中的用户头像通知
 */
public class PhotoDownLoadNotification {

	/**
	 * Created on the first getInstance call; the context passed then is kept for every later use.
	 */
	private static PhotoDownLoadNotification instance;
	RemoteViews progressView;
	private RemoteViews doneView;
	Notification progressNotification;
	Notification doneNotification;
	int totalCount;
	int completedCount;
	int failedCount;
	/**
	 * Static, so it applies across all users of the singleton; set by the cancel task and cleared
	 * by getInstance.
	 */
	static boolean cancelled;
	HashMap<String, Integer> notificationIds = new HashMap<String, Integer>();
	NotificationManager notificationManager;
	Context context;
	public Handler handler;

	private PhotoDownLoadNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Bound to the main looper so posted tasks can update notifications from any thread.
		handler = new Handler(context.getMainLooper());
		//进度
		progressNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(
						R.drawable.v5_0_1_download_downloading_notification)
				.setWhen(System.currentTimeMillis()).getNotification();
		progressView = new RemoteViews(context.getPackageName(), R.layout.v5_0_1_download_photo_notification);
		progressNotification.contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(),
				0);
		progressNotification.contentView = progressView;
		// The ongoing flag keeps the progress notice from being swiped away while the download
		// runs.
		progressNotification.flags = Notification.FLAG_ONGOING_EVENT;
		
		doneNotification = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.v5_0_1_download_done_notification)
		.setWhen(System.currentTimeMillis()).getNotification();
		doneView = new RemoteViews(context.getPackageName(), R.layout.v5_0_1_download_success_notification);
		doneNotification.contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(),
				0);
		doneNotification.contentView = doneView;
		// The result notice removes itself when tapped.
		doneNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	public static PhotoDownLoadNotification getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoDownLoadNotification(context);
		}
		// Cleared on every call, even when the instance already exists, so a new download resumes
		// progress updates after a cancel.
		cancelled = false;
		return instance;
	}

}
