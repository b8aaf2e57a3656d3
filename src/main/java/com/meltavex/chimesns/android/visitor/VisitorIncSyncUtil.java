/*
 * Reads per-user visitor state from the private "myTabHelper" SharedPreferences file. Each key is
 * the current Variables.userId with a fixed suffix appended, so different users keep separate
 * entries in the same file. Two readers exist, the first-visit flag and the stored visitor count,
 * and each returns a default when nothing has been saved for that user.
 */
package com.meltavex.chimesns.android.visitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.Variables;

public class VisitorIncSyncUtil {

    /**
     * Key suffixes, each appended to Variables.userId before lookup; for example, user 42 reads
     * "42visitorNum".
     */
    private static String incVisitorLastUpdateTimeKey = "incVisitorLastUpdateTime";
    private static String isVisitedKey = "isVisited";
    private static String hasBubbleKey = "hasBubble";
    private static String visitorHeadUrlKey = "visitorHeadUrl";
    private static String visitorNumKey = "visitorNum";
    private static String recentlyVisitorNumKey = "RecentlyVisitorNum";
    private static String isFirstVisitAppKey = "IsFirstVisitApp";
    private static String lastGetGameTimeKey = "lastGetGameTime";
    private static String lastEarningTimeKey = "lastEarningTime";
    private static String lastGetGameTimeAltKey = "lastGetGameTime";

    /**
     * Durations in milliseconds as boxed Long values: 86,400,000 for a day, 3,600,000 for an hour
     * and 300,000 for five minutes.
     */
    public static Long oneDayMillis = 24L * 3600L * 1000L;
    public static Long oneHourMillis = 3600L * 1000L;
    public static Long fiveMinutesMillis = 300 * 1000L;

    public static String prefsName = "myTabHelper";

    public static boolean isFirstVisitApp() {
        SharedPreferences sharedPref = RenrenApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Defaults to true, so a user with no stored entry counts as visiting for the first time.
        return sharedPref.getBoolean(Variables.userId + isFirstVisitAppKey, true);
    }

    public static int getVisitorNum() {
        SharedPreferences sharedPref = RenrenApplication.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns 0 when no count has been stored for this user.
        return sharedPref.getInt(Variables.userId + visitorNumKey, 0);
    }
}
