/*
 * Implements TaskDao over the `task` table, whose columns id, className and content map to
 * TaskHolder.taskId, className and json. Insert and delete go through Room adapters inside a
 * transaction. Each read acquires a pooled RoomSQLiteQuery, copies cursor rows into new TaskHolder
 * objects, then closes the cursor and releases the statement in a finally block.
 */
package com.meltavex.chimesns.android.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.meltavex.chimesns.android.taskqueue.TaskHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TaskDao_Impl implements TaskDao
{
  private final RoomDatabase database;
  
  /**
   * INSERT OR REPLACE means inserting a holder whose taskId already exists overwrites that row
   * instead of failing.
   */
  private final EntityInsertionAdapter insertAdapter;
  
  private final EntityDeletionOrUpdateAdapter deleteAdapter;
  
  private final EntityDeletionOrUpdateAdapter updateAdapter;
  
  public TaskDao_Impl(RoomDatabase database)
  {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TaskHolder>(database)
    {
      @Override
      public String createQuery()
      {
        // Placeholder order matches the bind indices: 1 is id, 2 is className, 3 is content.
        return "INSERT OR REPLACE INTO `task`(`id`,`className`,`content`) VALUES (?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, TaskHolder value)
      {
        // taskId is a primitive long and is always bound. A null className or json is stored as
        // SQL NULL.
        stmt.bindLong(1, value.taskId);
        if(value.className == null){
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.className);
        }
        if(value.json == null){
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TaskHolder>(database)
    {
      @Override
      public String createQuery()
      {
        // Only the id is bound, so the other fields of the holder do not affect which row is
        // removed.
        return "DELETE FROM `task` WHERE `id` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, TaskHolder value)
      {
        stmt.bindLong(1, value.taskId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TaskHolder>(database)
    {
      @Override
      public String createQuery()
      {
        return "UPDATE OR REPLACE `task` SET `id` = ?,`className` = ?,`content` = ? WHERE `id` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, TaskHolder value)
      {
        stmt.bindLong(1, value.taskId);
        if(value.className == null){
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.className);
        }
        if(value.json == null){
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
        stmt.bindLong(4, value.taskId);
      }
    };
  }
  
  @Override
  public final List<TaskHolder> getAllTasks() {
    // GROUP BY className yields one row per class name. For example, three tasks of class A and
    // one of class B give two holders. For the bare id and content columns, SQLite does not
    // specify which row of a group supplies them.
    final String _sql = "SELECT * FROM task GROUP BY className"; 
    // The pooled statement must be released after use, which the finally block does even if
    // mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing; json is read
      // from the "content" column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("content");
      final List<TaskHolder> _result = new ArrayList<TaskHolder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskHolder _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        _item = new TaskHolder();
        _item.taskId = _tmpTaskId;
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.className = _tmpClassName;
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.json = _tmpJson;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool.
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public final List<TaskHolder> getTasksByClassName(String className) {
    final String _sql = "SELECT * FROM task WHERE className = ?"; 
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null className binds NULL, and `className = NULL` matches no row in SQL, so the result is
    // an empty list.
    if (className == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, className);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("content");
      final List<TaskHolder> _result = new ArrayList<TaskHolder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskHolder _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        _item = new TaskHolder();
        _item.taskId = _tmpTaskId;
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.className = _tmpClassName;
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.json = _tmpJson;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public final void insert(TaskHolder task) {
    // setTransactionSuccessful is reached only if the insert does not throw; otherwise
    // endTransaction rolls the write back.
    database.beginTransaction();
    try {
      insertAdapter.insert(task);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
  
  @Override
  public final TaskHolder getFirstTaskByClassName(String className) {
    // ORDER BY id LIMIT 1 picks the lowest id for the class. With ids 5 and 9 stored for one
    // class, the task with id 5 is returned.
    final String _sql = "SELECT * FROM task WHERE className = ? ORDER BY id LIMIT 1"; 
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (className == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, className);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("content");
      final TaskHolder _result;
      // moveToFirst is false when no row matches, which makes the method return null, as it also
      // does for a null className.
      if(_cursor.moveToFirst()) {
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfId);
        _result = new TaskHolder();
        _result.taskId = _tmpTaskId;
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _result.className = _tmpClassName;
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _result.json = _tmpJson;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public final void delete(TaskHolder holder) {
    database.beginTransaction();
    try {
      // Deletes the row with the holder's taskId. If no row has that id, nothing changes and no
      // error is raised.
      deleteAdapter.handle(holder);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
