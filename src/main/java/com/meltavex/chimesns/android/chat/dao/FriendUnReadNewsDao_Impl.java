/*
 * Implements the friend-unread-news DAO on a Room database. The constructor builds one reusable
 * statement per operation, and each public method runs its statement inside a transaction on the
 * shared database. The entity field uid maps to column uid, and unreadCount maps to column type.
 * Shared statements are acquired before the transaction and released in finally, so a failing
 * statement still ends the transaction and hands the statement back for reuse.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.meltavex.chimesns.android.chat.entity.FriendUnReadNewsEntity;

@SuppressWarnings("unchecked")
public class FriendUnReadNewsDao_Impl implements FriendUnReadNewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFriendUnReadNewsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFriendUnReadNewsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFriendUnReadNewsEntity;

  private final SharedSQLiteStatement __preparedStmtOfCountUnRead;

  private final SharedSQLiteStatement __preparedStmtOfClearUnRead;

  public FriendUnReadNewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row that conflicts on a unique constraint instead of failing.
    // Null fields bind as SQL NULL.
    this.__insertionAdapterOfFriendUnReadNewsEntity = new EntityInsertionAdapter<FriendUnReadNewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `friendUnReadNews`(`uid`,`type`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendUnReadNewsEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }

        // unreadCount is written into the column named type; the update adapter below uses the
        // same mapping.
        if (value.unreadCount == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.unreadCount);
        }
      }
    };
    // Deletes by uid alone. A null uid binds NULL, and since "= NULL" is never true in SQL, such
    // an entity deletes nothing.
    this.__deletionAdapterOfFriendUnReadNewsEntity = new EntityDeletionOrUpdateAdapter<FriendUnReadNewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `friendUnReadNews` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendUnReadNewsEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
      }
    };
    // uid is bound twice: slot 1 sets the new value and slot 3 picks the row. An update therefore
    // never moves a row to another uid. OR ABORT makes a constraint conflict fail the statement.
    this.__updateAdapterOfFriendUnReadNewsEntity = new EntityDeletionOrUpdateAdapter<FriendUnReadNewsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `friendUnReadNews` SET `uid` = ?,`type` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendUnReadNewsEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }

        if (value.unreadCount == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.unreadCount);
        }

        if (value.uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.uid);
        }
      }
    };
    this.__preparedStmtOfCountUnRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friendUnReadNews WHERE uid = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friendUnReadNews";
        return _query;
      }
    };
  }

  /**
   * Inserts all entities in one transaction and returns their row ids in argument order. If any
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls the whole batch
   * back.
   */
  @Override
  public final long[] insert(final FriendUnReadNewsEntity... entities) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfFriendUnReadNewsEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes, rather than reads, the rows whose uid and type both match, and returns how many were
   * removed; for example it returns 0 when nothing matches.
   */
  @Override
  public final int countUnRead(long uid, int type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfCountUnRead.acquire();
    __db.beginTransaction();
    try {
      // Bind indexes are 1-based and follow the order of the placeholders, uid first and then
      // type.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, uid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, type);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfCountUnRead.release(_stmt);
    }
  }

  /**
   * Deletes every row of the table in one transaction and discards the count of removed rows.
   */
  @Override
  public final void clearUnRead() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnRead.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnRead.release(_stmt);
    }
  }
}
