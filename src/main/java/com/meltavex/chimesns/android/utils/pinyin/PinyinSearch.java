/*
 * Filters, orders and highlights search items by a typed query. search marks which characters of
 * each item's name, or failing that its subtitle, match the query as a case-insensitive
 * subsequence, storing the marks in the item's flag arrays, and returns name matches before
 * subtitle matches. highlightName and highlightText later read those same flags to color the
 * matched characters, and resetMatches clears marks left by an earlier search. compareSearchItems
 * orders items by their extra key and then by name.
 */
package com.meltavex.chimesns.android.utils.pinyin;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.data.BaseSearchItem;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Iterator;

public class PinyinSearch {

    /**
     * Returns 0 when either item, or its name or extra, is null, so such items compare equal to
     * everything; otherwise name breaks ties in extra.
     */
    public static <E extends BaseSearchItem> int compareSearchItems(E lhs, E rhs) {
        if (lhs == null || lhs.name == null || rhs == null || rhs.name == null) {
            return 0;
        }
        if (lhs.extra == null || rhs.extra == null) return 0;
        int first = lhs.extra.compareTo(rhs.extra);
        if (first == 0) {
            return lhs.name.compareTo(rhs.name);
        }
        return first;
    }

    public static SpannableStringBuilder highlightText(BaseSearchItem item) {
        if (item == null || TextUtils.isEmpty(item.subtitle)) {
            return null;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(item.subtitle);
        // Each flagged position i colors one character, so disabledFlags must be at least as long
        // as subtitle.
        if (item.hasSelectedFlags() && item.expanded) {
            for (int i = 0; i < item.subtitle.length(); i++) {
                if (item.disabledFlags[i]) {
                    sp.setSpan(new ForegroundColorSpan(RenrenApplication.getContext().getResources().getColor(R.color.relation_btn_common_blue)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return sp;
    }

    public static CharSequence highlightName(BaseSearchItem item) {
        if (item == null || TextUtils.isEmpty(item.name)) {
            return null;
        }
        // Without both conditions the name is returned unstyled.
        if (item.hasSelectedFlags() && item.checked) {
            SpannableStringBuilder sp = new SpannableStringBuilder(item.name);
            for (int i = 0; i < item.name.length(); i++) {
                if (item.selectedFlags[i]) {
                    sp.setSpan(new ForegroundColorSpan(RenrenApplication.getContext().getResources().getColor(R.color.relation_btn_common_blue)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return sp;
        } else {
            return item.name;
        }
    }

    /**
     * c must be non-null, since c.equals runs before any check on it. A null source returns backup
     * unchanged, and a query that is empty before or after trimming returns source itself rather
     * than a copy.
     */
    public static <E extends BaseSearchItem> ArrayList<E> search(String c, ArrayList<E> source, ArrayList<E> backup) {
        if (source == null) return backup;

        // Clears highlighting left on backup items by an earlier search before new matches are
        // marked.
        if (backup != null && backup.size() != 0) {
            resetMatches(backup);
        }
        if (c.equals("")) return source;

        c = c.trim();
        Methods.logDebugWithTag("pinyinsearch", c);

        ArrayList<E> name_matches = new ArrayList<E>();
        ArrayList<E> phone_matches = new ArrayList<E>();
        ArrayList<E> items = new ArrayList<E>(source);

        int clen = c.length();

        if (clen == 0) return source;

        for (E item : items) {
            if (item.name == null && item.subtitle == null) continue;

            boolean addedToName = false;
            if (item.name != null) {
                int len = item.name.length();
                boolean matched = false;
                // Greedy subsequence match: ci advances only when the current query character is
                // found. For query "ab" and name "xAyb", i=1 matches 'a' after case folding and
                // i=3 matches 'b', so flags 1 and 3 are set and matched becomes true.
                for (int i = 0, ci = 0; i < len; i++) {
                    if (c.charAt(ci) != item.name.charAt(i)
                            && Character.toLowerCase(c.charAt(ci)) != Character.toLowerCase(item.name.charAt(i)))
                        continue;
                    item.selectedFlags[i] = true;
                    item.checked = true;
                    if (ci != clen - 1) {
                        ci++;
                        continue;
                    }
                    matched = true;
                    break;
                }
                if (matched) {
                    addedToName = true;
                    name_matches.add(item);
                } else {
                    // A partial match, such as name "xa" for query "ab", may already have set
                    // flags, so they are cleared.
                    item.clearSelection();
                }
            }
            // The subtitle is tried only when the name did not match, so each item lands in at
            // most one list.
            if (!addedToName && item.subtitle != null) {
                int len = item.subtitle.length();
                boolean matched = false;
                for (int i = 0, ci = 0; i < len; i++) {
                    if (c.charAt(ci) != item.subtitle.charAt(i)
                            && Character.toLowerCase(c.charAt(ci)) != Character.toLowerCase(item.subtitle.charAt(i)))
                        continue;
                    item.disabledFlags[i] = true;
                    item.expanded = true;
                    if (ci != clen - 1) {
                        ci++;
                        continue;
                    }
                    matched = true;
                    break;
                }
                if (matched) {
                    phone_matches.add(item);
                } else {
                    item.clearSelection();
                }
            }
        }
        ArrayList<E> result = new ArrayList<E>();
        // Orders matches by their first flagged position: pass i takes every remaining item whose
        // flag i is set. For query "ab", names "ab" and "xab" have first flags 0 and 1, so "ab"
        // comes first. Every matched item has at least one flag set, so the list empties and the
        // loop ends.
        for (int i = 0; name_matches.size() != 0; i++) {
            Iterator<E> m_iterator = name_matches.iterator();
            while (m_iterator.hasNext()) {
                E item = m_iterator.next();
                if (i < item.selectedFlags.length && item.selectedFlags[i]) {
                    result.add(item);
                    m_iterator.remove();
                }
            }
        }

        // Subtitle matches are ordered the same way and placed after all name matches.
        for (int i = 0; phone_matches.size() != 0; i++) {
            Iterator<E> m_iterator = phone_matches.iterator();
            while (m_iterator.hasNext()) {
                E item = m_iterator.next();
                if (i < item.disabledFlags.length && item.disabledFlags[i]) {
                    result.add(item);
                    m_iterator.remove();
                }
            }
        }

        return result;
    }

    public static <E extends BaseSearchItem> void resetMatches(ArrayList<E> source) {
        if (source == null) return;
        // Locks on the list itself while hiding each item and clearing any marks.
        synchronized (source) {
            if (source.size() == 0) return;
            for (E item : source) {
                item.visible = false;
                if (item.checked || item.expanded) {
                    item.clearSelection();
                }
            }
        }
    }
}
