/*
 * Refreshes the photo download progress notice from the singleton's counters. When completed plus
 * failed reaches the total, it swaps the notice for the result one and resets the counters. It
 * does nothing after a cancel.
 */
package com.meltavex.chimesns.android.contact;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.Methods;

class PhotoDownLoadProgressTask implements Runnable {

	PhotoDownLoadNotification notification;

	@Override
	public void run() {
		// Stops once PhotoDownLoadCancelTask has run, until getInstance clears the flag.
		if (PhotoDownLoadNotification.cancelled)
			return;
		int now = notification.completedCount + notification.failedCount;
		// Example with total 10: 7 completed and 3 failed gives 10, so the download is done. This
		// also matches when all three counters are 0.
		if (now == notification.totalCount) {
			// 全部处理完毕
			notification.notificationManager
					.cancel(R.layout.v5_0_1_download_photo_notification);
			//结果
			notification.notificationManager
					.notify(R.layout.v5_0_1_download_success_notification,
							notification.doneNotification);
			notification.totalCount = 0;
			notification.completedCount = 0;
			notification.failedCount = 0;
			notification.notificationIds.clear();
			return;
		}
		long total = Runtime.getRuntime().totalMemory();
		long free =  Runtime.getRuntime().freeMemory();
		Methods.logDebug("", "--notification memery total=="+total+"free=="+free);
		//进度
		notification.progressView.setProgressBar(R.id.c_progress_dialog_progressbar,
				notification.totalCount, notification.completedCount
						+ notification.failedCount, false);
		notification.progressView.setTextViewText(
				R.id.download_photo_text,
				notification.context.getResources().getString(
						R.string.synccontact_update_photo,
						(notification.completedCount + notification.failedCount)
								+ "/" + notification.totalCount));
		notification.notificationManager.notify(R.layout.v5_0_1_download_photo_notification, notification.progressNotification);
	}

}
