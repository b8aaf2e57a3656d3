/*
 * Cancels the photo download notice. It resets the shared counters, raises the static cancelled
 * flag and removes both the progress and the result notifications.
 */
package com.meltavex.chimesns.android.contact;

import com.meltavex.chimesns.android.R;

public class PhotoDownLoadCancelTask implements Runnable {

	final PhotoDownLoadNotification notification;

	public PhotoDownLoadCancelTask(PhotoDownLoadNotification sc) {
		this.notification = sc;
	}

	@Override
	public void run() {
		notification.totalCount = 0;
		// This static flag makes PhotoDownLoadProgressTask return at once; the next getInstance
		// call clears it.
		PhotoDownLoadNotification.cancelled = true;
		notification.completedCount = 0;
		notification.failedCount = 0;
		notification.notificationIds.clear();
		notification.notificationManager.cancel(R.layout.v5_0_1_download_photo_notification);
		notification.notificationManager.cancel(R.layout.v5_0_1_download_success_notification);
	}

}
