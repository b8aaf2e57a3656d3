/*
 * Holds the data behind an expandable friend list: group models, a member map, and index tables
 * for a side index bar. The index tables are header positions, their titles, and per-section maps
 * of first characters. setFriendItems builds the indexes itself by inserting header items into a
 * copy of the list, while updateFriendsList copies ready-made indexes from MyFriendsDataManager. A
 * group of type 2 acts as the footer: it is added while data is incomplete and removed before real
 * content is appended. Mutators and getters lock on the instance, but getters return the live
 * collections.
 */
package com.meltavex.chimesns.android.chat.data;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.model.ExpandableFriendGroupModel;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendFactory;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.MyFriendsDataManager;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpandableFriendsDataHolder {

    private Context context;

    public String groupName;

    /**
     * Changed only under the instance lock; the group whose type is 2 is the footer.
     */
    public ArrayList<ExpandableFriendGroupModel> groupModels = new ArrayList<ExpandableFriendGroupModel>();

    /**
     * Guarded by its own monitor in getMemberItem, not by the instance lock.
     */
    public Map<String, DisGroupMemberItem> memberMap = new HashMap<String, DisGroupMemberItem>();

    /**
     * Positions of the header items, as decimal strings, in the list built by buildIndex.
     * groupTitles holds each header's title at the same index.
     */
    private List<String> groupKeys = new ArrayList<String>();

    private List<String> groupTitles = new ArrayList<String>();

    /**
     * Integer: 每组字符开始的index String:组字符
     */
    private Map<Integer, Map<Integer, String>> sectionMap = new TreeMap<Integer, Map<Integer, String>>();

    /**
     * Scratch map for the section being built: it maps an item position to the first character of
     * that item's trimmed name. It is flushed into sectionMap, under the section header's
     * position, when a new section starts.
     */
    private Map<Integer, String> sectionLetters = new TreeMap<Integer, String>();

    public ExpandableFriendsDataHolder(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no member item exists for gid.
     */
    public final DisGroupMemberItem getMemberItem(String gid) {
        synchronized (memberMap) {
            return memberMap.get(gid);
        }
    }

    public final ExpandableFriendGroupModel getGroupModel(int position) {
        synchronized (this) {
            return groupModels.get(position);
        }
    }

    /**
     * Falls back to the friend_list_me string when groupName is null or empty.
     */
    public final String getGroupName() {
        if (TextUtils.isEmpty(groupName)) {
            return context.getResources().getString(R.string.friend_list_me);
        } else
            return groupName;
    }

    /**
     * Parses each JSON element through FriendFactory and then empties the source array, leaving
     * the caller's JsonArray with no values. A null array gives an empty list.
     */
    public static List<FriendItem> parseFriendItems(JsonArray friendItemArray) {
        if (friendItemArray == null) {
            return new ArrayList<FriendItem>();
        }

        int count = friendItemArray.values.size();
        List<FriendItem> friendsData = new LinkedList<FriendItem>();
        for (int i = 0; i < count; i++) {
            friendsData.add(
                    FriendFactory.parseFriend((JsonObject) friendItemArray.get(i),
                            0));
        }
        friendItemArray.values.removeAllElements();

        // Each friend gets pinyin data, and firstChar is taken from the first letter of extra. A
        // non-letter becomes '#' and extra is set to "~".
        for (int i = 0; i < count; i++) {
            FriendItem item = friendsData.get(i);
            PinyinUtils.updatePinyin(item);
            item.firstChar = PinyinUtils.firstLetter(item.extra);
            if (!PinyinUtils.isLetter(item.firstChar)) {
                item.firstChar = '#';
                item.extra = "~";
            }
        }

        return new ArrayList<FriendItem>(friendsData);
    }

    /**
     * A null list only makes sure a footer group exists. Otherwise the index tables are replaced
     * with MyFriendsDataManager's, sectionLetters is left empty, the footer is removed, and a
     * group with the items and the manager's friendCount is appended. Earlier non-footer groups
     * stay, so repeated calls add more groups.
     */
    public final void updateFriendsList(List<FriendItem> friendItems) {
        synchronized (this) {
            if (friendItems == null) {
                if (!hasFooterGroup()) {
                    ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel();
                    groupModels.add(groupModel);
                }
            } else {
                groupKeys.clear();
                groupTitles.clear();
                sectionMap.clear();
                sectionLetters.clear();

                groupKeys.addAll(MyFriendsDataManager.getInstance()
                        .getIndexPositions());
                groupTitles.addAll(MyFriendsDataManager.getInstance()
                        .getIndexTitles());
                sectionMap.putAll(MyFriendsDataManager.getInstance()
                        .getSectionIndexMap());

                removeFooterGroup();
                ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel();
                groupModel.count = MyFriendsDataManager.getInstance().friendCount;
                groupModel.setItems(friendItems);
                groupModels.add(groupModel);
            }
        }
    }

    /**
     * While hasnext is true or the list is null, it only makes sure a footer exists and leaves the
     * indexes untouched. On the final page it sorts the caller's list in place, works on a copy,
     * drops nameless entries, swaps the footer for one group and builds the indexes.
     */
    public final void setFriendItems(List<FriendItem> friendItems,
            boolean hasnext) {
        synchronized (this) {
            if (hasnext || friendItems == null) {
                if (!hasFooterGroup()) {
                    ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel();
                    groupModels.add(groupModel);
                }
                return;
            }

            // 排序
            if (friendItems != null && friendItems.size() != 0) {
                Collections.sort(friendItems, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return 1;
                    }
                });
            }

            ArrayList<FriendItem> items = new ArrayList<FriendItem>(
                    friendItems);

            removeInvalidItems(items);

            removeFooterGroup();

            // 分组信息
            ExpandableFriendGroupModel groupModel = new ExpandableFriendGroupModel();
            // Set before buildIndex inserts header items, so the count covers only real friends;
            // for example, 5 friends under 2 headers give 5, not 7.
            groupModel.count = items.size();

            // 生成索引，填充groupKeys&groupTitles
            buildIndex(items);
            groupModel.setItems(items);
            groupModels.add(groupModel);

            items.clear();
        }
    }

    /**
     * 找出所有无效项并删除，这里主要是为了处理预置插入的字符索引信息
     */
    private static void removeInvalidItems(ArrayList<FriendItem> friendItems) {
        // Steps the index back after each removal so the element shifted into slot i is checked
        // too. For example, null names at 2 and 3 are both removed.
        for (int i = 0; i < friendItems.size(); i++) {
            if (friendItems.get(i).name == null) {
                // 移除项
                friendItems.remove(i);
                // 回退索引
                i--;
            }
        }
    }

    /**
     * 生成索引表
     * 
     * @param friendItems 好友数据
     */
    private void buildIndex(ArrayList<FriendItem> friendItems) {
        // Rebuilds every index table from scratch. A header FriendItem with itemType 1 goes before
        // the first item, wherever the lowercase first character changes, and where letters give
        // way to non-letters. Because headers shift later items, groupKeys records positions in
        // the list including headers.
        groupKeys.clear(); // item的position
        groupTitles.clear(); // 索引字母
        sectionMap.clear();
        sectionLetters.clear();

        // Returning here also skips the final read of the last groupKey, which would throw on an
        // empty list.
        if (friendItems.size() == 0) {
            return;
        }
        Methods.logDebug("", "--mFriendItems.size begin" + friendItems.size());
        // The bound is re-read on every pass because inserted headers grow the list.
        for (int i = 0; i < friendItems.size(); i++) {
            // The first item always gets a header. Its title is the
            // groupchat_friendslist_itemtitle string when the item's extra is "@", and otherwise
            // its uppercase first character.
            if (i == 0) {
                FriendItem item = new FriendItem();
                item.itemType = 1;
                // 直接lowerCharToUpper默认为Capital
                // 特殊处理@字符
                item.firstChar = ('a' <= friendItems.get(i).firstChar
                        && friendItems.get(i).firstChar <= 'z') ? Character
                        .toUpperCase(friendItems.get(i).firstChar)
                        : '#';
                item.firstChar = Character
                        .toUpperCase(friendItems.get(i).firstChar);
                // 如果索引第一个字母是@,则特殊处理
                if ("@".equals(friendItems.get(i).extra)) {
                    item.firstChar = '@';
                    groupKeys.add(String.valueOf(i));
                    groupTitles.add(context.getResources().getString(
                            R.string.groupchat_friendslist_itemtitle));
                } else {
                    groupKeys.add(String.valueOf(i));
                    groupTitles.add(String
                            .valueOf(Character.toUpperCase(item.firstChar)));
                }
                // Inserting at i pushes the friend to i + 1, and the increment keeps the loop on
                // that friend so it is not visited twice. For example, [amy, ann] becomes
                // [A-header, amy, ann] with groupKeys ["0"] and i = 1.
                friendItems.add(i, item);
                i++;
                // Records where the first friend's first character appears, unless extra is "@".
                // Names must be non-blank after trimming, or charAt(0) throws.
                if (!"@".equals(friendItems.get(i).extra)) {
                    String firstCharacter = String.valueOf(friendItems.get(i).name.trim().charAt(0));
                    // containsValue keeps only the first position for each character within a
                    // section. For example, "Amy" and "Ann" record only Amy's position under "A",
                    // while "amy" and "Amy" count as different characters.
                    if (!sectionLetters.containsValue(firstCharacter)) {
                        sectionLetters.put(i, firstCharacter);
                    }
                }
            } else {
                // 如果当前项是小写字母
                if ('a' <= friendItems.get(i).firstChar
                        && friendItems.get(i).firstChar <= 'z') {
                    // 如果和上一项的索引不一样，就可以显示
                    if (friendItems.get(i).firstChar != friendItems
                            .get(i - 1).firstChar) {
                        // A lowercase a–z firstChar that differs from the previous item's starts a
                        // new letter section. The characters gathered so far are filed under the
                        // previous header's position, and then an uppercase header is inserted
                        // before the friend.
                        FriendItem item = new FriendItem();
                        // 直接lowerCharToUpper默认为Capital
                        item.firstChar = Character
                                .toUpperCase(friendItems.get(i).firstChar);
                        item.itemType = 1;

                        // A copy is needed because sectionLetters is cleared and reused for the
                        // next section.
                        TreeMap<Integer, String> map = new TreeMap<Integer, String>(sectionLetters);
                        sectionMap.put(Integer.parseInt(groupKeys.get(groupKeys.size() - 1)), map);
                        sectionLetters.clear();

                        groupKeys.add(String.valueOf(i));
                        groupTitles.add(String.valueOf(item.firstChar));
                        friendItems.add(i, item);
                        i++;
                        // After the increment, i points at the friend again, so its first
                        // character opens the new section's letters.
                        String firstCharacter = String.valueOf(friendItems.get(i).name.trim().charAt(0));
                        if (!sectionLetters.containsValue(firstCharacter)) {
                            sectionLetters.put(i, firstCharacter);
                        }
                    } else { // 相同
                        // Same letter as the previous item: only the first-character position is
                        // recorded, and no header is added.
                        String firstCharacter = String.valueOf(friendItems.get(i).name.trim().charAt(0));
                        if (!sectionLetters.containsValue(firstCharacter)) {
                            sectionLetters.put(i, firstCharacter);
                        }
                    }
                }// 如果当前项是非字母
                else {
                    // 如果上一项是字母 插入 “＃”
                    if ('a' <= friendItems.get(i - 1).firstChar
                            && friendItems.get(i - 1).firstChar <= 'z') {
                        // A non-letter following a letter opens the single '#' section.
                        // Non-letters that follow non-letters add nothing here, and their
                        // characters are gathered only by the final pass when '#' is the last
                        // section.
                        FriendItem item = new FriendItem();
                        item.firstChar = '#';
                        item.itemType = 1;

                        TreeMap<Integer, String> map = new TreeMap<Integer, String>(sectionLetters);
                        sectionMap.put(Integer.parseInt(groupKeys.get(groupKeys.size() - 1)), map);
                        sectionLetters.clear();

                        groupKeys.add(String.valueOf(i));
                        groupTitles.add(String.valueOf(Character
                                .toUpperCase(item.firstChar)));
                        friendItems.add(i, item);
                        i++;
                    }
                }
            }
        }
        // The last section is never closed inside the loop. This pass records first characters for
        // every item after the last header and stores sectionLetters itself, not a copy. For
        // example, headers at 0 and 3 in a list of 6 make it scan positions 4 and 5.
        int lastGroupPosition = Integer.parseInt(groupKeys.get(groupKeys
                .size() - 1));
        for (int i = lastGroupPosition + 1; i < friendItems.size(); i++) {
            String firstCharacter = String.valueOf(friendItems.get(i).name.trim().charAt(0));
            if (!sectionLetters.containsValue(firstCharacter)) {
                sectionLetters.put(i, firstCharacter);
            }
        }
        sectionMap.put(lastGroupPosition, sectionLetters);
        Methods.logDebug("", "--mFriendItems.size end" + friendItems.size());
    }

    /**
     * Removes at most one group of type 2 per call, at the index found on the last match, and
     * reports whether anything was removed.
     */
    private boolean removeFooterGroup() {
        if (groupModels != null && groupModels.size() > 0) {
            int footerGroupPosition = -1;
            for (ExpandableFriendGroupModel group : groupModels) {
                if (2 == group.type) {
                    footerGroupPosition = groupModels.indexOf(group);
                }
            }
            if (footerGroupPosition >= 0) {
                groupModels.remove(footerGroupPosition);
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any group has type 2; a null or empty list gives false.
     */
    private boolean hasFooterGroup() {
        if (groupModels != null && groupModels.size() > 0) {
            for (ExpandableFriendGroupModel group : groupModels) {
                if (2 == group.type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The lock guards only fetching the reference; the returned list stays shared with later
     * updates.
     */
    public final List<ExpandableFriendGroupModel> getGroupModels() {
        synchronized (this) {
            return groupModels;
        }
    }

    /**
     * Positions at or above the group count give false instead of throwing. The nested calls take
     * the same monitor again, which Java allows because monitors are reentrant.
     */
    public final boolean isFooterGroup(int position) {
        synchronized (this) {
            return position < getGroupCount() ? getGroupModel(position)
                    .type == 2
                    : false;
        }
    }

    public final int getGroupCount() {
        synchronized (this) {
            return groupModels.size();
        }
    }

    /**
     * Pairs a member type with a list of member ids; memberIds starts as an empty list.
     */
    public static class DisGroupMemberItem {
        public int memberType;

        public ArrayList<String> memberIds = new ArrayList<String>();

        public DisGroupMemberItem() {

        }
    }

    /**
     * 获取列表项位置
     */
    public final List<String> getGroupKeys() {
        // Returns the live header-position list that buildIndex or updateFriendsList last filled.
        synchronized (this) {
            return groupKeys;
        }
    }

    /**
     * 获取列表项标题
     */
    public final List<String> getGroupTitles() {
        // Returns the live title list, matched by index to getGroupKeys.
        synchronized (this) {
            return groupTitles;
        }
    }

    /**
     * 获取分组索引
     */
    public final Map<Integer, Map<Integer, String>> getSectionMap() {
        // Returns the live map from each header position to that section's first-character
        // positions.
        synchronized (this) {
            return sectionMap;
        }
    }
}
