/*
 * Declares the atFreqFriend store: bulk insert returning row ids, and delete all rows.
 */
package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.entity.AtFreqFriendEntity;

public interface AtFreqFriendDao {
    //插入
    long[] insertAll(AtFreqFriendEntity... atFreqFriendEntity);

    void deleteAll();
}
