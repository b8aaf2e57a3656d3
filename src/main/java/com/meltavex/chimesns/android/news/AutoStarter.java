/*
 * Receives broadcasts to keep the news channel running. Each receive first refreshes the network
 * type, device info and login. A connection_failure broadcast only schedules an hourly LOAD_NEWS
 * alarm, once per user, and then returns. Otherwise, on a connected network it starts
 * NewsPushService, pulls news on connectivity changes and sends a RESIDENT_HEART broadcast at most
 * once per day. Last, it reports the app version to the server until the server confirms that
 * version.
 */
package com.meltavex.chimesns.android.news;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NetworkType;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

public class AutoStarter extends BroadcastReceiver {
    private static final String TAG = "AutoStarterLog";
    private static final String ACTIVITY_PREF_KEY = "auto_start_activity_version";
    /**
     * Loaded on the first receive. The server callback below reads it later to store the confirmed
     * version.
     */
    SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        new StringBuilder("AutoStarter").append(intent != null ? intent.getAction() : "");

        NetworkType.update();
        // Reloads device info when either the version name or the device id is missing, because
        // later steps send deviceId and compare the version.
        if (TextUtils.isEmpty(AppConfig.getLegacyVersionName()) || TextUtils.isEmpty(Variables.deviceId)) {
            Variables.initDeviceInfo(context);
        }
        // Runs before the checks below, which all depend on userId and the session key.
        if (!AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.autoLoginSync();
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // 连接断开时，设置定时拉取消息的闹钟
        if ("connection_failure".equals(intent.getAction())) {
            Methods.logDebug(TAG, "@onReceive" + "------------" + "talk server disconnected");
            GetNewsListHelper helper = GetNewsListHelper.getInstance();
            // The flag key puts the user id in front of a resource string, so each account
            // schedules its own alarm only once. Later disconnects read true and skip this block.
            boolean isLoadServiceAlarmManagerExist = SharedPrefHelper.getBoolean2(
                    Variables.userId + RenrenApplication.getContext().getString(R.string.is_load_news_alarm_exist), false);
            if (!isLoadServiceAlarmManagerExist) {
                Intent notify = new Intent();
                notify.setAction("com.meltavex.chimesns.android.LOAD_NEWS");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(RenrenApplication.getContext(), 0, notify, 0);

                // The alarm first fires one interval from now, then every 3,600,000 ms (one hour).
                // It uses the elapsed-realtime clock, which wakes the device and ignores
                // wall-clock changes.
                long triggerTime = SystemClock.elapsedRealtime();
                long interval = 3600 * 1000;
                helper.alarmManager = (AlarmManager) RenrenApplication.getContext().getSystemService(Context.ALARM_SERVICE);
                helper.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime + interval, interval, pendingIntent);

                // Set only after setRepeating, so the flag means an alarm was scheduled.
                SharedPrefHelper.putBoolean2(
                        Variables.userId + RenrenApplication.getContext().getString(R.string.is_load_news_alarm_exist), true);
            }
            // A disconnect ends here, skipping the network, service and version steps.
            return;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
        boolean isActiveNetwork = false;
        // Counts as connected only when the active network is available and at least one listed
        // network reports CONNECTED. A null active network leaves it false.
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            for (NetworkInfo info : networkInfo) {
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    isActiveNetwork = true;
                    break;
                }
            }
        }
        if (isActiveNetwork) {
            Methods.logDebug(TAG, "@onReceive-------------NetWork 连接成功, " + "uid:" + Variables.userId);
            if (!NewsPushService.isStart && Variables.userId > 0) {
                // From Android O, a start from the background needs startForegroundService, and
                // the service must then call startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, NewsPushService.class));
                } else {
                    context.startService(new Intent(context, NewsPushService.class));
                }
            }

            //网络改变时，拉取消息列表。
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Pulls news only for connectivity-change broadcasts, and only when the push
                // service is already running and a user is set.
                if (Methods.isNetworkAvailable(context) && NewsPushService.isStart && Variables.userId > 0) {
                    GetNewsListHelper.getInstance().loadNews();
                }
            }
            // The last heartbeat time is stored per user, and 0 is read when none was saved.
            boolean sameDay = Methods.isSameDay(System.currentTimeMillis(),
                    SharedPrefHelper.getLong2(
                            Variables.userId + RenrenApplication.getContext()
                                    .getString(R.string.pref_resident_heart_time), 0));
            if (Methods.hasFromId() && !sameDay && Variables.userId > 0 && !(TextUtils.isEmpty(HttpServiceConfig.sessionKey))) {
                // 发常驻心跳广播
                Intent residentNotify = new Intent();
                residentNotify.setAction("com.meltavex.chimesns.android.RESIDENT_HEART");
                // The time is saved before sending, so later broadcasts that day skip the
                // heartbeat.
                SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext()
                        .getString(R.string.pref_resident_heart_time), System.currentTimeMillis());
                context.sendBroadcast(residentNotify);
            }
        }

        final String activityVersion = AppConfig.getLegacyVersionName();
        String rActivityVersion = prefs.getString(ACTIVITY_PREF_KEY, null);
        // Runs only while the stored version differs from the current one, for example after an
        // update. A null stored value also counts as different.
        if (!TextUtils.isEmpty(activityVersion) && !activityVersion.equals(rActivityVersion)) {
            if (isActiveNetwork) {
                ServiceProvider.activeClient(Variables.deviceId, new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, JsonValue response) {
                        if (!(response instanceof JsonObject)) {
                            return;
                        }
                        JsonObject result = (JsonObject) response;
                        // Only result 1 records the version. Any other status, or a response that
                        // is not an object, leaves it unrecorded, so the next broadcast with a
                        // network asks again. commit writes synchronously.
                        long status = result.getNum("result");

                        if (status == 1) {
                            prefs.edit().putString(ACTIVITY_PREF_KEY, activityVersion).commit();
                        }
                    }
                });
            }
        }
    }
}
