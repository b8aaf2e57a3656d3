/*
 * Holds one op-log entry: a name stamped with its creation time, plus optional category, subject
 * and detail. It also escapes field values before OpLogSender joins them. Builder holds only a
 * static SparseArray of builders keyed by int.
 */
package com.meltavex.chimesns.android.statisticsLog;

import android.util.SparseArray;

public class OpLogItem {
    long duration;
    String category;
    String subject;
    String detail;
    String name;
    long timeMillis;

    OpLogItem(String name) {
        this.name = name;
        timeMillis = System.currentTimeMillis();
    }

    /**
     * Replaces the field and item separators so a value can be joined into a log line.
     */
    static String escapeField(String original) {
        // Null fields become empty strings, so every item still writes four slots.
        if (original == null) {
            return "";
        }
        // Example: "a|b.c" first becomes "a-v_b.c" and then "a-v_b-d_c".
        if (original.indexOf('|') > 0) {
            original = original.replaceAll("\\|", "-v_");
        }
        return original.indexOf('.') > 0 ? original.replaceAll("\\.", "-d_") : original;
    }

    public static class Builder {

        private static final SparseArray<Builder> sBuilders = new SparseArray<>();
    }
}
