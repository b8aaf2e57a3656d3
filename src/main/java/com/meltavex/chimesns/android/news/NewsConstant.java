package com.meltavex.chimesns.android.news;

import android.text.TextUtils;

import com.meltavex.chimesns.android.chat.data.NewsItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/**
 * How the news types of the notification list are treated: which are hidden, which are the
 * "B" pushes (likes, types above 300000) and how a news item reads.
 */
public final class NewsConstant {

    /**
     * Ids of news notifications still shown; cleared with them.
     */
    public static final Vector<Integer> pendingNewsTypes = new Vector<Integer>();

    /**
     * Polling level of the news count while the screen is on (CountBroadcastReceiver.screenOnValue)
     * or off, and whether news may be shown.
     */
    public static int displayVersion = CountBroadcastReceiver.screenOnValue;
    public static boolean showNewsEnabled = true;

    // the types the notification list shields (NewsNewFragment.shieldType)
    private static final HashSet<Integer> HIDDEN_TYPES = new HashSet<Integer>(Arrays.asList(
            100100, 100026, 100027, 100101, 100028, 100506, 100507, 100060, 400155, 400156, 1089));

    private NewsConstant() {
    }

    public static boolean isHiddenNewsType(int type) {
        return HIDDEN_TYPES.contains(type);
    }

    public static boolean isPushNewsTypeInB(int type) {
        return type > 300000 && !isHiddenNewsType(type);
    }

    public static boolean isPushNewsType(int type) {
        return false;
    }

    public static boolean isVipNewsType(int type) {
        return false;
    }

    public static boolean isSpecialLikeType(int type) {
        return false;
    }

    public static boolean isSpecialFeedType(int type) {
        return false;
    }

    public static boolean isLbsStatusType(String sourceType) {
        return false;
    }

    /**
     * The feed type of the post a news type opens, or 0 when it opens none.
     */
    public static int getNewsCategory(int type) {
        return 0;
    }

    /**
     * The text of a news item: its prefix, title and suffix.
     */
    public static String buildNewsText(NewsItem item) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.prefix)) {
            sb.append(item.prefix);
        }
        if (!TextUtils.isEmpty(item.title)) {
            sb.append(item.title);
        }
        if (!TextUtils.isEmpty(item.suffix)) {
            sb.append(item.suffix);
        }
        return sb.toString();
    }
}
