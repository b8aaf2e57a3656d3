package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.entity.FriendUnReadNewsEntity;
import com.meltavex.chimesns.android.database.DbUtils;

/**
 * Unread friend-news marks of the current account, kept in the friendUnReadNews table.
 */
public class FriendUnReadNewsDaoManager {

    /**
     * Removes the mark for this user and type and returns how many marks were removed.
     */
    public static int countUnRead(long userId, int type) {
        return DbUtils.getUserDataBase().getFriendUnReadNewsDao().countUnRead(userId, type);
    }

    /**
     * Stores a mark for this user and type and returns how many marks were stored.
     */
    public static int addUnRead(long userId, int type) {
        long[] ids = DbUtils.getUserDataBase().getFriendUnReadNewsDao()
                .insert(new FriendUnReadNewsEntity(userId, type));
        return ids.length;
    }

    public void clearAll() {
        DbUtils.getUserDataBase().getFriendUnReadNewsDao().clearUnRead();
    }

    public static volatile FriendUnReadNewsDaoManager instance = null;

    private FriendUnReadNewsDaoManager() {

    }

    public static FriendUnReadNewsDaoManager getInstance() {
        if (instance == null) {
            synchronized (FriendUnReadNewsDaoManager.class) {
                if (instance == null) {
                    instance = new FriendUnReadNewsDaoManager();
                }
            }
        }
        return instance;
    }
}
