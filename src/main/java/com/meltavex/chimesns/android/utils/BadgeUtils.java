/*
 * Finds the app's launcher activity through the package manager and broadcasts the count together
 * with the package and activity class names, so a listening launcher can match the badge to the
 * icon.
 */
package com.meltavex.chimesns.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent as the badge broadcast that launchers with badges
 * listen for; a launcher without badges ignores it.
 */
public class BadgeUtils {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher entry there is no class name to send, so the method returns without
        // broadcasting.
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
