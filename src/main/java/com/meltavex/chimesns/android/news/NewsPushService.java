package com.meltavex.chimesns.android.news;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.meltavex.chimesns.android.R;

/**
 * The background service of the notification counts: while it runs, CountBroadcastReceiver's
 * receivers count news, chat and feed updates, and each count change is sent to Home as an
 * update_message_count broadcast. On its first start after Home opened it loads the news list.
 */
public class NewsPushService extends Service {

    public static boolean isStart = false;
    public static boolean isPulledNews = false;

    private static final int FOREGROUND_ID = 0x4e505331;

    private CountBroadcastReceiver mCountReceiver;

    private final Handler mCountHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent("com.meltavex.mobile.android.update_message_count");
            switch (msg.what) {
                case 1:
                case 2:
                    intent.putExtra("extra_int_update_message_type", 2);
                    break;
                case 3:
                    intent.putExtra("extra_int_update_message_type", 3);
                    intent.putExtra("new_feed_count", msg.arg1);
                    intent.putExtra("notify_new_feed_photo_count", msg.getData().getInt("notify_new_feed_photo_count"));
                    intent.putExtra("notify_new_feed_other_count", msg.getData().getInt("notify_new_feed_other_count"));
                    break;
                default:
                    return;
            }
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.mipmap.icon).build();
            startForeground(FOREGROUND_ID, notification);
        }
        mCountReceiver = new CountBroadcastReceiver(mCountHandler);
        registerReceiver(mCountReceiver.countServiceReceiver,
                new IntentFilter("com.meltavex.mobile.android.desktop.newspush"));
        registerReceiver(mCountReceiver.chatNotifyReceiver,
                new IntentFilter("com.meltavex.mobile.android.desktop.chat"));
        registerReceiver(mCountReceiver.newsFeedCountReceiver,
                new IntentFilter("com.meltavex.mobile.android:desktop.update_news_feed_count"));
        registerReceiver(mCountReceiver.badgeUpdateReceiver,
                new IntentFilter("com.meltavex.mobile.android.update_message_count"));
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mCountReceiver.screenStateReceiver, screen);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isPulledNews) {
            isPulledNews = true;
            GetNewsListHelper.getInstance().loadNews();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isStart = false;
        unregisterReceiver(mCountReceiver.countServiceReceiver);
        unregisterReceiver(mCountReceiver.chatNotifyReceiver);
        unregisterReceiver(mCountReceiver.newsFeedCountReceiver);
        unregisterReceiver(mCountReceiver.badgeUpdateReceiver);
        unregisterReceiver(mCountReceiver.screenStateReceiver);
        super.onDestroy();
    }
}
