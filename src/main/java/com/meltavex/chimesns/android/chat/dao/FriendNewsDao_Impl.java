/*
 * Runs the friendNews table's SQL for FriendNewsDao through Room. The constructor sets up the
 * insert, delete, update and delete-by-uid statements once. Each write wraps its statement in a
 * transaction. Each read acquires a RoomSQLiteQuery, walks the cursor and releases both in
 * finally. bindEntity and readEntity hold the one mapping between entity fields and columns.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltavex.chimesns.android.chat.entity.FriendNewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression is needed because the adapter fields are raw types while their anonymous
 * instances are typed.
 */
@SuppressWarnings("unchecked")
public class FriendNewsDao_Impl implements FriendNewsDao {
  private final RoomDatabase __db;

  /**
   * Built on INSERT OR REPLACE, so an entity whose newsId already exists replaces that row, and
   * insertAll also updates.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriendNewsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFriendNewsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFriendNewsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FriendNewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendNewsEntity = new EntityInsertionAdapter<FriendNewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `friendNews`(`newsId`,`uid`,`name`,`headUrl`,`workInfo`,`isStar`,`isZhubo`,`content`,`shareCount`,`mode`,`type`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendNewsEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfFriendNewsEntity = new EntityDeletionOrUpdateAdapter<FriendNewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `friendNews` WHERE `newsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendNewsEntity value) {
        // A null id binds NULL, and "newsId = NULL" matches no row in SQL, so such an entity
        // deletes nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfFriendNewsEntity = new EntityDeletionOrUpdateAdapter<FriendNewsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT rolls back this statement on a constraint conflict.
        return "UPDATE OR ABORT `friendNews` SET `newsId` = ?,`uid` = ?,`name` = ?,`headUrl` = ?,`workInfo` = ?,`isStar` = ?,`isZhubo` = ?,`content` = ?,`shareCount` = ?,`mode` = ?,`type` = ?,`time` = ? WHERE `newsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendNewsEntity value) {
        // bindEntity fills parameters 1 to 12 in the SET order, and parameter 13 is the row's key.
        // Example: id 42 gives SET newsId = 42, ... WHERE newsId = 42.
        bindEntity(stmt, value);
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of a user by uid, not one news item by newsId.
        final String _query = "DELETE FROM friendNews WHERE uid = ?";
        return _query;
      }
    };
  }

  /**
   * Parameter numbers follow the column list that the INSERT and the UPDATE share, so reordering
   * either list means reordering these binds. Boxed fields bind NULL when null; primitives always
   * bind a value.
   */
  private static void bindEntity(SupportSQLiteStatement stmt, FriendNewsEntity value) {
    if (value.id == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.id);
    }
    if (value.userId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, value.userId);
    }
    if (value.userName == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.userName);
    }
    if (value.headUrl == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.headUrl);
    }
    if (value.extra == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.extra);
    }
    // Booleans are stored as 1 or 0, and readEntity reads any non-zero value as true.
    stmt.bindLong(6, value.type ? 1 : 0);
    stmt.bindLong(7, value.status ? 1 : 0);
    if (value.content == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.content);
    }
    if (value.timestamp == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.timestamp);
    }
    stmt.bindLong(10, value.unreadCount);
    stmt.bindLong(11, value.count);
    stmt.bindLong(12, value.time);
  }

  @Override
  public final long[] insertAll(final FriendNewsEntity... friendNewsEntities) {
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in the order given.
      long[] _result = __insertionAdapterOfFriendNewsEntity.insertAndReturnIdsArray(friendNewsEntities);
      // Without this call endTransaction rolls back. An exception skips it, so a failed batch
      // leaves no rows behind.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final int updateAll(final FriendNewsEntity... friendNewsEntities) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Counts the rows actually changed: updating three entities of which two exist gives 2.
      _total += __updateAdapterOfFriendNewsEntity.handleMultiple(friendNewsEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final int deleteAll(final FriendNewsEntity... friendNewsEntities) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfFriendNewsEntity.handleMultiple(friendNewsEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final void deleteById(final long userid) {
    // The statement is shared between calls. Releasing it in finally, after the transaction ends,
    // lets the next call reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, userid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public final int getCountById(final long userid) {
    final String _sql = "SELECT COUNT(*) FROM friendNews WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields a row; the 0 branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final FriendNewsEntity findByUid(final long uid) {
    // With no ORDER BY, which of a user's rows comes back is up to SQLite.
    final String _sql = "SELECT * FROM friendNews WHERE uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, uid);
    return querySingle(_statement);
  }

  @Override
  public final FriendNewsEntity findById(final long id) {
    final String _sql = "SELECT * FROM friendNews WHERE newsId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return querySingle(_statement);
  }

  @Override
  public final List<FriendNewsEntity> getAll() {
    final String _sql = "SELECT * FROM friendNews";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from the cursor's row count so the list does not grow while rows are read.
      final List<FriendNewsEntity> _result = new ArrayList<FriendNewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no row matches; the cursor is closed and the query released either way.
   */
  private FriendNewsEntity querySingle(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      if (_cursor.moveToFirst()) {
        return readEntity(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static FriendNewsEntity readEntity(Cursor _cursor) {
    final FriendNewsEntity _item = new FriendNewsEntity();
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a result
    // without one of these names fails here.
    final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("newsId");
    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
    final int _cursorIndexOfShareCount = _cursor.getColumnIndexOrThrow("shareCount");
    // Boxed fields read back as null for a NULL column; the primitive fields have no such check.
    _item.id = _cursor.isNull(_cursorIndexOfNewsId) ? null : _cursor.getLong(_cursorIndexOfNewsId);
    _item.userId = _cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getLong(_cursorIndexOfUid);
    _item.userName = _cursor.getString(_cursor.getColumnIndexOrThrow("name"));
    _item.headUrl = _cursor.getString(_cursor.getColumnIndexOrThrow("headUrl"));
    _item.extra = _cursor.getString(_cursor.getColumnIndexOrThrow("workInfo"));
    _item.type = _cursor.getInt(_cursor.getColumnIndexOrThrow("isStar")) != 0;
    _item.status = _cursor.getInt(_cursor.getColumnIndexOrThrow("isZhubo")) != 0;
    _item.content = _cursor.getString(_cursor.getColumnIndexOrThrow("content"));
    _item.timestamp = _cursor.isNull(_cursorIndexOfShareCount) ? null : _cursor.getLong(_cursorIndexOfShareCount);
    _item.unreadCount = _cursor.getInt(_cursor.getColumnIndexOrThrow("mode"));
    _item.count = _cursor.getInt(_cursor.getColumnIndexOrThrow("type"));
    _item.time = _cursor.getLong(_cursor.getColumnIndexOrThrow("time"));
    return _item;
  }
}
