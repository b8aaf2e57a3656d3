/*
 * Checks Config.getDebug first, so nothing is formatted while debugging is off, and a bad format
 * string only throws while it is on.
 */
package com.meltavex.chimesns.android.talk.utils;

/**
 * Formats a log line and hands it to the talk log file (TLog) when the talk debug switch is on.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static void log(String format, Object... args) {
        if (Config.getDebug()) {
            TLog.writeLine(String.format(format, args));
        }
    }
}
