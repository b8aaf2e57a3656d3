/*
 * Shared static values for the feed package: string feed codes, a register "from" code, integer
 * flags and relation codes, negative error codes, relation status labels, a bundle key for a toast
 * image and integer request codes. Every field is public, static and non-final, and each holds the
 * literal its name shows.
 */
package com.meltavex.chimesns.android.feed.utils;

public class Constants {
    /**
     * Feed codes are strings, so compare them with equals rather than ==, and match the exact
     * digits; for example, "1230" and "1231" are distinct codes.
     */
    public static String FEED_CODE_11 = "11";
    public static String FEED_CODE_121 = "121";
    public static String FEED_CODE_122 = "122";
    public static String FEED_CODE_1230 = "1230";
    public static String FEED_CODE_1231 = "1231";
    public static String FEED_CODE_1240 = "1240";
    public static String FEED_CODE_1241 = "1241";
    public static String FEED_CODE_131 = "131";
    public static String FEED_CODE_132 = "132";
    public static String FEED_CODE_1330 = "1330";
    public static String FEED_CODE_1331 = "1331";
    public static String FEED_CODE_1340 = "1340";
    public static String FEED_CODE_1341 = "1341";
    public static String FEED_CODE_14 = "14";
    public static String FEED_CODE_2 = "2";
    public static String FEED_CODE_3 = "3";
    public static String FEED_CODE_4 = "4";
    public static String FEED_CODE_51 = "51";
    public static String FEED_CODE_52 = "52";
    public static String FEED_CODE_53 = "53";
    public static String FEED_CODE_6 = "6";
    public static String FEED_CODE_71 = "71";
    public static String FEED_CODE_91 = "91";
    /**
     * The "from" code of the friend recommendations shown right after sign-up; FEED_CODE_2 is the
     * one shown after the additional-info step.
     */
    public static String FROM_REGISTER = "1";
    /**
     * It has no initializer, so it holds the int default 0.
     */
    public static int DEFAULT_ZERO;
    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    public static String TOAST_IMAGE_KEY = "toast_image";
    public static int CODE_ONE = 1;
    public static int RELATION_CODE_3 = 3;
    public static int RELATION_CODE_4 = 4;
    public static int ERROR_CODE_NEGATIVE_TWO = -2;
    public static int ERROR_CODE_NEGATIVE_ONE = -1;
    /**
     * The status labels are capitalized English words, so any match against them with equals is
     * case-sensitive.
     */
    public static String STATUS_FOLLOWED = "Followed";
    public static String STATUS_SENT = "Sent";
    public static String STATUS_IGNORED = "Ignored";
    public static String STATUS_INVITED = "Invited";
    public static int REQUEST_CODE_20000 = 20000;
    public static int REQUEST_CODE_20001 = 20001;
    public static int REQUEST_CODE_20002 = 20002;
}
