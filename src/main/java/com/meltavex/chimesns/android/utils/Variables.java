/*
 * Process-wide static state: screen metrics, device identifiers, session values, unread counters
 * and a stack of open activities. initDisplayMetrics fills the metrics once from an activity.
 * initDeviceInfo sets the screen sides from resources and, only with READ_PHONE_STATE, the device
 * ids and phone number. resetState zeroes the counters and clears the id strings.
 * finishOtherActivities scans the activity stack and sends a finish broadcast for each matching
 * entry.
 */
package com.meltavex.chimesns.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.news.PushCommonNewsDataHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class Variables {
    public static int screenLongSide;
    public static int screenShortSide;
    public static String screenSize;
    public static float density;//of screen
    public static float scaledDensity;//of screen
    /**
     * resetState sets this back to 0.
     */
    @Deprecated
    public static long userId;
    public static boolean isInBackground = false;
    public static long lastActiveTime = 0;
    public static long lastSyncTime = 0;
    public static Boolean defaultFalse=false;
    @Deprecated
    public static String lastFeedId;
    @Deprecated
    public static String lastPhotoId;
    @Deprecated
    public static String lastOtherId;
    @Deprecated
    public static String lastShareId;
    @Deprecated
    public static String lastPageId;
    @Deprecated
    public static String lastNewsId;
    @Deprecated
    public static String lastCommentId;
    public static String deviceId;
    public static String macAddress;
    public static String simOperator;
    public static int pendingCount = 0;
    public static String imei;
    public static String subscriberId;
    public static int pubDate;
    public static String phoneNumber = null;
    /**
     * These counters are read once, when the class loads. userId is still 0 then, so each key is
     * "0" followed by the resource string. Later changes to userId do not reload them.
     */
    public static int friendsNewsCount = SharedPrefHelper.getInt2(userId+RenrenApplication.getContext().getString(R.string.friends_news_count),0);
    public static int newFeedCount = SharedPrefHelper.getInt2(userId+RenrenApplication.getContext().getString(R.string.new_feed_count),0);
    public static int newFeedPhotoCount =  SharedPrefHelper.getInt2(userId+RenrenApplication.getContext().getString(R.string.new_feed_photo_count),0);
    public static int newFeedOtherCount =  SharedPrefHelper.getInt2(userId+RenrenApplication.getContext().getString(R.string.new_feed_other_count),0);
    public static int newAllShareCount =  SharedPrefHelper.getInt2(userId+RenrenApplication.getContext().getString(R.string.new_all_share_count),0);
    public static int newPageFeedCount =  SharedPrefHelper.getInt2(userId+RenrenApplication.getContext().getString(R.string.new_page_feed_count),0);
    public static int newNotifyCount = 0;
    /** Whether a social account is linked (third.switch), set by Home's first batch. */
    public static boolean isSocialAccountLinked;
    /** The signed-in user's session values, as AccountManager last saved them. */
    public static String userName;
    public static String headUrl;
    public static String ticket;
    public static String webTicket;
    public static String uniqKey;
    public static String loginAccount;
    public static String password;
    public static int totalUnread = 0;
    public static boolean isFirstLaunch = false;



    /**
     * Runs only while density is still 0, so the first call wins. For example, 720x1280 portrait
     * gives short side 720, long side 1280 and screenSize "720*1280". A 1280x720 landscape display
     * gives the same sides but screenSize "1280*720", because width always comes first.
     */
    public static void initDisplayMetrics(Activity activity) {
        if (density == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            screenArea = metrics.widthPixels * metrics.heightPixels;

            if (metrics.heightPixels >= metrics.widthPixels) {
                screenShortSide = metrics.widthPixels;
                screenLongSide = metrics.heightPixels;
            } else {
                screenShortSide = metrics.heightPixels;
                screenLongSide = metrics.widthPixels;
            }

            screenSize = metrics.widthPixels + "*" + metrics.heightPixels;

            // For example, 480*800 = 384000 just qualifies as large, while 480*640 = 307200 does
            // not.
            isLargeScreen = (screenArea >= 384000);
        }
    }

    public static int screenArea;
    public static boolean isLargeScreen;
    public static boolean isDebugMode;

    /**
     * Chat list adapters keyed by a long id; entries stay until code removes them.
     */
    public static Map<Long, ChatListAdapter> chatListAdapters = new HashMap<Long, ChatListAdapter>();

    /**
     * Takes width as the short side and height as the long side without the ordering check used in
     * initDisplayMetrics, and overwrites whatever that method stored.
     */
    public static void initDeviceInfo(Context context) {
        screenShortSide = context.getResources().getDisplayMetrics().widthPixels;
        screenLongSide = context.getResources().getDisplayMetrics().heightPixels;
        screenSize = screenShortSide + "*" + screenLongSide;

        // Without the permission, only the screen fields above change; the device fields keep
        // their previous values.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }

        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tMgr.getDeviceId();
        simOperator = tMgr.getSimOperator();
        WifiManager wifiManager = (WifiManager) RenrenApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        // Uses "000000" when there is no Wi-Fi connection info; an empty deviceId then falls back
        // to this MAC value.
        macAddress = info != null ? info.getMacAddress() : "000000";
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = macAddress;
        }
        imei = tMgr.getDeviceId();
        subscriberId = tMgr.getSubscriberId();
        // Integer.parseInt throws NumberFormatException if the pubdate resource is not a plain
        // integer.
        pubDate = Integer.parseInt(context.getResources().getString(R.string.pubdate));
        // 手机号
        TelephonyManager telephonyManager = (TelephonyManager) RenrenApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String n = telephonyManager.getLine1Number();
        if (!TextUtils.isEmpty(n)) {
            // Keeps only the last 11 characters. For example, a 14-character value drops its first
            // 3, and a shorter value is kept as is. The event is reported only when a number was
            // found.
            if(n.length() >= 11){
                n = n.substring(n.length() - 11, n.length());
            }
            Methods.reportEvent("10402");
        } else {
            // An empty line number is stored as null, not as "".
            n = null;
        }
        phoneNumber = n;
    }


    public static String cachedStatus;
    public static String emptyString = "";
    public static ChatContentFragment.ChatStateHolder chatStateHolder;
    public static PushCommonNewsDataHolder pushNewsDataHolder = new PushCommonNewsDataHolder();
    public static boolean hasNewVersion = false;
    public static String showBigEmotionKey = "dafaul_show_big_emotion";
    /**
     * Activities held in stack order; finishOtherActivities works on a copy of it.
     */
    public static Stack<BaseActivity> activityStack = new Stack<BaseActivity>();

    /**
     * 清除关于未读
     */
    public static void resetState() {
        //关于未读的清空
        friendsNewsCount = newFeedCount = newFeedPhotoCount = newFeedOtherCount = newAllShareCount = newPageFeedCount = newNotifyCount = totalUnread = (int) (lastActiveTime = pendingCount = 0);
        // The chained assignment above also sets pendingCount to 0 and lastActiveTime to 0L before
        // the cast.
        isFirstLaunch = false;
        userId = 0;
        // Ids become "", not null. lastShareId is not in this chain, so it keeps its value.
        lastFeedId = lastPhotoId = lastOtherId = lastPageId = lastNewsId = lastCommentId = "";
    }

    /**
     * Copies the stack into an array first, so the loop is unaffected by changes to the stack.
     * Classes are matched by name, and oc is excluded by identity. Every other match sends one
     * identical broadcast with no target, so two matches send it twice.
     */
    public static void finishOtherActivities(Class cls, BaseActivity oc) {
        BaseActivity[] list = new BaseActivity[activityStack.size()];
        activityStack.copyInto(list);
        String className = cls.getName();
        for (BaseActivity a : list) {
            if (className.equals(a.getClass().getName()) && oc != a) {
                Intent intent = new Intent("chatcontentfragment_finish_self_action");
                RenrenApplication.getContext().sendBroadcast(intent);
            }
        }

    }

}
