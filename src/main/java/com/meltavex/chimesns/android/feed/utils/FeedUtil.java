/*
 * Formats counts for display, turning 1000 and above into "999+".
 */
package com.meltavex.chimesns.android.feed.utils;

public class FeedUtil {

    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        return "999+";
    }
}
