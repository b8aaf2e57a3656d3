/*
 * Room DAO for the atFreqFriend table, holding prepared statements for insert-or-replace, delete
 * by uid, update by uid and delete all. Each adapter binds entity fields to positional parameters
 * in the same order as its query's column list. insertAll and deleteAll run inside a transaction
 * that is marked successful only after the statement completes, so a thrown error rolls the work
 * back.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.meltavex.chimesns.android.chat.entity.AtFreqFriendEntity;

@SuppressWarnings("unchecked")
public class AtFreqFriendDao_Impl implements AtFreqFriendDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * One compiled statement shared across calls; acquire and release must pair around each use.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public AtFreqFriendDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AtFreqFriendEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `atFreqFriend`(`uid`,`name`,`headUrl`,`flexHeadUrl`,`network`,`latestAtTime`,`nameMultiPinyin`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtFreqFriendEntity value) {
        // Parameters are 1-based and follow the column order in the query; a null field is bound
        // as SQL NULL instead of failing.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.headUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.headUrl);
        }
        if (value.flexHeadUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.flexHeadUrl);
        }
        if (value.network == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.network);
        }
        if (value.latestAtTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.latestAtTime);
        }
        if (value.nameMultiPinyin == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.nameMultiPinyin);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AtFreqFriendEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `atFreqFriend` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtFreqFriendEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AtFreqFriendEntity>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `atFreqFriend` SET `uid` = ?,`name` = ?,`headUrl` = ?,`flexHeadUrl` = ?,`network` = ?,`latestAtTime` = ?,`nameMultiPinyin` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AtFreqFriendEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.headUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.headUrl);
        }
        if (value.flexHeadUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.flexHeadUrl);
        }
        if (value.network == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.network);
        }
        if (value.latestAtTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.latestAtTime);
        }
        if (value.nameMultiPinyin == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.nameMultiPinyin);
        }
        // uid is bound twice: position 1 sets the column and position 8 fills the WHERE clause, so
        // an entity updates its own row.
        if (value.uid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.uid);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM atFreqFriend";
      }
    };
  }

  @Override
  public final long[] insertAll(AtFreqFriendEntity... atFreqFriendEntity) {
    // The whole batch shares one transaction, so a failure partway keeps none of the rows.
    database.beginTransaction();
    try {
      // Returns one row id per entity, in argument order.
      long[] _result = insertionAdapter.insertAndReturnIdsArray(atFreqFriendEntity);
      // Marked successful only after the insert returns; endTransaction in finally commits or
      // rolls back accordingly.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final void deleteAll() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even on failure.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
