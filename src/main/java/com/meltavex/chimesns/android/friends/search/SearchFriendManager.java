/*
 * Single shared store, from getInstance, for the friend list and the friend-search results shown
 * by the UI. allFriends is filled by LoadMyFriendsTask and MyFriendListResponse; filterFriends
 * matches it locally into filteredFriends, while searchFromNet sends a network search chosen by
 * searchMode. Each inner response class checks that its captured key still equals currentSearchKey
 * and ignores the reply otherwise. It then marks its loaded flag and fills remoteResults, either
 * one page at a time or, in modes 0, 5 and 11, as blocks with marker items. Paging state in
 * loadedCount and hasMore carries across calls until resetPaging, and results reach the UI through
 * the single SearchFriendLoadListener.
 */
package com.meltavex.chimesns.android.friends.search;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.chat.data.ExpandableFriendsDataHolder;
import com.meltavex.chimesns.android.friends.FriendFactory;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表数据管理类，所有涉及排序、筛选的Model方法，都在这里完成
 */
public class SearchFriendManager {
    /**
     * Result count used in modes 0, 5 and 11, which always ask for page 1; see buildSearchRequest.
     */
    private final int minPageSize;
    /**
     * Page size for the other modes, and the step in the hasMore checks of
     * SearchFocusPersonalResponse, SearchFocusMeResponse and SearchPageResponse;
     * SearchFriendResponse and SearchAccountsResponse use a literal 20, so both places must change
     * together.
     */
    private final int pageSize;
    public ExpandableFriendsDataHolder friendsDataHolder;

    // data
    ArrayList<FriendItem> allFriends;
    /**
     * Local filter result; filterFriends sets it to whatever PinyinSearch.search returns and then
     * appends further matches.
     */
    private ArrayList<FriendItem> filteredFriends;
    /**
     * Network search results for the current key. searchFromNet empties it; page-style replies
     * replace it, while in modes 0, 5 and 11 the friend block is inserted at index 0 and other
     * result blocks are appended.
     */
    private ArrayList<FriendItem> remoteResults;
    /**
     * Result of the specific-id lookup, or null. SearchFriendResponse adds it to its page-1 block
     * only if it is already set when that reply is handled.
     */
    private FriendItem specificIdFriend;

    /**
     * Size of the block SearchFriendResponse puts at the front of remoteResults in modes 0, 5 and
     * 11, trailing marker included; searchFromNet resets it to 0.
     */
    private int headerCount;
    public String searchExtra;

    /**
     * Whether a further page exists; every search reply overwrites it, and block layouts set it to
     * false.
     */
    private boolean hasMore;
    /**
     * Set only by SearchLBSGroupResponse, from the reply's count, when that response's own
     * searchMode is 1.
     */
    private int totalCount;
    /**
     * Results received so far over the pages of one search. Each page reply computes hasMore
     * before adding its page size, so it asks whether the total passes one more full page: with
     * total 45, replies arriving at 0 and 20 give true, and the one at 40 gives false (45 > 60
     * fails), leaving 45. Only resetPaging zeroes it.
     */
    private int loadedCount;

    /**
     * Zero means unset; mode 12 seeds it with Variables.userId before its first request and passes
     * it on every mode-12 request.
     */
    long focusCursor;
    /**
     * Picks the request in searchFromNet and the result layout in each response; starts at 2.
     * Modes 0, 5 and 11 share the block layout.
     */
    int searchMode;
    /**
     * Key of the newest network search. Responses compare their captured key with it and ignore
     * the rest of the reply when they differ.
     */
    String currentSearchKey;
    private volatile boolean searchInProgress;

    private boolean onlineOnly;
    /**
     * All start true, so isAllLoaded holds until a batch search clears specificIdLoaded and
     * friendsLoaded; each response sets its own flag back to true for a current-key reply, even a
     * failed one.
     */
    private boolean friendsLoaded, pageLoaded, lbsGroupLoaded, accountsLoaded, specificIdLoaded, focusPersonalLoaded, focusMeLoaded;

    long searchSequence;

    double latitude = 255000000;
    double longitude = 255000000;

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and once.
     */
    private static class SearchFriendManagerInstanceHolder {
        public static SearchFriendManager instance = new SearchFriendManager();
    }

