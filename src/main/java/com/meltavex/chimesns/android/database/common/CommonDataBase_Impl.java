/*
 * Implements the Room database for one `account` table at schema version 11. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates, drops and checks that table, and hands it to the
 * configured SQLite open-helper factory. When the database opens, onOpen stores it on the instance
 * and starts invalidation tracking. The invalidation tracker watches the same table,
 * clearAllTables empties it, and getAccountDao lazily builds one AccountDao_Impl per database
 * instance.
 */
package com.meltavex.chimesns.android.database.common;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class CommonDataBase_Impl extends CommonDataBase {
    /**
     * Volatile so that the unlocked first read in getAccountDao sees a DAO that another thread has
     * fully built and published.
     */
    private volatile AccountDao _accountDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper compares version 11 with the file's version to decide whether to create
        // or migrate. The two hash strings after the delegate are the expected identity hash and a
        // legacy hash, which RoomOpenHelper checks against room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Every column is nullable and only userId is the primary key, so there is one row
                // per user id. Column names and types here must match validateMigration exactly,
                // or opening a migrated database fails.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `account` (`userId` INTEGER, `username` TEXT, `account` TEXT, `password` TEXT, `headUrl` TEXT, `mainUrl` TEXT, `company` TEXT, `job` TEXT, `sessionKey` TEXT, `secretKey` TEXT, `ticket` TEXT, `webTicket` TEXT, `uniqKey` TEXT, `isDefault` INTEGER, `loginType` TEXT, `city` TEXT, `state` TEXT, `phone` TEXT, `email` TEXT, `licenseID` TEXT, `upgradeUser` INTEGER, `realNameVerify` INTEGER, `privacySwitch` INTEGER, `courseWhiteList` INTEGER, `coach` INTEGER, `channel` TEXT, `identity` INTEGER, `leadWhiteList` INTEGER, `vipLevel` INTEGER, `vipExpireDate` INTEGER, `mlsName` TEXT, `hasTried` INTEGER, PRIMARY KEY(`userId`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row. It must hold the same identity hash
                // passed to RoomOpenHelper below, or Room rejects the file when it opens.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7fefced24165178d927525c5a6bf1c84\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used when Room rebuilds the schema instead of migrating, so every account row is
                // lost.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `account`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (CommonDataBase_Impl.this.mCallbacks != null) {
                    int size = CommonDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        CommonDataBase_Impl.this.mCallbacks.get(i);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Keeps the opened database on the instance before invalidation tracking is set up
                // on it.
                CommonDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                CommonDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (CommonDataBase_Impl.this.mCallbacks != null) {
                    int size = CommonDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        CommonDataBase_Impl.this.mCallbacks.get(i);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected schema of `account`: 32 columns, none NOT NULL. The last Column
                // argument is the primary-key position, which is 1 only for userId and 0 for every
                // other column.
                HashMap hashMap = new HashMap(32);
                hashMap.put("userId", new TableInfo.Column("userId", "INTEGER", false, 1));
                hashMap.put("username", new TableInfo.Column("username", "TEXT", false, 0));
                hashMap.put("account", new TableInfo.Column("account", "TEXT", false, 0));
                hashMap.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                hashMap.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0));
                hashMap.put("mainUrl", new TableInfo.Column("mainUrl", "TEXT", false, 0));
                hashMap.put("company", new TableInfo.Column("company", "TEXT", false, 0));
                hashMap.put("job", new TableInfo.Column("job", "TEXT", false, 0));
                hashMap.put("sessionKey", new TableInfo.Column("sessionKey", "TEXT", false, 0));
                hashMap.put("secretKey", new TableInfo.Column("secretKey", "TEXT", false, 0));
                hashMap.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0));
                hashMap.put("webTicket", new TableInfo.Column("webTicket", "TEXT", false, 0));
                hashMap.put("uniqKey", new TableInfo.Column("uniqKey", "TEXT", false, 0));
                hashMap.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0));
                hashMap.put("loginType", new TableInfo.Column("loginType", "TEXT", false, 0));
                hashMap.put("city", new TableInfo.Column("city", "TEXT", false, 0));
                hashMap.put("state", new TableInfo.Column("state", "TEXT", false, 0));
                hashMap.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
                hashMap.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                hashMap.put("licenseID", new TableInfo.Column("licenseID", "TEXT", false, 0));
                hashMap.put("upgradeUser", new TableInfo.Column("upgradeUser", "INTEGER", false, 0));
                hashMap.put("realNameVerify", new TableInfo.Column("realNameVerify", "INTEGER", false, 0));
                hashMap.put("privacySwitch", new TableInfo.Column("privacySwitch", "INTEGER", false, 0));
                hashMap.put("courseWhiteList", new TableInfo.Column("courseWhiteList", "INTEGER", false, 0));
                hashMap.put("coach", new TableInfo.Column("coach", "INTEGER", false, 0));
                hashMap.put("channel", new TableInfo.Column("channel", "TEXT", false, 0));
                hashMap.put("identity", new TableInfo.Column("identity", "INTEGER", false, 0));
                hashMap.put("leadWhiteList", new TableInfo.Column("leadWhiteList", "INTEGER", false, 0));
                hashMap.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", false, 0));
                hashMap.put("vipExpireDate", new TableInfo.Column("vipExpireDate", "INTEGER", false, 0));
                hashMap.put("mlsName", new TableInfo.Column("mlsName", "TEXT", false, 0));
                hashMap.put("hasTried", new TableInfo.Column("hasTried", "INTEGER", false, 0));
                // The two empty sets mean no foreign keys and no indices are expected.
                TableInfo tableInfo = new TableInfo("account", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existingInfo = TableInfo.read(supportSQLiteDatabase, "account");
                // Runs after migrations. Any column that differs in name, type, nullability or key
                // position throws here, so a new column needs a matching migration.
                if (!tableInfo.equals(existingInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle account(com.meltavex.chimesns.android.database.common.Account).\n Expected:\n" + tableInfo + "\n Found:\n" + existingInfo);
                }
            }
        }, "7fefced24165178d927525c5a6bf1c84", "c8f9b57db9e0434b1f3b1b147aaa1677");
        // The RoomOpenHelper becomes the callback of the real open helper, so its create, upgrade
        // and open hooks run when the file is opened.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only `account` is tracked, so observers hear about writes to that table alone.
        return new InvalidationTracker(this, "account");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and VACUUM below can take
        // time.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction so that it commits as one unit.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `account`");
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction even if the delete throws. If setTransactionSuccessful was
            // never reached, the delete is rolled back.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log pages into the main file so the following
            // VACUUM can reclaim the freed space. The returned cursor is closed immediately.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the VACUUM is skipped while an outer
            // transaction is still open, for example when this call is nested in another
            // transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AccountDao getAccountDao() {
        AccountDao accountDao;
        // Fast path with no locking once the DAO exists.
        if (this._accountDao != null) {
            return this._accountDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check still
            // create only one instance.
            if (this._accountDao == null) {
                this._accountDao = new AccountDao_Impl(this);
            }
            accountDao = this._accountDao;
        }
        return accountDao;
    }
}
