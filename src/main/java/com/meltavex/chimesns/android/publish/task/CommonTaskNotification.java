/*
 * Keeps a notification builder preset with auto-cancel, the app's small icon and the shared title;
 * CommonTaskNotificationUpdater fills in its text and posts it. A Handler bound to the main looper
 * is created with it.
 */
package com.meltavex.chimesns.android.publish.task;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

/**
 * Each instance owns one builder, and the updater reads it through package access, so text set by
 * one update stays until the next update overwrites it.
 */
public class CommonTaskNotification<T extends PublishTask> implements TaskNotification<T> {
    // 初始化对象
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(RenrenApplication.getContext())
            // 敲一下这个通知自动清除
            .setAutoCancel(true)
            // 设置icon
            .setSmallIcon(R.mipmap.icon)
            // 设置标题
            .setContentTitle(RenrenApplication.getContext().getString(R.string.notificaty_title));

    private Handler mHandler = new Handler(Looper.getMainLooper());
}
