/*
 * Implements DraftDao over a RoomDatabase: two statement adapters prepared once in the constructor
 * handle insert-or-replace and delete by key, each write runs in its own transaction, and
 * findByKey maps the first matching cursor row into a Draft.
 */
package com.meltavex.chimesns.android.utils;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public class DraftUtilDraftDao_Impl implements DraftUtil.DraftDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfDraft;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDraft;

    public DraftUtilDraftDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds key to the first placeholder and content to the second, turning null fields into
        // SQL NULL.
        this.__insertionAdapterOfDraft = new EntityInsertionAdapter<DraftUtil.Draft>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `draft`(`key`,`content`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DraftUtil.Draft value) {
                if (value.key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.key);
                }

                if (value.content == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.content);
                }

            }
        };
        // Only the key is bound, since the delete statement matches on the key alone.
        this.__deletionAdapterOfDraft = new EntityDeletionOrUpdateAdapter<DraftUtil.Draft>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `draft` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DraftUtil.Draft value) {
                if (value.key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.key);
                }

            }
        };
    }

    @Override
    public final void insert(DraftUtil.Draft... drafts) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // writes back, so all drafts passed in one call are stored together or not at all.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfDraft.insert(drafts);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public final void delete(DraftUtil.Draft draft) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfDraft.handle(draft);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public final DraftUtil.Draft findByKey(String key) {
        // Takes a pooled query with one argument; it is released in the finally block so the pool
        // gets it back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draft WHERE key = ?", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }

        Cursor _cursor = this.__db.query(_statement);

        DraftUtil.Draft _result;
        try {
            // Column indexes are looked up by name and throw if the result lacks either column.
            int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            // Only the first row is read; key is the primary key, so at most one matches, and no
            // row yields null.
            if (_cursor.moveToFirst()) {
                _result = new DraftUtil.Draft();
                _result.key = _cursor.getString(_cursorIndexOfKey);
                _result.content = _cursor.getString(_cursorIndexOfContent);
            } else {
                _result = null;
            }
        } finally {
            // The cursor and statement are freed even when reading a row throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
