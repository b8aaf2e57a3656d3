/*
 * Wraps TimeTextFormat to give feed timestamps a relative form, with "Just now" under a minute,
 * and an absolute form.
 */
package com.meltavex.chimesns.android.feed.utils;

import android.content.Context;

import com.meltavex.chimesns.android.utils.TimeTextFormat;

public class FeedTimeFormat {
    private TimeTextFormat timeFormat;

    public FeedTimeFormat(final Context context, final long t) {
        this.timeFormat = new TimeTextFormat(context, t);
    }

    public final String getRelativeTime() {
        // For example, 30 seconds ago gives "Just now", 2 hours ago today uses style 0, and
        // yesterday uses style 5.
        if (this.timeFormat.time.elapsedSeconds() < 60L) {
            return "Just now";
        }
        TimeTextFormat timeTextFormat = this.timeFormat;
        int n;
        if (timeTextFormat.time.isToday()) {
            n = 0;
        } else {
            n = 5;
        }
        return timeTextFormat.formatStyle(n);
    }

    public final String getAbsoluteTime() {
        return this.timeFormat.formatStyle(7);
    }
}
