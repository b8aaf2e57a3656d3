/*
 * Holds seventeen feed type codes in a public static int array; final fixes the reference but not
 * the elements.
 */
package com.meltavex.chimesns.android.chat.data;

public class SpecialAttentionFeedPushConstant {
    public static final int feedTypes[] = {504, 601, 502, 701, 709, 1101, 102, 103, 104, 107, 110, 2003, 2004, 2009,
            2041, 2042, 1011};
}
