/*
 * Each call checks the switch before formatting, so nothing is formatted while debugging is off.
 * The thread-id forms put the numeric thread id and a colon first, so lines from the reader, timer
 * and sender threads can be told apart.
 */
package com.meltavex.chimesns.android.talk.utils;

import android.util.Log;

/**
 * Debug log of the talk database and message handling, written to logcat only while the talk
 * debug switch (Config.getDebug) is on.
 */
public final class TalkDebugLog {
    private static final String TAG = "TalkDebug";

    private TalkDebugLog() {
    }

    public static void log(String format, Object... args) {
        if (Config.getDebug()) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void prefixThreadId(String msg) {
        if (Config.getDebug()) {
            Log.d(TAG, Thread.currentThread().getId() + ":" + msg);
        }
    }

    public static void logThrowable(Throwable t) {
        if (Config.getDebug()) {
            Log.e(TAG, Thread.currentThread().getId() + ":" + t.getMessage(), t);
        }
    }
}
