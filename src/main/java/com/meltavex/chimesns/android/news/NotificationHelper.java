package com.meltavex.chimesns.android.news;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Posts and cancels the app's notifications. Each group has its own channel and is the tag of its
 * notifications, so one id may be used in several groups and a group can be cancelled as a whole.
 */
public final class NotificationHelper {

    /**
     * The kinds of notifications, each with the name of its channel. Notifications without a group
     * go to the default channel.
     */
    public enum NotificationGroup {
        CHAT("Chats"),
        COMMENTS("Comments and likes"),
        INVITATION("Connection requests"),
        INS_SCHEDULED("Scheduled posts"),
        TARGET_PUSH("News"),
        COURSE_PUSH("Courses"),
        LEAD_PUSH("Leads");

        final String channelName;

        NotificationGroup(String channelName) {
            this.channelName = channelName;
        }

        String channelId() {
            return name().toLowerCase();
        }
    }

    // intent kinds of showNotificationForType
    private static final int TYPE_ACTIVITY = 257;
    // channel and tag of the notifications without a group
    private static final String DEFAULT_CHANNEL = "default";

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private final HashMap<NotificationGroup, HashSet<Integer>> mShown = new HashMap<NotificationGroup, HashSet<Integer>>();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return RenrenApplication.getContext();
    }

    private static NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = manager();
        manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL,
                "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        for (NotificationGroup group : NotificationGroup.values()) {
            manager.createNotificationChannel(new NotificationChannel(group.channelId(),
                    group.channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Shows a notification whose tap sends intent: as a broadcast for type 256, as an activity
     * start for 257.
     */
    public void showNotificationForType(int id, NotificationGroup group, String title, String content,
            String ticker, Intent intent, int type) {
        PendingIntent pendingIntent = type == TYPE_ACTIVITY
                ? PendingIntent.getActivity(context(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(context(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(id, group, title, content, ticker, pendingIntent, null);
    }

    public synchronized void showNotification(int id, NotificationGroup group, String title,
            String content, String ticker, PendingIntent contentIntent, PendingIntent deleteIntent) {
        final String tag = group == null ? DEFAULT_CHANNEL : group.name();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context(),
                group == null ? DEFAULT_CHANNEL : group.channelId())
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        manager().notify(tag, id, builder.build());
        HashSet<Integer> ids = mShown.get(group);
        if (ids == null) {
            ids = new HashSet<Integer>();
            mShown.put(group, ids);
        }
        ids.add(id);
    }

    public synchronized void cancelNotification(int id, NotificationGroup group) {
        manager().cancel(group.name(), id);
        HashSet<Integer> ids = mShown.get(group);
        if (ids != null) {
            ids.remove(id);
        }
    }

    public synchronized void cancelGroup(NotificationGroup group) {
        HashSet<Integer> ids = mShown.remove(group);
        if (ids == null) {
            return;
        }
        NotificationManager manager = manager();
        for (Integer id : ids) {
            manager.cancel(group.name(), id);
        }
    }
}