    private SearchFriendManager() {
        minPageSize = 3;
        pageSize = 20;//单次请求默认数据条数
        allFriends = new ArrayList<FriendItem>();
        filteredFriends = new ArrayList<FriendItem>();
        remoteResults = new ArrayList<FriendItem>();
        specificIdFriend = null;
        headerCount = 0;
        searchMode = 2;
        focusCursor = 0;
        friendsLoaded = true;
        pageLoaded = true;
        lbsGroupLoaded = true;
        accountsLoaded = true;
        specificIdLoaded = true;
        focusPersonalLoaded = true;
        focusMeLoaded = true;
        onlineOnly = true;
        searchInProgress = false;
    }

    public static SearchFriendManager getInstance() {
        return SearchFriendManagerInstanceHolder.instance;
    }

    /**
     * Returns null, not an empty list, for a null or empty array, and the shown callers test for
     * null. Each element must be a JsonObject or the cast throws; it is parsed with
     * FriendFactory.parseFriend(obj, 0) and then given its pinyin data and firstChar.
     */
    public static List<FriendItem> convertJsonToFriends(JsonArray array) {
        List<FriendItem> friendItems = null;
        if (array != null && array.values.size() > 0) {
            friendItems = new ArrayList<FriendItem>();
            FriendItem item;
            for (int i = 0, size = array.values.size(); i < size; i++) {
                item = FriendFactory.parseFriend((JsonObject) array.get(i), 0);
                friendItems.add(item);
                PinyinUtils.updatePinyin(item);
                item.firstChar = PinyinUtils.firstLetter(item.extra);
                // A first character that is not a letter puts the friend under '#' with extra set
                // to "~".
                if (!PinyinUtils.isLetter(item.firstChar)) {
                    item.firstChar = '#';
                    item.extra = "~";
                }
            }
            PinyinUtils.init();
        }
        return friendItems;
    }

    /**
     * Like convertJsonToFriends, returns null for a null or empty array. Items are parsed by
     * FriendFactory.parseByType with the given flag; only flag 22 filters them, so for it a
     * non-null but empty list can come back.
     */
    public static List<FriendItem> parseFriendItems(JsonArray array, int flag) {
        List<FriendItem> friendItems = null;
        if (array != null && array.values.size() > 0) {
            friendItems = new ArrayList<FriendItem>();
            FriendItem item;
            for (int i = 0, size = array.values.size(); i < size; i++) {
                item = FriendFactory.parseByType((JsonObject) array.get(i), flag);
                // 公众账号只保留状态为1或3的条目
                if ((flag != 22) || (item.serviceType == 3 || item.serviceType == 1)) {
                    friendItems.add(item);
                }
            }
        }
        return friendItems;
    }

    /**
     * Modes 0, 5 and 11 always ask for page 1 with minPageSize results; other modes pass the page
     * through with pageSize. The response keeps the caller's page, not the one sent: in mode 5 a
     * page-2 call still fetches page 1, but its reply adds no leading item.
     */
    private INetRequest buildSearchRequest(final String key, int page, boolean phone) {
        SearchFriendResponse response = new SearchFriendResponse(key, page);
        int size, resultPage;
        if (searchMode == 0 || searchMode == 5 || searchMode == 11) {
            resultPage = 1;
            size = minPageSize;
        } else {
            resultPage = page;
            size = pageSize;
        }
        return FriendHttpService.searchFriendsRequest(key, response, resultPage, size, phone);
    }

    private INetRequest buildSpecificIdRequest(final String key) {
        SearchSpecificIdResponse response = new SearchSpecificIdResponse(key);
        return FriendHttpService.getBySpecificIdRequest(key, response);
    }

