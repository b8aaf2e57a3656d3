/*
 * Process-wide holder of the signed-in user's friend list and of the alphabetical index used to
 * show it. Data comes either from the local database through hasCachedFriends or from the network
 * through requestFriendList. Both paths run parseFriendList, then setFriendList, which sorts the
 * items, keeps a flat copy in allFriendItems and builds friendItems with section header rows plus
 * the index lists and maps. Callers queue ILoadFriendListRequest objects in loadRequests; while a
 * fetch is running, new requests only join the queue. The response drains the whole queue with one
 * outcome and writes the fetched list back to the database through a DB request.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class MyFriendsDataManager {

    /**
     * Sorted friends with a header item (itemType 1) inserted before each section; setFriendList
     * replaces it with a new list on each call.
     */
    public ArrayList<FriendItem> friendItems = new ArrayList<FriendItem>();
    /**
     * Sorted friends without header items, still including any items whose name is null.
     */
    public ArrayList<FriendItem> allFriendItems = new ArrayList<FriendItem>();
    /**
     * Position in friendItems of each header, as a decimal string, in step with indexTitles.
     */
    public List<String> indexPositions = new ArrayList<String>();
    /**
     * Upper-case letter or '#' for each header, in the same order as indexPositions.
     */
    public List<String> indexTitles = new ArrayList<String>();
    /**
     * Maps each header position to the map of first characters gathered for that header's section.
     */
    public Map<Integer, Map<Integer, String>> sectionIndexMap = new TreeMap<Integer, Map<Integer, String>>();
    /**
     * Working map from item position to each distinct trimmed first character of the names in the
     * current section; after buildIndex it is the last section's map.
     */
    public Map<Integer, String> sectionTitleMap = new TreeMap<Integer, String>();
    public BlockingQueue<ILoadFriendListRequest> loadRequests = new LinkedBlockingDeque<MyFriendsDataManager.ILoadFriendListRequest>();
    /**
     * Number of items passed to the last setFriendList, counted before null-name removal and
     * header insertion.
     */
    public int friendCount;
    /**
     * True from the start of a network fetch until its response handler finishes; while true,
     * requestFriendList only queues.
     */
    private boolean loading = false;
    private Context context = RenrenApplication.getContext();

    public static MyFriendsDataManager getInstance() {

        return FriendsDataManagerInstanceHolder.instance;

    }

    /**
     * Removes null-name items in place, stepping i back after each removal so the element that
     * shifted into slot i is checked too. Example: names A, null, null, B become A, B.
     */
    private static void removeNullItems(ArrayList<FriendItem> friends) {
        FriendItem item;
        for (int i = 0; i < friends.size(); i++) {
            item = friends.get(i);
            if (item.name == null) {
                friends.remove(i);
                i--;
            }
        }
    }

    /**
     * Null requests are dropped, so a caller can start a fetch without waiting for a result.
     */
    private void addLoadRequest(ILoadFriendListRequest request) {

        if (request != null) {
            loadRequests.offer(request);
        }

    }

    /**
     * Inserts header items into the sorted list in place and records where they go. The first item
     * always gets a header. After that, a header goes in where a lettered item's firstChar differs
     * from the previous item's, and a '#' header goes in where a non-letter item follows a
     * lettered one. Each insert shifts the list, so i and size both advance past the new header.
     * Example: firstChar values a, a, b become [hdr A, a, a, hdr B, b], with indexPositions "0"
     * and "3".
     */
    private void buildIndex(ArrayList<FriendItem> mFriendItems) {
        indexPositions.clear();
        indexTitles.clear();
        sectionIndexMap.clear();
        sectionTitleMap.clear();

        // Returning here leaves all four index structures empty and also keeps the last-section
        // step below from reading an empty indexPositions.
        if (mFriendItems.size() == 0) {
            return;
        }

        Methods.logDebug("", "--mFriendItems.size begin" + mFriendItems.size());
        for (int i = 0, size = mFriendItems.size(); i < size; i++) {
            if (i == 0) {
                FriendItem indexItem = new FriendItem();
                indexItem.itemType = 1;
                indexItem.firstChar = '#';
                if ('a' <= mFriendItems.get(i).firstChar
                        && mFriendItems.get(i).firstChar <= 'z') {
                    indexItem.firstChar = Character
                            .toUpperCase(mFriendItems.get(i).firstChar);
                }
                indexItem.firstChar = Character.toUpperCase(mFriendItems
                        .get(i).firstChar);
                // A first item whose extra is "@" still gets a header at position 0, but no index
                // entry and no title entry.
                if (!"@".equals(mFriendItems.get(i).extra)) {
                    indexPositions.add(String.valueOf(i));
                    indexTitles.add(String.valueOf(Character.toUpperCase(indexItem.firstChar)));
                }
                mFriendItems.add(i, indexItem);
                if (!"@".equals(mFriendItems.get(i + 1).extra)) {
                    String firstChar = String.valueOf(mFriendItems
                            .get(i + 1).name.trim().charAt(0));
                    if (!sectionTitleMap.containsValue(firstChar)) {
                        sectionTitleMap.put(i + 1, firstChar);
                    }
                }
                i++;
                size++;
            } else {
                if ('a' <= mFriendItems.get(i).firstChar
                        && mFriendItems.get(i).firstChar <= 'z') {
                    if (mFriendItems.get(i).firstChar != mFriendItems.get(
                            i - 1).firstChar) {
                        FriendItem indexItem = new FriendItem();
                        indexItem.firstChar = Character
                                .toUpperCase(mFriendItems.get(i).firstChar);
                        indexItem.itemType = 1;
                        // Copied because sectionTitleMap is cleared and reused for the next
                        // section right after.
                        TreeMap<Integer, String> tempMap = new TreeMap<>(sectionTitleMap);
                        sectionIndexMap.put(Integer.parseInt(indexPositions
                                .get(indexPositions.size() - 1)), tempMap);
                        sectionTitleMap.clear();
                        indexPositions.add(String.valueOf(i));
                        indexTitles.add(String.valueOf(indexItem.firstChar));
                        mFriendItems.add(i, indexItem);

                        // After the header insert the current item sits at i + 1, so its title
                        // entry is keyed there.
                        String firstChar = String.valueOf(mFriendItems
                                .get(i + 1).name.trim().charAt(0));

                        if (!sectionTitleMap.containsValue(firstChar)) {
                            sectionTitleMap.put(i + 1, firstChar);
                        }
                        i++;
                        size++;
                    } else {
                        String firstChar = String.valueOf(mFriendItems
                                .get(i).name.trim().charAt(0));
                        if (!sectionTitleMap.containsValue(firstChar)) {
                            sectionTitleMap.put(i, firstChar);
                        }
                    }
                } else if ('a' <= mFriendItems.get(i - 1).firstChar
                        && mFriendItems.get(i - 1).firstChar <= 'z') {
                    FriendItem indexItem = new FriendItem();
                    indexItem.firstChar = '#';
                    indexItem.itemType = 1;
                    TreeMap<Integer, String> tempMap = new TreeMap<>(sectionTitleMap);
                    sectionIndexMap.put(
                            Integer.parseInt(indexPositions
                                    .get(indexPositions.size() - 1)), tempMap);
                    sectionTitleMap.clear();
                    indexPositions.add(String.valueOf(i));
                    indexTitles.add(String.valueOf(Character.toUpperCase(indexItem.firstChar)));
                    mFriendItems.add(i, indexItem);
                    i++;
                    size++;
                }
            }
        }

        // Collect the first characters of the items in the last section
        int pos = Integer.parseInt(indexPositions.get(indexPositions.size() - 1));
        // Starts after the last header, so the header item itself gets no title entry.
        for (int i = pos + 1; i < mFriendItems.size(); i++) {
            String firstChar = String.valueOf(mFriendItems
                    .get(i).name.trim().charAt(0));
            if (!sectionTitleMap.containsValue(firstChar)) {
                sectionTitleMap.put(i, firstChar);
            }
        }

        // Stored without copying, so the last entry in sectionIndexMap and sectionTitleMap are the
        // same map object.
        sectionIndexMap.put(pos, sectionTitleMap);
        Methods.logDebug("", "--mFriendItems.size end" + mFriendItems.size());
    }

    /**
     * Sorts in place with PinyinSearch.compareSearchItems, so the caller's list changes order.
     */
    private void sortFriends(List<FriendItem> dataList) {
        if (dataList.size() == 0) {
            return;
        }
        Collections.sort(dataList, new Comparator<FriendItem>() {

            @Override
            public int compare(FriendItem lhs, FriendItem rhs) {
                int result = PinyinSearch.compareSearchItems(lhs, rhs);
                return result;
            }
        });
    }

    /**
     * Reads stored friends, parses them and, when any survive parsing, installs them with
     * setFriendList. Returns an empty list when the store holds none, or null when parsing keeps
     * no items.
     */
    private List<FriendItem> loadFriendsFromDb() {
        List<FriendItem> friends = new ArrayList<FriendItem>();
        JsonArray json = FriendDaoManager.getInstance().getFriendsJson();
        if (json.values.size() > 0) {
            friends = parseFriendList(json);
            if (friends != null && friends.size() > 0) {
                setFriendList(friends);
            }
        }
        return friends;
    }

    private MyFriendsDataManager() {

    }

    /**
     * Queues request, then starts a fetch unless one is already running; returns the new
     * INetRequest, or null when the request only joined the queue.
     */
    public final INetRequest requestFriendList(
            ILoadFriendListRequest request) {

        addLoadRequest(request);
        if (loading) {
            return null;
        } else {

            return fetchFriendListFromNet();

        }

    }

    /**
     * Parses each object with FriendFactory.parseFriend, drops type 2 items, then fills in pinyin
     * and firstChar. Null input, or nothing left after filtering, installs an empty list and
     * returns null. Otherwise the caller gets the unsorted list and must pass it to setFriendList
     * itself.
     */
    public final List<FriendItem> parseFriendList(JsonArray jsonArray) {
        List<FriendItem> mFriendItems = null;
        if (jsonArray == null) {
            setFriendList(new LinkedList<FriendItem>());
            return mFriendItems;
        }
        int arraySize = jsonArray.values.size();
        mFriendItems = new LinkedList<FriendItem>();
        for (int i = 0; i < arraySize; i++) {
            FriendItem friend = FriendFactory.parseFriend(
                    (JsonObject) jsonArray.get(i), 0);
            if (friend.type != 2) {
                mFriendItems.add(friend);
            }
        }
        if (mFriendItems.size() == 0) {
            setFriendList(mFriendItems);
            return null;
        }

        // The array is emptied after parsing, so callers cannot read jsonArray again afterwards.
        jsonArray.values.removeAllElements();

        for (int i = 0; i < mFriendItems.size(); i++) {
            FriendItem item = mFriendItems.get(i);
            PinyinUtils.updatePinyin(item);
            item.firstChar = PinyinUtils.firstLetter(item.extra);
            // Names that do not start with a letter are grouped under '#', the same symbol
            // buildIndex uses for its non-letter header.
            if (!PinyinUtils.isLetter(item.firstChar)) {
                item.firstChar = '#';
                item.extra = "~";
            }
        }

        return mFriendItems;
    }

    /**
     * Sorts items in place, then builds friendItems from a copy with null names removed and
     * headers added. Example: three named friends starting a, a, b give friendCount 3,
     * allFriendItems of 3 and friendItems of 5.
     */
    public final void setFriendList(List<FriendItem> items) {

        synchronized (friendItems) {
            friendCount = items.size();
            sortFriends(items);
            allFriendItems = new ArrayList<FriendItem>(items);
            ArrayList<FriendItem> temp = new ArrayList<FriendItem>(items);
            removeNullItems(temp);
            buildIndex(temp);
            friendItems = new ArrayList<FriendItem>(temp);
            temp.clear();
        }

    }

    /**
     * Returns the same map object that buildIndex clears and refills, so callers see later
     * rebuilds.
     */
    public final Map<Integer, Map<Integer, String>> getSectionIndexMap() {
        synchronized (sectionIndexMap) {
            return sectionIndexMap;
        }
    }

    public final List<String> getIndexPositions() {
        synchronized (indexPositions) {
            return indexPositions;
        }
    }

    public final List<String> getIndexTitles() {
        synchronized (indexTitles) {
            return indexTitles;
        }
    }

    /**
     * When the store holds friends, this check also parses them and installs them into this
     * manager.
     */
    public final boolean hasCachedFriends() {

        List<FriendItem> friends = loadFriendsFromDb();
        return friends != null && friends.size() > 0;

    }

    /**
     * Marks loading, then builds a response handler and passes it to
     * FriendHttpService.getAllFriendsRequest for the signed-in user. The handler gives every
     * queued request one outcome. A JsonObject that is not a success gives onLoadFailed. A missing
     * or empty friend_list, or a non-object value, gives onLoadEmpty. Anything else gives
     * onLoaded. loading is cleared at the end of the handler.
     */
    public final INetRequest fetchFriendListFromNet() {
        loading = true;
        INetResponse response = new INetResponse() {

            @Override
            public final void onValue(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject json = (JsonObject) value;
                    new StringBuilder("getFriendListFromNet response = ")
                            .append(value.toJsonString());

                    if (!Methods.isResponseSuccessDefault(json)) {
                        while (loadRequests != null && loadRequests.size() > 0) {
                            ILoadFriendListRequest loadRequest = loadRequests.poll();
                            if (loadRequest != null) {
                                loadRequest.onLoadFailed();
                            }
                        }
                    } else {
                        JsonArray jsonArray = json.getJsonArray("friend_list");
                        // An empty server list still clears the stored table and installs an empty
                        // list, so cached friends from earlier do not survive.
                        if (jsonArray == null || jsonArray.values.size() <= 0) {

                            PinyinUtils.init();
                            final List<FriendItem> friendItems = new ArrayList<FriendItem>();
                            DBEvent.sendDbRequest(new NoArgDBRequest() {

                                @Override
                                public void dbOperation() {
                                    FriendDaoManager.getInstance().clearFriends();

                                    List<FriendItem> insertFriendItems = new ArrayList<FriendItem>(
                                            friendItems);
                                    if (insertFriendItems.size() > 0) {
                                        FriendDaoManager.getInstance().insertFriends(insertFriendItems);
                                    }
                                }
                            });

                            setFriendList(friendItems);
                            while (loadRequests != null
                                    && loadRequests.size() > 0) {
                                ILoadFriendListRequest loadRequest = loadRequests
                                        .poll();
                                if (loadRequest != null) {
                                    loadRequest.onLoadEmpty();
                                }
                            }

                        } else {
                            // If parsing filters out every item, parseFriendList has already
                            // installed an empty list and nothing is written to the store, yet
                            // queued requests still get onLoaded.
                            List<FriendItem> friends = parseFriendList(jsonArray);
                            if (friends != null && friends.size() > 0) {
                                final List<FriendItem> friendItems = friends;
                                DBEvent.sendDbRequest(new NoArgDBRequest() {

                                    @Override
                                    public void dbOperation() {
                                        FriendDaoManager.getInstance().clearFriends();

                                        List<FriendItem> insertFriendItems = new ArrayList<FriendItem>(
                                                friendItems);
                                        if (insertFriendItems.size() > 0) {
                                            FriendDaoManager.getInstance().insertFriends(
                                                    insertFriendItems);
                                        }
                                    }
                                });


                                setFriendList(friends);
                                PinyinUtils.init();
                            }

                            while (loadRequests != null
                                    && loadRequests.size() > 0) {
                                ILoadFriendListRequest loadRequest = loadRequests
                                        .poll();
                                if (loadRequest != null) {
                                    // Passes the field friendItems, which is the list with header
                                    // items that setFriendList built, not the parsed list.
                                    loadRequest.onLoaded(friendItems);
                                }
                            }
                        }
                    }

                } else {
                    while (loadRequests != null && loadRequests.size() > 0) {
                        ILoadFriendListRequest loadRequest = loadRequests.poll();
                        if (loadRequest != null) {
                            loadRequest.onLoadEmpty();
                        }
                    }
                }
                loading = false;
            }

        };

        return FriendHttpService.getAllFriendsRequest(
                Variables.userId, response, false);

    }

    /**
     * Holder-class idiom: the instance is created when this class is first initialised, which
     * happens on the first getInstance call.
     */
    static class FriendsDataManagerInstanceHolder {

        public static MyFriendsDataManager instance = new MyFriendsDataManager();

        private FriendsDataManagerInstanceHolder() {
        }

    }

    /**
     * Each queued request gets exactly one of these three calls per response.
     */
    public interface ILoadFriendListRequest {
        public void onLoaded(List<FriendItem> friendItems);

        public void onLoadEmpty();

        public void onLoadFailed();
    }

}
