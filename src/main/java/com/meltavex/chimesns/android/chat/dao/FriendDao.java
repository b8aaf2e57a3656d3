/*
 * Declares friend entity storage: bulk insert, fetch all, count by uid, and delete all.
 */
package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.entity.FriendEntity;

import java.util.List;

public interface FriendDao {
    //插入
    long[] insertAll(FriendEntity... friendEntity);

    //查询所有的好友列表
    List<FriendEntity> getAll();

    int countByUid(long uid);
    void deleteAll();
}
