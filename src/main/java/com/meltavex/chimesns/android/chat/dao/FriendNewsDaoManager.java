/*
 * Copies friend news between NewsFriendItem objects and FriendNewsEntity rows in the user
 * database, reaching the DAO each time through DbUtils.getUserDataBase(). Saving turns the item's
 * string type and int status into booleans, and loading turns them back into "1"/"0" and 1/0.
 * Loading also derives a relation status from the count field and raises two high-water marks:
 * Variables.lastActiveTime and a per-user long in shared preferences. All work is done in static
 * methods, and the singleton instance holds no state.
 */
package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.chat.entity.FriendNewsEntity;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FriendNewsDaoManager {


    /**
     * The id arrives as a string and goes through Long.parseLong, so a null or non-numeric value
     * throws NumberFormatException before the database is touched.
     */
    public static void deleteNewsById(String id) {
        DbUtils.getUserDataBase().
                getFriendNewsDao().deleteById(Long.parseLong(id));

    }

    /**
     * 删除一条新鲜事
     */
    public static long deleteNews(long userId) {
        // Looks the row up by user id, deletes it and returns the row's own id. When no row
        // matches, it returns 0 and deletes nothing.
        FriendNewsEntity entity = DbUtils.getUserDataBase().
                getFriendNewsDao().findByUid(userId);
        if (entity == null) {
            return 0;
        }
        long newsId = entity.id;
        DbUtils.getUserDataBase().getFriendNewsDao().deleteAll(entity);
        return newsId;
    }

    public static void saveNews(NewsFriendItem item) {
        long userId = item.userId;
        // The row whose id equals this item's user id is removed first, and then the new row is
        // inserted.
        FriendNewsDaoManager.deleteNewsById(userId + "");
        Vector<FriendNewsEntity> friendnewslist = new Vector<FriendNewsEntity>();
        FriendNewsEntity entity;
        // Only type "1" stores true, and only status 1 stores true. For example, status 2 is
        // stored as false and loads back as 0.
        entity = new FriendNewsEntity(Long.valueOf(item.newsId), item.userId, item.userName, item.headUrl, item.extra,
                ("1".equals(item.type)), (item.status == 1), item.content, item.timestamp, item.unreadCount, item.count, item.time);
        friendnewslist.add(entity);
        // insertAll takes an array, so the one-element Vector is copied into an array of matching
        // size.
        FriendNewsEntity[] newsArray = new FriendNewsEntity[friendnewslist.size()];
        friendnewslist.copyInto(newsArray);
        DbUtils.getUserDataBase().
                getFriendNewsDao().insertAll(newsArray);
    }

    /**
     * All items go in one insertAll call, and an empty list passes an empty array. Unlike
     * saveNews, nothing is deleted beforehand.
     */
    public static void saveNewsList(ArrayList<NewsFriendItem> listNews) {
        Vector<FriendNewsEntity> friendnewslist = new Vector<FriendNewsEntity>();
        FriendNewsEntity entity;
        for (NewsFriendItem item : listNews) {
            entity = new FriendNewsEntity(Long.valueOf(item.newsId), item.userId, item.userName, item.headUrl, item.extra,
                    ("1".equals(item.type)), (item.status == 1), item.content, item.timestamp, item.unreadCount, item.count, item.time);
            friendnewslist.add(entity);
        }
        FriendNewsEntity[] newsArray = new FriendNewsEntity[friendnewslist.size()];
        friendnewslist.copyInto(newsArray);
        DbUtils.getUserDataBase().
                getFriendNewsDao().insertAll(newsArray);
    }

    /**
     * Finds the row by id, zeroes its unread count and returns what updateAll returns, or 0 when
     * no row is found.
     */
    public static int markNewsRead(long userId) {
        FriendNewsEntity entity = DbUtils.getUserDataBase().
                getFriendNewsDao().findById(userId);
        if (entity == null) {
            return 0;
        }
        entity.unreadCount = 0;
        return DbUtils.getUserDataBase().
                getFriendNewsDao().updateAll(entity);

    }

    /**
     * Items follow getAll's order, and an empty table yields an empty list. Each row also feeds
     * the two high-water marks below.
     */
    public static ArrayList<NewsFriendItem> loadNews() {
        ArrayList<NewsFriendItem> newsContactList = new ArrayList<NewsFriendItem>();
        List<FriendNewsEntity> friendNewsEntityList = DbUtils.getUserDataBase().
                getFriendNewsDao().getAll();
        FriendNewsEntity entity;
        NewsFriendItem item;
        if (friendNewsEntityList.size() > 0) {
            for (int i = 0; i < friendNewsEntityList.size(); i++) {
                entity = friendNewsEntityList.get(i);
                item = new NewsFriendItem();
                item.setNewsId(entity.id);
                item.userId = entity.userId;
                item.userName = entity.userName;
                item.type = entity.type ? "1" : "0";
                item.timestamp = entity.timestamp;
                item.headUrl = entity.headUrl;
                item.extra = entity.extra;
                item.unreadCount = entity.unreadCount;
                item.content = entity.content;
                item.count = entity.count;
                item.time = entity.time;
                item.status = entity.status ? 1 : 0;
                // map the stored code to a relation status
                if (entity.count == 256) {
                    item.relationStatus = RelationStatus.APPLY_WATCHED;
                } else if (entity.count == 581) {
                    item.relationStatus = RelationStatus.NO_WATCH;
                } else if (entity.count == 1089) {
                    item.relationStatus = RelationStatus.SINGLE_WATCHED;
                }
                // relationStatus keeps the item's default when count is not 256, 581 or 1089.
                newsContactList.add(item);
                // Keeps Variables.lastActiveTime at the largest time seen and never lowers it.
                if (Variables.lastActiveTime < entity.time) {
                    Variables.lastActiveTime = entity.time;
                }
                // The key joins the current Variables.userId with a string resource, and the
                // stored value only rises to the largest row userId, read as 0 when unset.
                if (SharedPrefHelper.getLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_start_nid), 0L) < entity.userId) {
                    SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_start_nid), entity.userId);

                }
            }
        }
        return newsContactList;
    }

    /**
     * Returns 1 when a row exists with count 581 and a positive newsId, which findNews sets from
     * userId; for example, userId 42 with count 581 gives 1. Otherwise it returns the DAO's count
     * for that id.
     */
    public static int getNewsState(long userId) {
        NewsFriendItem item = FriendNewsDaoManager.findNews(userId);
        if (item != null) {
            if (item.newsId > 0 && item.count == 581) {
                return 1;
            }

        }
        return FriendNewsDaoManager.getNewsCount(userId);
    }

    public static int getNewsCount(long userId) {
        return DbUtils.getUserDataBase().
                getFriendNewsDao().getCountById(userId);
    }

    /**
     * Returns null when no row exists. newsId is set from the userId argument, and relationStatus
     * is left unset, unlike loadNews.
     */
    public static NewsFriendItem findNews(long userId) {
        FriendNewsEntity entity = DbUtils.getUserDataBase().
                getFriendNewsDao().findById(userId);
        if (entity != null) {
            NewsFriendItem item = new NewsFriendItem();
            item.setNewsId(userId);
            item.userId = entity.userId;
            item.userName = entity.userName;
            item.timestamp = entity.timestamp;
            item.headUrl = entity.headUrl;
            item.extra = entity.extra;
            item.type = entity.type ? "1" : "0";
            item.unreadCount = entity.unreadCount;
            item.content = entity.content;
            item.count = entity.count;
            item.time = entity.time;
            item.status = entity.status ? 1 : 0;
            return item;
        }
        return null;
    }

    public static volatile FriendNewsDaoManager instance = null;

    private FriendNewsDaoManager() {

    }


    /**
     * The second null check inside the class lock, together with the volatile field, means
     * concurrent first calls create one instance.
     */
    public static FriendNewsDaoManager getInstance() {
        if (instance == null) {
            synchronized (FriendNewsDaoManager.class) {
                if (instance == null) {
                    instance = new FriendNewsDaoManager();
                }
            }
        }
        return instance;
    }
}
