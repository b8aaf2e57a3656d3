/*
 * Lazily fetches the alarm and connectivity system services from TalkManager's context on first
 * use and caches them in static fields, so later calls return the same instance.
 */
package com.meltavex.chimesns.android.talk.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.meltavex.chimesns.android.talk.TalkManager;

public final class SystemService {

    private static AlarmManager alarmManager;

    private static ConnectivityManager connectivityManager;

    public static AlarmManager getAlarmManager() {
        if (alarmManager == null) {
            // Only the first call reaches the context; later calls reuse the cached manager.
            alarmManager = (AlarmManager) TalkManager.INSTANCE.getContext().getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) TalkManager.INSTANCE.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }
}
