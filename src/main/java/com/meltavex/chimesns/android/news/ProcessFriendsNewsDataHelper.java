/*
 * Turns a friends news response into stored records. saveFriendsNews walks news_list from its last
 * entry to its first. Entries of type 1088 become NewsItems written through NewsDAO. Types 256,
 * 581 and 1089 become NewsFriendItems merged into the static NewFriendsFragment.friendsItems list
 * and then saved through FriendNewsDaoManager: new items in one batch, replaced items one by one.
 * The same pass stores the first entry's id in shared preferences and raises
 * Variables.lastActiveTime. syncUnreadFriendCount computes a net change in a friend's unread count
 * using FriendUnReadNewsDaoManager.
 */
package com.meltavex.chimesns.android.news;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.NewsFactory;
import com.meltavex.chimesns.android.chat.dao.DAOFactory;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.chat.dao.FriendUnReadNewsDaoManager;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.chat.exception.NotFoundDAOException;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonNum;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendFactory;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.NewFriendsFragment;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;

public class ProcessFriendsNewsDataHelper {

    /**
     * Returns the one shared instance. saveFriendsNews locks on it, so calls made through it run
     * one at a time.
     */
    public static ProcessFriendsNewsDataHelper getInstance() {
        return Singleton.instance;
    }

    static class Singleton {
        public static final ProcessFriendsNewsDataHelper instance = new ProcessFriendsNewsDataHelper();

        private Singleton() {
        }
    }

