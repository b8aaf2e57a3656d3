/*
 * Derives simple sort keys from item names: firstLetter yields the first non-blank character or
 * '#', and updatePinyin stores a lowercase first character in extra, using "zz" for blank names,
 * before calling refresh.
 */
package com.meltavex.chimesns.android.utils.pinyin;

import com.meltavex.chimesns.android.chat.data.BaseSearchItem;

public class PinyinUtils {

    public PinyinUtils() {
    }

    public static void init() {
    }

    public static char firstLetter(String name) {
        if (null == name || name.trim().equals("")) {
            return '#';
        }
        return name.trim().charAt(0);
    }

    /**
     * Only ASCII letters A to Z and a to z count.
     */
    public static boolean isLetter(char c) {
        int j = -1;
        if (c >= 'A' && c <= 'Z') {
            j = 0;
        } else if (c >= 'a' && c <= 'z') {
            j = 1;
        }
        return (j != -1);
    }

    public static <E extends BaseSearchItem> void updatePinyin(E mItem) {
        mItem.extra = mItem.name == null || mItem.name.trim().equals("") ? "zz" : mItem.name.trim().substring(0, 1).toLowerCase();
        mItem.refresh();
    }
}
