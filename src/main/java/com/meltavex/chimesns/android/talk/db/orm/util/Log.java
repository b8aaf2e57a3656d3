/*
 * Wraps android.util.Log behind one static switch that starts off, so the database layer logs
 * nothing until setEnabled(true) is called. The one-string forms and the Throwable forms always
 * use the fixed tag, while the two-string forms take the caller's tag.
 */
package com.meltavex.chimesns.android.talk.db.orm.util;

/**
 * Logging of the talk database layer, written only while enabled (ActiveAndroid.initialize's
 * logging flag). Calls without a tag use "TalkDB".
 */
public final class Log {
    private static final String TAG = "TalkDB";
    /**
     * Shared by every caller in the process; a change applies to all later calls.
     */
    private static boolean sEnabled = false;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        if (sEnabled) android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) android.util.Log.d(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sEnabled) android.util.Log.i(tag, msg);
    }

    public static void w(String msg, Throwable tr) {
        if (sEnabled) android.util.Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sEnabled) android.util.Log.e(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (sEnabled) android.util.Log.e(TAG, msg, tr);
    }
}