    /**
     * Locks on the singleton and on the static friendsItems list, which NewFriendsFragment also
     * locks around its own edits. jsonObject must be non-null. Data without a news_list key is ignored.
     */
    public final void saveFriendsNews(JsonObject jsonObject) {
        // The two locks are always taken in this order, singleton then list. Other code that holds
        // both must use the same order, or the two can deadlock.
        synchronized (this) {
        synchronized (NewFriendsFragment.friendsItems) {
            // An empty object, or one without news_list, returns before any list, preference or
            // database is touched.
            if (jsonObject.data.size() <= 0 || !jsonObject.containsKey("news_list"))
                return;
            JsonArray news_list = jsonObject.getJsonArray("news_list");
            Methods.logDebug("greetqbb", "insert db data:" + news_list.toJsonString());
            if (news_list != null && news_list.data.size() > 0) {
                final int listSize = news_list.data.size();
                // arr is filled by copyInto and read as arr[i] in the non-1088 branch, using the
                // same index as news_list.get(i).
                final JsonObject[] arr = new JsonObject[listSize];
                news_list.copyInto(arr);

                ArrayList<NewsFriendItem> tempAdd = new ArrayList<NewsFriendItem>();
                ArrayList<NewsFriendItem> tempUpdate = new ArrayList<NewsFriendItem>();
                ArrayList<NewsItem> newsListItems = new ArrayList<NewsItem>();
                ArrayList<NewsItem> watchedItems = new ArrayList<NewsItem>();
                Methods.logDebug("watchqbb", "NewFriendsFragment.friendsItems before: " + NewFriendsFragment.friendsItems.toString());
                // Walking from the end while prepending new items keeps the response order at the
                // head of friendsItems. For news_list [A, B, C] with no matches, C goes in first,
                // then B in front of it, then A, giving [A, B, C, ...].
                for (int i = listSize - 1; i >= 0; i--) {
                    JsonObject resultR = (JsonObject) news_list.get(i);
                    // Only index 0, processed last, supplies the stored start id: the first
                    // element of its id array, saved as a long. The key combines the user id with
                    // a string resource, so each user gets a separate value.
                    if (i == 0) {
                        JsonArray idJsonArray = resultR.getJsonArray("id");
                        if (idJsonArray != null && idJsonArray.data.size() > 0) {
                            JsonNum num = (JsonNum) idJsonArray.get(0);
                            SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_start_nid), Long.parseLong(num.toString()));
                        }
                    }
                    Methods.logDebug("greetqbb", "insert db data type:" + resultR.getNum("type"));
                    // Type 1088 entries skip the friend list and the lastActiveTime update and are
                    // only queued for NewsDAO.
                    if (resultR.getNum("type") == 1088L) {
                        newsListItems.add(NewsFactory.fromJson(resultR));
                    } else {
                        JsonObject result = arr[i];

                        NewsFriendItem nItem = new NewsFriendItem();
                        int type = (int)result.getNum("type");
                        long nid = NewsFactory.getLastId(result);
                        long timestamp = result.getNum("time");
                        // Types 256 and 1089 fill nItem from the same FriendItem fields and differ
                        // only in relationStatus: APPLY_WATCHED for 256, SINGLE_WATCHED for 1089.
                        // count holds the type number, and the merge below matches on it.
                        if (type == 256) {
                            FriendItem fItem = FriendFactory.parseNewFriend(result);
                            nItem.setNewsId(nid);
                            nItem.unreadCount = 0;
                            nItem.content = fItem.description;
                            nItem.timestamp = fItem.timestamp;
                            nItem.userId = fItem.userId;
                            nItem.userName = fItem.name;
                            nItem.headUrl = fItem.headUrl;
                            nItem.extra = fItem.workInfo;
                            nItem.count = 256;
                            nItem.relationStatus = RelationStatus.APPLY_WATCHED;
                            nItem.time = timestamp;
                            // isStar is stored as type "1" or "0", and isRedHost as status 6 or 0.
                            nItem.type = fItem.isStar ? "1" : "0";
                            if (fItem.isRedHost) {
                                nItem.status = 6;
                            } else {
                                nItem.status = 0;
                            }
                        } else if (type == 581) {
                            nItem.setNewsId(nid);
                            nItem.unreadCount = 0;
                            nItem.content = result.getString("title") == null ? "" : result.getString("title");
                            nItem.timestamp = 0L;
                            nItem.userId = Long.parseLong(NewsFactory.joinValues(result
                                    .getJsonArray("user_id")));
                            nItem.userName = NewsFactory.joinValues(result.getJsonArray("user_name"));
                            // An empty or missing user name is replaced by a fixed string
                            // resource.
                            if (TextUtils.isEmpty(nItem.userName)) {
                                nItem.userName = RenrenApplication.getContext().getResources()
                                        .getString(R.string.FriendFactory_java_1);
                            }
                            nItem.headUrl = NewsFactory.joinValues(result.getJsonArray("head_url"));
                            nItem.count = 581;
                            nItem.relationStatus = RelationStatus.NO_WATCH;
                            nItem.time = timestamp;
                        } else if (type == 1089) {

                            FriendItem fItem = FriendFactory.parseNewFriend(result);
                            nItem.setNewsId(nid);
                            nItem.unreadCount = 0;
                            nItem.content = fItem.description;
                            nItem.type = fItem.isStar ? "1" : "0";
                            if (fItem.isRedHost) {
                                nItem.status = 6;
                            } else {
                                nItem.status = 0;
                            }
                            nItem.timestamp = fItem.timestamp;
                            nItem.userId = fItem.userId;
                            nItem.userName = fItem.name;
                            nItem.headUrl = fItem.headUrl;
                            nItem.extra = fItem.workInfo;
                            nItem.count = type;
                            nItem.relationStatus = RelationStatus.SINGLE_WATCHED;
                            nItem.time = timestamp;
                        }
                        // This runs for every non-1088 entry, including types not handled above,
                        // so lastActiveTime ends at the largest time in the batch, or stays put if
                        // it was already higher.
                        if (Variables.lastActiveTime < timestamp) {
                            Variables.lastActiveTime = timestamp;
                        }

                        nItem.source = "新的朋友";
                        // Items whose userId is still null are left out of both friend lists and
                        // out of both save queues.
                        if (nItem.userId != null) {
                            // 推荐好友栏
                            if (nItem.count == 581) {
                                // Each 581 item is appended here without the user-and-type match
                                // that friendsItems gets below.
                                NewFriendsFragment.mRecommendFriendsItems.add(nItem);
                            }

                            if (nItem.count == 256) {
                                nItem.userId.longValue();
                            }

                            // Replace an existing entry with the same user and type, otherwise prepend
                            boolean needInsert = true;
                            // A match needs both the same userId and the same count, so one user
                            // can have separate entries, for example one for 256 and one for 1089.
                            for (int j = 0; j < NewFriendsFragment.friendsItems.size(); j++) {
                                NewsFriendItem item = NewFriendsFragment.friendsItems.get(j);
                                if (nItem.userId.equals(item.userId)
                                        && nItem.count == item.count) {
                                    tempUpdate.add(nItem);
                                    NewFriendsFragment.friendsItems.set(j, nItem);
                                    needInsert = false;
                                    break;
                                }
                            }
                            if (needInsert) {
                                NewFriendsFragment.friendsItems.add(0, nItem);
                                tempAdd.add(nItem);
                            }
                        }
                    }
                }
                Methods.logDebug("watchqbb",
                        "NewFriendsFragment.friendsItems after: " + NewFriendsFragment.friendsItems.toString());
                Methods.logDebug("watchqbb", "tempAdd: " + tempAdd.toString());
                Methods.logDebug("watchqbb", "tempUpdate: " + tempUpdate.toString());

                // New items are saved in one saveNewsList call. Replaced items go through saveNews
                // one at a time.
                if (tempAdd.size() > 0) {
                    FriendNewsDaoManager.getInstance().saveNewsList(tempAdd);
                }
                if (tempUpdate.size() > 0) {
                    Iterator<NewsFriendItem> iterator = tempUpdate.iterator();
                    while (iterator.hasNext()) {
                        FriendNewsDaoManager.getInstance().saveNews(iterator.next());
                    }
                }

                int insertnewsListItems = newsListItems.size();
                if (insertnewsListItems > 0) {
                    Methods.logDebug("watchqbb", "insert db watchedList.size():" + watchedItems.size());
                    try {
                        // If getDAO throws NotFoundDAOException, insertNews is skipped and the
                        // queued 1088 items are not stored.
                        DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
                        NewsDAO.insertNews(newsListItems, RenrenApplication.getContext());
                    } catch (NotFoundDAOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        }
    }

    /**
     * Returns the net change in unread friend news: minus the positive count from countUnRead,
     * plus the positive count from addUnRead. For example, delCount 3 and toAddCount 5 give -3 + 5
     * = 2, and delCount 0 with toAddCount 0 gives 0.
     */
    public static int syncUnreadFriendCount(JsonObject jsonObject) {
        FriendUnReadNewsDaoManager.getInstance();
        FriendItem item = FriendFactory.parseNewFriend(jsonObject);
        int toAddCount = 0;
        int addCount = 0;

        try {
            // If getDAO throws, neither count is taken, both stay at 0, and the method returns 0.
            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.UNREAD_NEWS_FRIEND);
            int delCount = FriendUnReadNewsDaoManager.countUnRead(item.userId, item.unreadCount);
            if (delCount > 0) {
                addCount = 0 - delCount;
            } else {
                addCount = 0;
            }
            Methods.logDebug("ProcessFriendsNewsDataHelper", "delCount = " + delCount);

            toAddCount = FriendUnReadNewsDaoManager.addUnRead(item.userId, item.unreadCount);

        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        if (toAddCount > 0) {
            addCount = addCount + toAddCount;
        }
        Methods.logDebug("ProcessFriendsNewsDataHelper", "toAddCount = " + addCount);
        return addCount;
    }
}
