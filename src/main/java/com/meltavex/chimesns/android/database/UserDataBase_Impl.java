/*
 * Implements the app's Room database over seven SQLite tables (task, draft, friend, friendNews,
 * friendUnReadNews, atFreqFriend and socialAccount) and hands out one DAO per table group. Room
 * calls createOpenHelper once at startup; the helper's delegate creates the tables on a fresh
 * file, checks an upgraded file against the expected columns, and, on every open, stores the
 * connection and starts change tracking. The DAO getters build each implementation lazily on first
 * use and share it afterwards, with this database passed in so every DAO uses the same connection
 * and invalidation tracker. clearAllTables empties the same seven tables that the tracker watches
 * and the helper creates, so the three table lists must stay in step.
 */
package com.meltavex.chimesns.android.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.meltavex.chimesns.android.chat.dao.AtFreqFriendDao;
import com.meltavex.chimesns.android.chat.dao.AtFreqFriendDao_Impl;
import com.meltavex.chimesns.android.chat.dao.FriendDao;
import com.meltavex.chimesns.android.chat.dao.FriendDao_Impl;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDao;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDao_Impl;
import com.meltavex.chimesns.android.chat.dao.FriendUnReadNewsDao;
import com.meltavex.chimesns.android.chat.dao.FriendUnReadNewsDao_Impl;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDao;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDao_Impl;
import com.meltavex.chimesns.android.utils.DraftUtil;
import com.meltavex.chimesns.android.utils.DraftUtilDraftDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database behind the abstract UserDataBase, which declares the DAO getters overridden
 * below.
 */
public class UserDataBase_Impl extends UserDataBase {
    /**
     * Each DAO field starts null and is set once, under the lock on this, by its getter. Volatile
     * lets the unlocked fast path in the getters see a fully built instance written by another
     * thread.
     */
    private volatile AtFreqFriendDao _atFreqFriendDao;
    private volatile DraftUtil.DraftDao _draftDao;
    private volatile FriendDao _friendDao;
    private volatile FriendNewsDao _friendNewsDao;
    private volatile FriendUnReadNewsDao _friendUnReadNewsDao;
    private volatile SocialAccountDao _socialAccountDao;
    private volatile TaskDao _taskDao;

    /**
     * Deletes every row from all seven tables in one transaction, then compacts the file. The
     * schema and the room_master_table row stay in place, so the database still opens normally
     * afterwards.
     */
    @Override // android.arch.persistence.room.RoomDatabase
    public void clearAllTables() {
        // Room rejects this call on the main thread because the deletes and the VACUUM can block
        // for a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is started through the RoomDatabase wrapper rather than on
            // writableDatabase directly, so Room's own transaction bookkeeping and invalidation
            // tracking see it.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `task`");
            writableDatabase.execSQL("DELETE FROM `draft`");
            writableDatabase.execSQL("DELETE FROM `friend`");
            writableDatabase.execSQL("DELETE FROM `friendNews`");
            writableDatabase.execSQL("DELETE FROM `friendUnReadNews`");
            writableDatabase.execSQL("DELETE FROM `atFreqFriend`");
            writableDatabase.execSQL("DELETE FROM `socialAccount`");
            // If any DELETE throws, this line is skipped and endTransaction rolls back all seven
            // deletes. The finally block below still runs, then the exception propagates.
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether it succeeded or not. If the caller was already inside
            // an outer transaction, this closes only the nested level, and the outer transaction
            // stays open.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When an outer transaction is still open,
            // compaction is skipped and only the row deletes take effect.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // android.arch.persistence.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Registers the tables whose writes should notify observers. The names must match the
        // table names created below exactly, otherwise observers of a misspelled table would never
        // fire.
        return new InvalidationTracker(this, "task", "draft", "friend", "friendNews", "friendUnReadNews", "atFreqFriend", "socialAccount");
    }

