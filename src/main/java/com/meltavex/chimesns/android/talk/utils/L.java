/*
 * Static-only helper whose log method passes its format and arguments to String.format.
 */
package com.meltavex.chimesns.android.talk.utils;

public final class L {
    private L() {
    }

    public static void log(String format, Object ... args) {
        String.format(format, args);
    }
}
