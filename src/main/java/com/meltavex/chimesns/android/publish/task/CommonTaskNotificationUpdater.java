/*
 * Writes a text into a CommonTaskNotification's builder as both content and ticker, then posts it
 * under the task's id, replacing any earlier notification with that id.
 */
package com.meltavex.chimesns.android.publish.task;

import android.app.NotificationManager;
import android.content.Context;

import com.meltavex.chimesns.android.base.RenrenApplication;

class CommonTaskNotificationUpdater implements Runnable {
    /**
     * All three fields must be set before run.
     */
    PublishTask task;
    String text;
    CommonTaskNotification notification;

    @Override
    public void run() {
        // 设置文字
        notification.notificationBuilder.setContentText(text);
        // 让通知在上方显示跑动的文字
        notification.notificationBuilder.setTicker(text);
        NotificationManager mNotificationManager = (NotificationManager) RenrenApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds a fresh Notification from the shared builder on every run.
        mNotificationManager.notify((int) task.getId(), notification.notificationBuilder.build());

    }
}