    /**
     * Builds the SQLite open helper that Room uses for every connection. The delegate below
     * decides what happens on create, open and upgrade, and the number 2 passed to it is the
     * schema version compared against the file on disk.
     */
    @Override // android.arch.persistence.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every CREATE uses IF NOT EXISTS, so running createAllTables on a file where some
                // tables already exist only adds the missing ones.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`id` INTEGER NOT NULL, `className` TEXT, `content` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`key` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`key`))");
                // friend's primary key uid is declared without NOT NULL. validateMigration checks
                // this column with notNull false, so a migration that adds NOT NULL here would
                // fail validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`uid` INTEGER, `name` TEXT, `headUrl` TEXT, `flexHeadUrl` TEXT, `doing` TEXT, `nameIndex` TEXT, `nameMultiPinyin` TEXT, `group` TEXT, `network` TEXT, `gender` TEXT, `isFriend` INTEGER, `latestAtTime` INTEGER, `phoneNumber` TEXT, `onlineInt` INTEGER, `suggest_text_1` TEXT, `suggest_intent_query` TEXT, `isStar` INTEGER, `isZhubo` INTEGER, `vipUrl` TEXT, `name_first_letter` TEXT, `name_single_pinyin` TEXT, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friendNews` (`newsId` INTEGER, `uid` INTEGER, `name` TEXT, `headUrl` TEXT, `workInfo` TEXT, `isStar` INTEGER, `isZhubo` INTEGER, `content` TEXT, `shareCount` INTEGER, `mode` INTEGER, `type` INTEGER, `time` INTEGER, PRIMARY KEY(`newsId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friendUnReadNews` (`uid` INTEGER, `type` INTEGER, PRIMARY KEY(`uid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `atFreqFriend` (`uid` INTEGER, `name` TEXT, `headUrl` TEXT, `flexHeadUrl` TEXT, `network` TEXT, `latestAtTime` INTEGER, `nameMultiPinyin` TEXT, PRIMARY KEY(`uid`))");
                // socialAccount is keyed by the text accountId, not by id. id is NOT NULL but is
                // not part of the key, so two rows may share an id as long as their accountId
                // values differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `socialAccount` (`id` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `accountName` TEXT, `accountImgUrl` TEXT, `accountType` INTEGER NOT NULL, `engagementSwitch` INTEGER NOT NULL, `token` TEXT, `tokenSecret` TEXT, `expireTime` INTEGER NOT NULL, `isExpired` INTEGER NOT NULL, `auto_post` INTEGER NOT NULL, `auto_post_freq` INTEGER NOT NULL, `time_zone` TEXT, `lastPublishSelect` INTEGER NOT NULL, PRIMARY KEY(`accountId`))");
                // Room's bookkeeping table, which holds a single row with id 42.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the schema check value into the bookkeeping row. It must equal the first
                // string passed to RoomOpenHelper below, because the helper compares the two on
                // open and refuses a file whose stored value differs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7f6c12cbc125c810928f311ed49c99b4\")");
            }

            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the seven entity tables, not room_master_table. A destructive rebuild
                // then recreates the tables and rewrites the bookkeeping row through
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `task`");
                _db.execSQL("DROP TABLE IF EXISTS `draft`");
                _db.execSQL("DROP TABLE IF EXISTS `friend`");
                _db.execSQL("DROP TABLE IF EXISTS `friendNews`");
                _db.execSQL("DROP TABLE IF EXISTS `friendUnReadNews`");
                _db.execSQL("DROP TABLE IF EXISTS `atFreqFriend`");
                _db.execSQL("DROP TABLE IF EXISTS `socialAccount`");
            }

            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds any callbacks registered when the database was built. When none
                // were registered it is null, and the loop is skipped.
                if (UserDataBase_Impl.this.mCallbacks != null) {
                    int _size = UserDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        UserDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialised and before
                // user onOpen callbacks run, because both may reach the database through this
                // instance.
                UserDataBase_Impl.this.mDatabase = _db;
                // Sets up the tracking tables and triggers on this connection, so writes to the
                // seven tables named in createInvalidationTracker can notify observers.
                UserDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (UserDataBase_Impl.this.mCallbacks != null) {
                    int _size = UserDataBase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        UserDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override // android.arch.persistence.room.RoomOpenHelper.Delegate
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Runs after a migration. For each table it builds the expected column set and
                // compares it with what the migrated file actually contains, then throws
                // IllegalStateException on the first mismatch. In each Column, the boolean is NOT
                // NULL and the last number is the column's position in the primary key, with 0
                // meaning the column is not part of the key. Each map is sized to its table's
                // column count.
                HashMap<String, TableInfo.Column> _columnsTask = new HashMap<>(3);
                _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTask.put("className", new TableInfo.Column("className", "TEXT", false, 0));
                _columnsTask.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTask = new HashSet<>(0);
                TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
                // TableInfo.read inspects the live table's schema. A table that the migration
                // never created therefore reads as an empty description and fails the equals check
                // below.
                TableInfo _existingTask = TableInfo.read(_db, "task");
                // The comparison covers table name, columns, foreign keys and indices. For
                // example, a migration that added task's className as NOT NULL would give notNull
                // true here against false expected, and the throw below would abort opening the
                // database.
                if (!_infoTask.equals(_existingTask)) {
                    throw new IllegalStateException("Migration didn't properly handle task(com.meltavex.chimesns.android.taskqueue.TaskHolder).\n Expected:\n" + _infoTask + "\n Found:\n" + _existingTask);
                }
                HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<>(2);
                _columnsDraft.put("key", new TableInfo.Column("key", "TEXT", true, 1));
                _columnsDraft.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDraft = new HashSet<>(0);
                TableInfo _infoDraft = new TableInfo("draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
                TableInfo _existingDraft = TableInfo.read(_db, "draft");
                if (!_infoDraft.equals(_existingDraft)) {
                    throw new IllegalStateException("Migration didn't properly handle draft(com.meltavex.chimesns.android.utils.DraftUtil.Draft).\n Expected:\n" + _infoDraft + "\n Found:\n" + _existingDraft);
                }
                HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<>(21);
                // uid has key position 1 but notNull false, matching the CREATE statement where
                // friend's key column carries no NOT NULL.
                _columnsFriend.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1));
                _columnsFriend.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsFriend.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0));
                _columnsFriend.put("flexHeadUrl", new TableInfo.Column("flexHeadUrl", "TEXT", false, 0));
                _columnsFriend.put("doing", new TableInfo.Column("doing", "TEXT", false, 0));
                _columnsFriend.put("nameIndex", new TableInfo.Column("nameIndex", "TEXT", false, 0));
                _columnsFriend.put("nameMultiPinyin", new TableInfo.Column("nameMultiPinyin", "TEXT", false, 0));
                _columnsFriend.put("group", new TableInfo.Column("group", "TEXT", false, 0));
                _columnsFriend.put("network", new TableInfo.Column("network", "TEXT", false, 0));
                _columnsFriend.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
                _columnsFriend.put("isFriend", new TableInfo.Column("isFriend", "INTEGER", false, 0));
                _columnsFriend.put("latestAtTime", new TableInfo.Column("latestAtTime", "INTEGER", false, 0));
                _columnsFriend.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
                _columnsFriend.put("onlineInt", new TableInfo.Column("onlineInt", "INTEGER", false, 0));
                _columnsFriend.put("suggest_text_1", new TableInfo.Column("suggest_text_1", "TEXT", false, 0));
                _columnsFriend.put("suggest_intent_query", new TableInfo.Column("suggest_intent_query", "TEXT", false, 0));
                _columnsFriend.put("isStar", new TableInfo.Column("isStar", "INTEGER", false, 0));
                _columnsFriend.put("isZhubo", new TableInfo.Column("isZhubo", "INTEGER", false, 0));
                _columnsFriend.put("vipUrl", new TableInfo.Column("vipUrl", "TEXT", false, 0));
                _columnsFriend.put("name_first_letter", new TableInfo.Column("name_first_letter", "TEXT", false, 0));
                _columnsFriend.put("name_single_pinyin", new TableInfo.Column("name_single_pinyin", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFriend = new HashSet<>(0);
                TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
                TableInfo _existingFriend = TableInfo.read(_db, "friend");
                if (!_infoFriend.equals(_existingFriend)) {
                    throw new IllegalStateException("Migration didn't properly handle friend(com.meltavex.chimesns.android.chat.entity.FriendEntity).\n Expected:\n" + _infoFriend + "\n Found:\n" + _existingFriend);
                }
                HashMap<String, TableInfo.Column> _columnsFriendNews = new HashMap<>(12);
                _columnsFriendNews.put("newsId", new TableInfo.Column("newsId", "INTEGER", false, 1));
                _columnsFriendNews.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0));
                _columnsFriendNews.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsFriendNews.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0));
                _columnsFriendNews.put("workInfo", new TableInfo.Column("workInfo", "TEXT", false, 0));
                _columnsFriendNews.put("isStar", new TableInfo.Column("isStar", "INTEGER", false, 0));
                _columnsFriendNews.put("isZhubo", new TableInfo.Column("isZhubo", "INTEGER", false, 0));
                _columnsFriendNews.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsFriendNews.put("shareCount", new TableInfo.Column("shareCount", "INTEGER", false, 0));
                _columnsFriendNews.put("mode", new TableInfo.Column("mode", "INTEGER", false, 0));
                _columnsFriendNews.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                _columnsFriendNews.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysFriendNews = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFriendNews = new HashSet<>(0);
                TableInfo _infoFriendNews = new TableInfo("friendNews", _columnsFriendNews, _foreignKeysFriendNews, _indicesFriendNews);
                TableInfo _existingFriendNews = TableInfo.read(_db, "friendNews");
                if (!_infoFriendNews.equals(_existingFriendNews)) {
                    throw new IllegalStateException("Migration didn't properly handle friendNews(com.meltavex.chimesns.android.chat.entity.FriendNewsEntity).\n Expected:\n" + _infoFriendNews + "\n Found:\n" + _existingFriendNews);
                }
                HashMap<String, TableInfo.Column> _columnsFriendUnReadNews = new HashMap<>(2);
                _columnsFriendUnReadNews.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1));
                _columnsFriendUnReadNews.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysFriendUnReadNews = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFriendUnReadNews = new HashSet<>(0);
                TableInfo _infoFriendUnReadNews = new TableInfo("friendUnReadNews", _columnsFriendUnReadNews, _foreignKeysFriendUnReadNews, _indicesFriendUnReadNews);
                TableInfo _existingFriendUnReadNews = TableInfo.read(_db, "friendUnReadNews");
                if (!_infoFriendUnReadNews.equals(_existingFriendUnReadNews)) {
                    throw new IllegalStateException("Migration didn't properly handle friendUnReadNews(com.meltavex.chimesns.android.chat.entity.FriendUnReadNewsEntity).\n Expected:\n" + _infoFriendUnReadNews + "\n Found:\n" + _existingFriendUnReadNews);
                }
                HashMap<String, TableInfo.Column> _columnsAtFreqFriend = new HashMap<>(7);
                _columnsAtFreqFriend.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1));
                _columnsAtFreqFriend.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsAtFreqFriend.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0));
                _columnsAtFreqFriend.put("flexHeadUrl", new TableInfo.Column("flexHeadUrl", "TEXT", false, 0));
                _columnsAtFreqFriend.put("network", new TableInfo.Column("network", "TEXT", false, 0));
                _columnsAtFreqFriend.put("latestAtTime", new TableInfo.Column("latestAtTime", "INTEGER", false, 0));
                _columnsAtFreqFriend.put("nameMultiPinyin", new TableInfo.Column("nameMultiPinyin", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysAtFreqFriend = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAtFreqFriend = new HashSet<>(0);
                TableInfo _infoAtFreqFriend = new TableInfo("atFreqFriend", _columnsAtFreqFriend, _foreignKeysAtFreqFriend, _indicesAtFreqFriend);
                TableInfo _existingAtFreqFriend = TableInfo.read(_db, "atFreqFriend");
                if (!_infoAtFreqFriend.equals(_existingAtFreqFriend)) {
                    throw new IllegalStateException("Migration didn't properly handle atFreqFriend(com.meltavex.chimesns.android.chat.entity.AtFreqFriendEntity).\n Expected:\n" + _infoAtFreqFriend + "\n Found:\n" + _existingAtFreqFriend);
                }
                HashMap<String, TableInfo.Column> _columnsSocialAccount = new HashMap<>(14);
                // Here id is notNull true but has key position 0, while accountId below has
                // position 1, mirroring PRIMARY KEY(accountId) in the CREATE statement.
                _columnsSocialAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                // This is the only TEXT primary key besides draft's key column. Changing which
                // column is the key in a migration changes these positions and would trip the
                // check.
                _columnsSocialAccount.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1));
                _columnsSocialAccount.put("accountName", new TableInfo.Column("accountName", "TEXT", false, 0));
                _columnsSocialAccount.put("accountImgUrl", new TableInfo.Column("accountImgUrl", "TEXT", false, 0));
                _columnsSocialAccount.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0));
                _columnsSocialAccount.put("engagementSwitch", new TableInfo.Column("engagementSwitch", "INTEGER", true, 0));
                _columnsSocialAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsSocialAccount.put("tokenSecret", new TableInfo.Column("tokenSecret", "TEXT", false, 0));
                _columnsSocialAccount.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0));
                _columnsSocialAccount.put("isExpired", new TableInfo.Column("isExpired", "INTEGER", true, 0));
                _columnsSocialAccount.put("auto_post", new TableInfo.Column("auto_post", "INTEGER", true, 0));
                _columnsSocialAccount.put("auto_post_freq", new TableInfo.Column("auto_post_freq", "INTEGER", true, 0));
                _columnsSocialAccount.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0));
                _columnsSocialAccount.put("lastPublishSelect", new TableInfo.Column("lastPublishSelect", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysSocialAccount = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSocialAccount = new HashSet<>(0);
                TableInfo _infoSocialAccount = new TableInfo("socialAccount", _columnsSocialAccount, _foreignKeysSocialAccount, _indicesSocialAccount);
                TableInfo _existingSocialAccount = TableInfo.read(_db, "socialAccount");
                if (!_infoSocialAccount.equals(_existingSocialAccount)) {
                    throw new IllegalStateException("Migration didn't properly handle socialAccount(com.meltavex.chimesns.android.socialaccount.SocialAccountEntity).\n Expected:\n" + _infoSocialAccount + "\n Found:\n" + _existingSocialAccount);
                }
            }
        }, "7f6c12cbc125c810928f311ed49c99b4", "68067167303bef58cc16e74d170977e3");
        // The helper configuration carries the app context, the database file name from Room's
        // configuration, and the callback built above, which is how the create, open and upgrade
        // steps reach SQLite.
        SupportSQLiteOpenHelper.Configuration.Builder buildSqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        buildSqliteConfig.name(configuration.name);
        buildSqliteConfig.callback(_openCallback);
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = buildSqliteConfig.build();
        // The factory chosen when the database was built creates the actual helper, so a custom
        // SQLite implementation supplied there is used here unchanged.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Returns the single TaskDao for this database, creating it on first call. Checking once
     * without the lock and once with it means that later calls skip locking, and that two threads
     * racing on the first call still end up sharing one instance.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public TaskDao getTaskDao() {
        TaskDao taskDao;
        // Fast path: once the field is set, it never changes back to null, so no lock is needed.
        if (this._taskDao != null) {
            return this._taskDao;
        }
        // All seven getters lock on this, so first-time creation of different DAOs is serialised
        // too, not only repeated creation of the same one.
        synchronized (this) {
            // Re-checked under the lock because another thread may have created the DAO between
            // the unlocked check and acquiring the lock.
            if (this._taskDao == null) {
                this._taskDao = new TaskDao_Impl(this);
            }
            taskDao = this._taskDao;
        }
        return taskDao;
    }

    /**
     * Same lazy, single-instance pattern as getTaskDao. The draft table's DAO is built as
     * DraftUtilDraftDao_Impl over this database.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public DraftUtil.DraftDao getDraftDao() {
        DraftUtil.DraftDao draftDao;
        if (this._draftDao != null) {
            return this._draftDao;
        }
        synchronized (this) {
            if (this._draftDao == null) {
                this._draftDao = new DraftUtilDraftDao_Impl(this);
            }
            draftDao = this._draftDao;
        }
        return draftDao;
    }

    /**
     * Same lazy, single-instance pattern. The FriendDao is shared by every caller for the life of
     * this database object.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public FriendDao getFriendDao() {
        FriendDao friendDao;
        if (this._friendDao != null) {
            return this._friendDao;
        }
        synchronized (this) {
            if (this._friendDao == null) {
                this._friendDao = new FriendDao_Impl(this);
            }
            friendDao = this._friendDao;
        }
        return friendDao;
    }

    /**
     * Same lazy, single-instance pattern, creating FriendNewsDao_Impl bound to this database on
     * first call.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public FriendNewsDao getFriendNewsDao() {
        FriendNewsDao friendNewsDao;
        if (this._friendNewsDao != null) {
            return this._friendNewsDao;
        }
        synchronized (this) {
            if (this._friendNewsDao == null) {
                this._friendNewsDao = new FriendNewsDao_Impl(this);
            }
            friendNewsDao = this._friendNewsDao;
        }
        return friendNewsDao;
    }

    /**
     * Same lazy, single-instance pattern, creating FriendUnReadNewsDao_Impl bound to this database
     * on first call.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public FriendUnReadNewsDao getFriendUnReadNewsDao() {
        FriendUnReadNewsDao friendUnReadNewsDao;
        if (this._friendUnReadNewsDao != null) {
            return this._friendUnReadNewsDao;
        }
        synchronized (this) {
            if (this._friendUnReadNewsDao == null) {
                this._friendUnReadNewsDao = new FriendUnReadNewsDao_Impl(this);
            }
            friendUnReadNewsDao = this._friendUnReadNewsDao;
        }
        return friendUnReadNewsDao;
    }

    /**
     * Same lazy, single-instance pattern, creating AtFreqFriendDao_Impl bound to this database on
     * first call.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public AtFreqFriendDao getAtFreqFriendDao() {
        AtFreqFriendDao atFreqFriendDao;
        if (this._atFreqFriendDao != null) {
            return this._atFreqFriendDao;
        }
        synchronized (this) {
            if (this._atFreqFriendDao == null) {
                this._atFreqFriendDao = new AtFreqFriendDao_Impl(this);
            }
            atFreqFriendDao = this._atFreqFriendDao;
        }
        return atFreqFriendDao;
    }

    /**
     * Same lazy, single-instance pattern, creating SocialAccountDao_Impl bound to this database on
     * first call.
     */
    @Override // com.meltavex.chimesns.android.database.UserDataBase
    public SocialAccountDao getSocialAccountDao() {
        SocialAccountDao socialAccountDao;
        if (this._socialAccountDao != null) {
            return this._socialAccountDao;
        }
        synchronized (this) {
            if (this._socialAccountDao == null) {
                this._socialAccountDao = new SocialAccountDao_Impl(this);
            }
            socialAccountDao = this._socialAccountDao;
        }
        return socialAccountDao;
    }
}
