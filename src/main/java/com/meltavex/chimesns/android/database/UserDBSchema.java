/*
 * Holds the Room migrations for the per-user database. The single migration takes version 1 to 2
 * by adding three columns to socialAccount.
 */
package com.meltavex.chimesns.android.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

public class UserDBSchema {
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The NOT NULL columns need a DEFAULT so existing rows receive 0. time_zone stays
            // nullable and has no default.
            database.execSQL("ALTER TABLE socialAccount ADD COLUMN auto_post INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE socialAccount ADD COLUMN auto_post_freq INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE socialAccount ADD COLUMN time_zone TEXT");
        }
    };

    /**
     * DbUtils passes this array to addMigrations when it builds each database.
     */
    public static final Migration[] migrations = new Migration[] {
            migration1To2
    };
}