    /**
     * An empty or null key empties filteredFriends and returns. Otherwise PinyinSearch.search
     * gives the base matches, then every friend is checked against namePinyin and subtitle, and
     * new matches are appended after the pinyin ones. Synchronized like the other list methods, so
     * a filter pass does not interleave with them.
     */
    public final synchronized void filterFriends(CharSequence key) {
        if (TextUtils.isEmpty(key)) {
            filteredFriends.clear();
            return;
        }
        filteredFriends = PinyinSearch.search(key.toString(), allFriends, filteredFriends);

        String strKey = key.toString();
        String searchKey = strKey.toLowerCase();
        boolean haveKey = false;
        // 逗号分隔的附加文本逐项匹配
        for (FriendItem item : allFriends) {
            haveKey = false;
            // Parts are tested one at a time against the key as typed, with case kept: namePinyin
            // "ab,cd" matches "cd" but not "b,c".
            if (item.namePinyin != null && item.namePinyin.contains(",")) {
                String[] arr = item.namePinyin.split(",");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].contains(strKey)) {
                        haveKey = true;
                    }
                }
            } else if (item.namePinyin != null && item.namePinyin.contains(strKey)) {
                haveKey = true;
            }
            // The contains checks keep each friend in the list at most once even when several
            // rules match.
            if (haveKey && !filteredFriends.contains(item)) {
                filteredFriends.add(item);
            }
            // Subtitles are matched ignoring case, both sides lowercased, so key "ABC" matches
            // subtitle "xabcx".
            if (item.subtitle != null) {
                String band = item.subtitle.toLowerCase();
                if (band.contains(searchKey) && !filteredFriends.contains(item)) {
                    filteredFriends.add(item);
                }
            }
        }
    }

    /**
     * Starts a network search for the key in the mode given by searchMode; results arrive later in
     * the matching response class.
     */
    public final synchronized void searchFromNet(CharSequence key, int page) {
        new StringBuilder("SearchFriendManager searchFromNet key = ").append((Object) key).append(" page = ").append(page);
        // A null or empty key keeps the previous currentSearchKey, so a next-page call can pass no
        // key and continue the same search.
        if (key != null && !TextUtils.isEmpty(key)) {
            currentSearchKey = key.toString();
            new StringBuilder("SearchFriendManager searchFromNet mCurrentSearchKey = ").append(currentSearchKey);
        }
        // Only remoteResults and headerCount are reset; loadedCount is kept for paging, so call
        // resetPaging before a new search.
        remoteResults.clear();
        headerCount = 0;
        if (listener != null) {
            listener.onPreRenrenSearch();
        }
        switch (searchMode) {
            case 0:
            case 5:
                // Clearing both flags keeps isAllLoaded false until both replies of the batch have
                // been handled.
                specificIdLoaded = false;
                friendsLoaded = false;
                searchInProgress = false;
                // The specific-id request is listed first, since SearchFriendResponse uses
                // specificIdFriend only if it is set by the time that reply is handled.
                HttpService.runBatch(new INetRequest[]{buildSpecificIdRequest(currentSearchKey), buildSearchRequest(currentSearchKey, page, true)});
                break;
            case 2:
            case 7:
                buildSearchRequest(currentSearchKey, page, false);
                break;
            case 8:
                // Modes 8 and 9 pass Variables.userId; their responses set focusPersonalLoaded or
                // focusMeLoaded, which isAllLoaded does not check.
                RelationHttpService.searchPublishers(currentSearchKey, new SearchFocusPersonalResponse(currentSearchKey), Variables.userId);
                break;
            case 9:
                RelationHttpService.searchSubscribers(currentSearchKey, new SearchFocusMeResponse(currentSearchKey), Variables.userId);
                break;
            case 11:
                specificIdLoaded = false;
                friendsLoaded = false;
                onlineOnly = false;
                searchInProgress = false;
                HttpService.runBatch(new INetRequest[]{buildSpecificIdRequest(currentSearchKey), buildSearchRequest(currentSearchKey, page, true)});
                break;
            case 12: {
                SearchFocusMeResponse response = new SearchFocusMeResponse(currentSearchKey);
                if (focusCursor == 0) {
                    focusCursor = Variables.userId;
                }
                RelationHttpService.searchSubscribers(currentSearchKey, response, focusCursor);
                break;
            }
            default: break;
        }
    }

    /**
     * Goes through clearAll, so filteredFriends and remoteResults are emptied too; paging counters
     * stay.
     */
    public final void replaceFriends(List<FriendItem> items) {
        clearAll();
        allFriends.addAll(items);
    }

    public final boolean isFriendsEmpty() {
        return allFriends.size() == 0;
    }

    /**
     * Leaves loadedCount, headerCount and the loaded flags as they are.
     */
    public final void clearAll() {
        allFriends.clear();
        filteredFriends.clear();
        remoteResults.clear();
    }

    /**
     * Call before a new search so the hasMore checks count from zero.
     */
    public final synchronized void resetPaging() {
        loadedCount = 0;
        remoteResults.clear();
    }

    /**
     * Returns the manager's own list, not a copy, so later filterFriends or clearAll calls change
     * what the caller sees.
     */
    public final synchronized List<FriendItem> getFilteredFriends() {
        return filteredFriends;
    }

    /**
     * Only calls PinyinSearch.resetMatches, and only for a non-empty list.
     */
    public final synchronized void sortFilteredFriends() {
        if (filteredFriends != null && filteredFriends.size() > 0) {
            PinyinSearch.resetMatches(filteredFriends);
        }
    }

    public final synchronized List<FriendItem> getRemoteResults() {
        return remoteResults;
    }

    /**
     * False while a batch search is waiting; the focus flags are left out, so modes 8, 9 and 12
     * never affect it.
     */
    public final boolean isAllLoaded() {
        return friendsLoaded && pageLoaded && lbsGroupLoaded && accountsLoaded && specificIdLoaded;
    }

    public interface SearchMode {
    }

    /**
     * 成功返回好友列表
     */
    class SearchFriendResponse extends INetResponse {
        private int page;
        private String searchKey;

        public SearchFriendResponse(String serachKey, int page) {
            this.searchKey = serachKey;
            this.page = page;
        }

        /**
         * Handles the friend search for the modes that use buildSearchRequest. Replies for an old
         * key are dropped; success fills remoteResults as a block in modes 0, 5 and 11 or as one
         * page otherwise, then reports success with hasMore. A reply that is not a JsonObject
         * makes no callback.
         */
        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            new StringBuilder("SearchFriendsResponse obj = ").append(obj.toJsonString());
            if (!searchKey.equals(currentSearchKey)) {
                return;
            }
            FriendItem item, ic;
            // Set before parsing, so a failed reply still counts as loaded.
            friendsLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                new StringBuilder("SearchFriendResponse ").append(result.toJsonString());
                if (Methods.isResponseSuccessWithFlag(result, false)) {
                    hasMore = result.getNum("total") > loadedCount + 20;
                    JsonArray array = result.getJsonArray("friends");
                    List<FriendItem> tempFriendItems;
                    if (array != null && array.values.size() > 0) {
                        tempFriendItems = SearchFriendManager.parseFriendItems(array, 0);
                        if (tempFriendItems != null) {
                            new StringBuilder("SearchFriendsResponse tempFriendItems.size = ").append(tempFriendItems.size());
                            // Page 1 gets an empty itemType 20 item first and the specific-id
                            // friend second. Then index 4 is dropped from five or more, and an
                            // itemType 21 item is added once four remain: 3 results plus both
                            // leading items give 5, the third result goes, and the marker makes 5
                            // again; 2 results with no specific-id friend give 3 and no marker.
                            if (searchMode == 0 || searchMode == 5 || searchMode == 11) {
                                if (page == 1) {
                                    item = new FriendItem();
                                    item.itemType = 20;
                                    tempFriendItems.add(0, item);
                                    if (specificIdFriend != null) {
                                        tempFriendItems.add(1, specificIdFriend);
                                    }
                                }
                                if (tempFriendItems.size() >= 5) {
                                    tempFriendItems.remove(4);
                                }
                                if (tempFriendItems.size() >= 4) {
                                    ic = new FriendItem();
                                    ic.itemType = 21;
                                    tempFriendItems.add(ic);
                                }
                                // The block, marker included, goes in front of anything the other
                                // responses have appended, and block replies always report hasMore
                                // false.
                                headerCount = tempFriendItems.size();
                                remoteResults.addAll(0, tempFriendItems);
                                hasMore = false;
                            } else {
                                // Other modes show one page at a time: the list is replaced and
                                // loadedCount grows by this page's size.
                                remoteResults.clear();
                                remoteResults.addAll(tempFriendItems);
                                loadedCount += remoteResults.size();
                            }
                        }
                    } else {
                        // 没有数据，只显示specific ID好友
                        if ((searchMode == 0 || searchMode == 5 || searchMode == 11) && page == 1) {
                            if (specificIdFriend != null) {
                                tempFriendItems = new ArrayList<FriendItem>();
                                item = new FriendItem();
                                item.itemType = 20;
                                tempFriendItems.add(item);
                                tempFriendItems.add(specificIdFriend);
                                headerCount = tempFriendItems.size();
                                remoteResults.addAll(0, tempFriendItems);
                                hasMore = false;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onRenrenSearchSuccess(hasMore);
                    }
                } else {
                    // 没有数据，只显示specific ID好友
                    if ((searchMode == 0 || searchMode == 5 || searchMode == 11) && page == 1 && specificIdFriend != null) {
                        List<FriendItem> tempFriendItems = new ArrayList<FriendItem>();
                        item = new FriendItem();
                        item.itemType = 20;
                        tempFriendItems.add(item);
                        tempFriendItems.add(specificIdFriend);
                        headerCount = tempFriendItems.size();
                        remoteResults.addAll(0, tempFriendItems);
                        hasMore = false;
                        if (listener != null) {
                            listener.onRenrenSearchSuccess(hasMore);
                        }
                    } else {
                        if (listener != null) {
                            listener.onRenrenSearchFailed();
                        }
                    }
                }
            }
        }
    }

    /**
     * 成功返回好友列表 对于特殊id的好友
     */
    class SearchSpecificIdResponse extends INetResponse {
        private String searchKey;

        public SearchSpecificIdResponse(String key) {
            searchKey = key;
        }

        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            // Cleared before the key check, so any reply, stale or current, drops the old friend;
            // only a successful current-key reply sets a new one. No listener method is called
            // here.
            specificIdFriend = null;
            if (!searchKey.equals(currentSearchKey)) {
                return;
            }
            FriendItem item;
            specificIdLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                if (Methods.isResponseSuccessDefault(result)) {
                    item = FriendFactory.parsePinyinFriend(result);
                    specificIdFriend = item;
                }
            }
        }

    }

    class SearchAccountsResponse extends INetResponse {
        SearchFriendManager manager;
        /**
         * This object's own field, apart from manager.searchMode: the layout is chosen by
         * manager.searchMode, and this value, when 1, adds the leading itemType 20 item.
         */
        private int searchMode;
        private String searchKey;

        /**
         * hasMore compares list_size with loadedCount + 20. Flag 22 keeps only accounts with
         * serviceType 1 or 3; when none remain, the lists stay as they are and success is still
         * reported. In block modes the accounts are appended after the friend block.
         */
        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            new StringBuilder("SearchAccountsResponse obj = ").append(obj.toJsonString());
            if (!searchKey.equals(manager.currentSearchKey)) {
                return;
            }
            manager.accountsLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                new StringBuilder("SearchAccountsResponse ").append(result.toJsonString());
                if (Methods.isResponseSuccessDefault(result)) {
                    manager.hasMore = result.getNum("list_size") > manager.loadedCount + 20;
                    JsonArray array = result.getJsonArray("account_list");
                    if (array != null && array.values.size() > 0) {
                        List<FriendItem> tempFriendItems = SearchFriendManager.parseFriendItems(array, 22);
                        if (!Methods.isEmptyCollection(tempFriendItems)) {
                            if (manager.searchMode == 0 || manager.searchMode == 5 || manager.searchMode == 11) {
                                FriendItem item;
                                if (searchMode == 1) {
                                    item = new FriendItem();
                                    item.itemType = 20;
                                    tempFriendItems.add(0, item);
                                }
                                // There is no cap here: 3 accounts plus the leading item make 4
                                // and gain the itemType 21 marker, and 10 accounts stay 10 plus
                                // the marker.
                                if (tempFriendItems.size() >= 4) {
                                    item = new FriendItem();
                                    item.itemType = 21;
                                    tempFriendItems.add(item);
                                }
                                manager.remoteResults.addAll(tempFriendItems);
                                manager.hasMore = false;
                            } else {
                                manager.remoteResults.clear();
                                manager.remoteResults.addAll(tempFriendItems);
                                SearchFriendManager mSearchFriendManager = this.manager;
                                mSearchFriendManager.loadedCount += manager.remoteResults.size();
                            }
                        }
                    }
                    if (manager.listener != null) {
                        manager.listener.onRenrenSearchSuccess(manager.hasMore);
                    }
                } else {
                    if (manager.listener != null) {
                        manager.listener.onRenrenSearchFailed();
                    }
                }
            }
        }

    }

    class SearchFocusPersonalResponse extends INetResponse {
        private String searchKey;

        public SearchFocusPersonalResponse(String searchKey) {
            this.searchKey = searchKey;
        }

        /**
         * Mode 8 reply: parses publisherDetailList with flag 23 and replaces remoteResults page by
         * page, with hasMore comparing total to loadedCount + pageSize. An empty list leaves
         * remoteResults as searchFromNet left it and still reports success.
         */
        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            new StringBuilder("SearchFocusPersonalResponse obj = ").append(obj.toJsonString());
            if (!searchKey.equals(currentSearchKey)) {
                return;
            }
            focusPersonalLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                if (Methods.isResponseSuccessDefault(result)) {
                    hasMore = result.getNum("total") > loadedCount + pageSize;
                    JsonArray array = result.getJsonArray("publisherDetailList");
                    if (array != null && array.values.size() > 0) {
                        List<FriendItem> tempFriendItems = SearchFriendManager.parseFriendItems(array, 23);
                        if (tempFriendItems != null) {
                            new StringBuilder("SearchFocusPersonalResponse tempFriendItems.size = ").append(tempFriendItems.size());
                            remoteResults.clear();
                            remoteResults.addAll(tempFriendItems);
                            loadedCount += remoteResults.size();
                        }
                    }
                    if (listener != null) {
                        listener.onRenrenSearchSuccess(hasMore);
                    }
                } else {
                    if (listener != null) {
                        listener.onRenrenSearchFailed();
                    }
                }
            }
        }

    }

    class SearchFocusMeResponse extends INetResponse {
        private String searchKey;

        public SearchFocusMeResponse(String searchKey) {
            this.searchKey = searchKey;
        }

        /**
         * Reply for modes 9 and 12: the same flow as SearchFocusPersonalResponse, reading
         * subscriberDetailList.
         */
        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            new StringBuilder("SearchFocusMeResponse obj = ").append(obj.toJsonString());
            if (!searchKey.equals(currentSearchKey)) {
                return;
            }
            focusMeLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                if (Methods.isResponseSuccessDefault(result)) {
                    hasMore = result.getNum("total") > loadedCount + pageSize;
                    JsonArray array = result.getJsonArray("subscriberDetailList");
                    if (array != null && array.values.size() > 0) {
                        List<FriendItem> tempFriendItems = SearchFriendManager.parseFriendItems(array, 23);
                        if (tempFriendItems != null) {
                            new StringBuilder("SearchFocusPersonalResponse tempFriendItems.size = ").append(tempFriendItems.size());
                            remoteResults.clear();
                            remoteResults.addAll(tempFriendItems);
                            loadedCount += remoteResults.size();
                        }
                    }
                    if (listener != null) {
                        listener.onRenrenSearchSuccess(hasMore);
                    }
                } else {
                    if (listener != null) {
                        listener.onRenrenSearchFailed();
                    }
                }
            }
        }
    }

    class SearchLBSGroupResponse extends INetResponse {
        SearchFriendManager manager;
        /**
         * Own field like SearchAccountsResponse's: when 1 it adds the leading item and records
         * totalCount.
         */
        private int searchMode;
        private String searchKey;

        /**
         * hasMore comes from the reply's has_more flag, true only when it is 1, and an empty
         * group_list forces it false. Groups are parsed with flag 16 and laid out like accounts in
         * SearchAccountsResponse.
         */
        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            new StringBuilder("SearchLBSGroupResponse obj = ").append(obj.toJsonString());
            if (!searchKey.equals(manager.currentSearchKey)) {
                return;
            }
            manager.lbsGroupLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                new StringBuilder("SearchLBSGroupResponse ").append(result.toJsonString());
                if (Methods.isResponseSuccessDefault(result)) {
                    if (searchMode == 1) {
                        manager.totalCount = (int) result.getNum("count");
                    }
                    int hasMoreFlag = (int) result.getNum("has_more");
                    manager.hasMore = hasMoreFlag == 1;
                    JsonArray array = result.getJsonArray("group_list");
                    FriendItem item;
                    if (array != null && array.values.size() > 0) {
                        List<FriendItem> tempFriendItems = SearchFriendManager.parseFriendItems(array, 16);
                        if (tempFriendItems != null) {
                            if (manager.searchMode == 0 || manager.searchMode == 5 || manager.searchMode == 11) {
                                if (searchMode == 1) {
                                    item = new FriendItem();
                                    item.itemType = 20;
                                    tempFriendItems.add(0, item);
                                }

                                if (tempFriendItems.size() >= 4) {
                                    item = new FriendItem();
                                    item.itemType = 21;
                                    tempFriendItems.add(item);
                                }
                                manager.remoteResults.addAll(tempFriendItems);
                                manager.hasMore = false;
                            } else {
                                manager.remoteResults.clear();
                                manager.remoteResults.addAll(tempFriendItems);
                                SearchFriendManager mSearchFriendManager = this.manager;
                                mSearchFriendManager.loadedCount += manager.remoteResults.size();
                            }
                        }
                    } else {
                        manager.hasMore = false;
                    }
                    if (manager.listener != null) {
                        manager.listener.onRenrenSearchSuccess(manager.hasMore);
                    }
                } else {
                    if (manager.listener != null) {
                        manager.listener.onRenrenSearchFailed();
                    }
                }
            }
        }
    }

    class SearchPageResponse extends INetResponse {
        SearchFriendManager manager;
        private int searchMode;
        private String searchKey;

        /**
         * Parses page_list with flag 1 and lays it out like SearchAccountsResponse, its own
         * searchMode of 1 adding the leading item; hasMore compares count with loadedCount +
         * pageSize.
         */
        @Override
        public final void onValue(INetRequest request, JsonValue obj) {
            new StringBuilder("SearchPageResponse obj = ").append(obj.toJsonString());
            if (!searchKey.equals(manager.currentSearchKey)) {
                return;
            }
            manager.pageLoaded = true;
            if (obj instanceof JsonObject) {
                JsonObject result = (JsonObject) obj;
                if (Methods.isResponseSuccessDefault(result)) {
                    manager.hasMore = result.getNum("count") > manager.loadedCount + pageSize;
                    JsonArray array = result.getJsonArray("page_list");
                    FriendItem item;
                    if (array != null && array.values.size() > 0) {
                        List<FriendItem> tempFriendItems = SearchFriendManager.parseFriendItems(array, 1);
                        if (tempFriendItems != null) {
                            if (manager.searchMode == 0 || manager.searchMode == 5 || manager.searchMode == 11) {
                                if (searchMode == 1) {
                                    item = new FriendItem();
                                    item.itemType = 20;
                                    tempFriendItems.add(0, item);
                                }
                                if (tempFriendItems.size() >= 4) {
                                    item = new FriendItem();
                                    item.itemType = 21;
                                    tempFriendItems.add(item);
                                }
                                manager.remoteResults.addAll(tempFriendItems);
                                manager.hasMore = false;
                            } else {
                                manager.remoteResults.clear();
                                manager.remoteResults.addAll(tempFriendItems);
                                SearchFriendManager mSearchFriendManager = this.manager;
                                mSearchFriendManager.loadedCount += manager.remoteResults.size();
                            }
                        }
                    }
                    if (manager.listener != null) {
                        manager.listener.onRenrenSearchSuccess(manager.hasMore);
                    }
                } else {
                    if (manager.listener != null) {
                        manager.listener.onRenrenSearchFailed();
                    }
                }

            }
        }
    }

    /**
     * Told of search progress: the start callback before each searchFromNet dispatch, the success
     * or failure callback after handled search replies, and the onMyFriend pair from the
     * friend-list load.
     */
    public interface SearchFriendLoadListener {
        void onPreRenrenSearch();//do sth before search renren.com
        void onRenrenSearchSuccess(boolean hasMore);
        void onRenrenSearchFailed();//search renren.com failed
        void onMyFriendLoadSuccess();
        void onMyFriendLoadFailed();
    }

    /**
     * May be null: every call site checks it first, so without a listener results still fill the
     * lists but nobody is told.
     */
    SearchFriendLoadListener listener;

    /**
     * The search request in flight, if any.
     */
    INetRequest pendingRequest;

    /**
     * Loads the friend list in the background; the listener hears onMyFriendLoadSuccess when it
     * is there.
     */
    public final void startLoadFriends() {
        // allFriends is not cleared here and the task appends to it, so call clearAll first to
        // reload rather than add.
        ThreadUtils.execute(new LoadMyFriendsTask(this));
    }
}
