/*
 * Keeps one time and builds its label on each format() call, choosing the relative form from the
 * gap to now and the date pattern from whether both times fall in the same UTC year.
 */
package com.meltavex.chimesns.android.discovery.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the time of an article or feed as "Just now", "5m ago", "3h ago", or a date. The callers
 * pass a time in milliseconds with the local time-zone offset already added, so it is compared
 * with the current time shifted the same way and printed as UTC.
 */
public class DiscoveryTimeFormat {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final Context mContext;
    private final long mTime;

    public DiscoveryTimeFormat(Context context, long time) {
        mContext = context;
        mTime = time;
    }

    public String format() {
        // Shifting now by the default zone's raw offset matches the way the callers built mTime.
        long now = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        long diff = now - mTime;
        // A negative gap, from a time ahead of now, also gives "Just now".
        if (diff < MINUTE) {
            return "Just now";
        } else if (diff < HOUR) {
            // Integer division rounds down: a gap of 150000 ms gives 150000 / 60000 = 2, so "2m
            // ago".
            return (diff / MINUTE) + "m ago";
        } else if (diff < DAY) {
            return (diff / HOUR) + "h ago";
        }
        Calendar then = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        then.setTimeInMillis(mTime);
        Calendar current = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        current.setTimeInMillis(now);
        // The year is printed only when it differs from the current one.
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MMM d" : "MMM d, yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Formatting in UTC keeps the offset already inside mTime from being added a second time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(then.getTime());
    }
}
