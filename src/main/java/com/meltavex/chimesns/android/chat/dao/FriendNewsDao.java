/*
 * Declares bulk insert, update and delete of FriendNewsEntity values, deletion and counting by a
 * user id, lookups by uid or by id, and a full listing.
 */
package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.entity.FriendNewsEntity;

import java.util.List;

public interface FriendNewsDao {

    long[] insertAll(FriendNewsEntity... friendNewsEntities);

    int updateAll(FriendNewsEntity... friendNewsEntities);

    int deleteAll(FriendNewsEntity... friendNewsEntities);

    void deleteById(long userid);

    int getCountById(long userid);

    FriendNewsEntity findByUid(long uid);

    FriendNewsEntity findById(long id);

    List<FriendNewsEntity> getAll();
}
