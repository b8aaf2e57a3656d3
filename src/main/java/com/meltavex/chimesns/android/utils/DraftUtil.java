/*
 * Stores text drafts by string key in the draft table of the user database, through a Room DAO
 * fetched from DbUtils on each call. Lookups return the content, or null when no row exists.
 */
package com.meltavex.chimesns.android.utils;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.Query;
import android.support.annotation.NonNull;

import com.meltavex.chimesns.android.database.DbUtils;

public class DraftUtil {

    @Dao
    public interface DraftDao {
        @Query("SELECT * FROM draft WHERE key = :key")
        Draft findByKey(String key);

        /**
         * REPLACE makes saveDraft overwrite any existing draft with the same key instead of
         * failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(Draft... drafts);

        @Delete
        void delete(Draft draft);
    }

    @Entity(tableName = "draft")
    public static class Draft {
        @PrimaryKey
        @NonNull
        public String key;
        @ColumnInfo(name = "content")
        public String content;

        /**
         * The no-argument constructor lets the DAO build a Draft before filling its fields from a
         * cursor.
         */
        public Draft() {
        }

        public Draft(String key, String content) {
            this.key = key;
            this.content = content;
        }
    }

    public static String getDraftContent(String key) {
        DraftDao dao = DbUtils.getUserDataBase().getDraftDao();
        Draft draft = dao.findByKey(key);
        return draft != null ? draft.content : null;
    }

    public static void saveDraft(String key, String content) {
        DraftDao dao = DbUtils.getUserDataBase().getDraftDao();
        dao.insert(new Draft(key, content));
    }

    public static void deleteDraft(String key) {
        DraftDao dao = DbUtils.getUserDataBase().getDraftDao();
        // Deletion matches on the primary key only, so the empty content placeholder does not
        // matter; an absent key deletes nothing.
        dao.delete(new Draft(key, ""));
    }

}
