package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.entity.FriendUnReadNewsEntity;

/**
 * Access to the friendUnReadNews table. countUnRead deletes the matching row and returns how many
 * rows it removed.
 */
public interface FriendUnReadNewsDao {

    long[] insert(FriendUnReadNewsEntity... entities);

    int countUnRead(long uid, int type);

    void clearUnRead();
}
