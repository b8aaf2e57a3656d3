/*
 * Upgrades an existing account table one version at a time, each step adding columns with ALTER
 * TABLE so stored rows are kept. Room chooses the steps by their start and end versions and runs
 * them in sequence, so a database at version 4 goes through 4→5, then 5→6, and so on without
 * skipping any.
 */
package com.meltavex.chimesns.android.database.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

/**
 *  数据库升级在此处
 */
public class CommonDBSchema {

    /**
     * Added columns hold NULL in every row that already existed, until the app writes them. The
     * SQL type chosen must match the Account entity, because Room compares the migrated table
     * against it.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account "
                    + " ADD COLUMN upgradeUser INTEGER");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account "
                    + " ADD COLUMN realNameVerify INTEGER");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The space before ADD in the second literal keeps the words apart; without it the SQL
            // would read accountADD.
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN phone TEXT");
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN email TEXT");
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN licenseID TEXT");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account "
                    + " ADD COLUMN privacySwitch INTEGER");
        }
    };

    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN courseWhiteList INTEGER");
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN coach INTEGER");
        }
    };

    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Unlike the other added columns, channel gets 'Other' in rows that existed before
            // this step. Rows inserted later get whatever value the insert binds.
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN channel TEXT DEFAULT 'Other'");
        }
    };

    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN identity INTEGER");
        }
    };

    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN mainUrl TEXT");
        }
    };

    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN leadWhiteList INTEGER");
        }
    };

    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite's ALTER TABLE adds one column per statement, so these four columns need four
            // separate calls.
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN vipLevel INTEGER");
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN vipExpireDate INTEGER");
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN mlsName TEXT");
            database.execSQL("ALTER TABLE account"
                    + " ADD COLUMN hasTried INTEGER");
        }
    };

    /**
     * Hands every step to Room as one array. Each consecutive version pair must be present with no
     * gap, or Room has no path up from older versions.
     */
    public static final Migration[] MIGRATIONS = {
            MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
            MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
            MIGRATION_7_8, MIGRATION_8_9,MIGRATION_9_10,MIGRATION_10_11
    };

}
