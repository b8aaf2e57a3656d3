package com.meltavex.chimesns.android.news;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

/**
 * Keeps the notification counts that the desktop.newspush broadcasts change (CountBroadcastReceiver
 * hands their extras on): the unread news count, cancelled news notifications and the friend
 * request count. Home is told through update_message_count.
 */
public class NewsCountService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String from = extras == null ? null : extras.getString("from");
        if ("news_push_service".equals(from) || "update_news_count".equals(from)) {
            int count = extras.getInt("common_news_count", LocalNewsHelper.getInstance().countUnreadNews());
            SharedPrefHelper.putInt2(Variables.userId + getString(R.string.common_news_count), count);
            Variables.totalUnread = count;
            Intent update = new Intent("com.meltavex.mobile.android.update_message_count");
            update.putExtra("extra_int_update_message_type", 0);
            sendBroadcast(update);
        } else if ("news_notification_cancel".equals(from)) {
            NotificationHelper.getInstance().cancelNotification(
                    (int) extras.getLong("cancel_notification_id"), NotificationHelper.NotificationGroup.COMMENTS);
        } else if ("friends_news_all_cancel".equals(from) || "clear_red_point".equals(from)) {
            Variables.friendsNewsCount = 0;
            SharedPrefHelper.putInt2(Variables.userId + getString(R.string.friends_news_count), 0);
            sendBroadcast(new Intent("update_friend_request_count_action"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
