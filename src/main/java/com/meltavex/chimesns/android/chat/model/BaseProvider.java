/*
 * Serves a per-user SQLite database to the app through the ContentProvider interface, routing each
 * content URI to the model object that owns a table. A static block registers each table's
 * whole-table and single-row URI in sUriMatcher and the matching model in modelMap, keyed by the
 * same match code. Each request looks up the model and gets the helper lazily through getDBHelper.
 * It then either delegates to the model (query, insert, bulkInsert) or runs the SQL itself
 * (delete, update). The helper opens a file named after Variables.userId, so requests must not
 * arrive before a user id is set, and a change of user closes the old database and opens another.
 * Schema creation, upgrade and downgrade loop over the registered models and write markers into
 * the MY_PREF preferences.
 */
package com.meltavex.chimesns.android.chat.model;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.news.NewPushModel;
import com.meltavex.chimesns.android.news.NewsModel;
import com.meltavex.chimesns.android.news.NotifyNewsModel;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class BaseProvider extends ContentProvider {

    /**
     * Schema version handed to SQLiteOpenHelper. When it is higher than the version stored in the
     * file, onUpgrade runs; when it is lower, onDowngrade drops and recreates every table.
     */
    static int databaseVersion = 1;
    // 保存原始的数据库版本
    static int originalDatabaseVersion = 1;
    // 每条记录列出在某个版本区间内需要升级的表
    static ModifiedDBRecord[] modifiedDBRecords = new ModifiedDBRecord[0];

    /**
     * Maps a match code to its owning model. A model sits under both of its codes, and
     * FriendsModel also sits under the two search-suggestion codes, so iterating the entries
     * visits a model more than once.
     */
    static Map<Integer, BaseModel> modelMap = new HashMap<Integer, BaseModel>();
    /**
     * Filled once in the static block. match returns UriMatcher.NO_MATCH (-1) for unregistered
     * URIs, which finds no model in modelMap, so the request methods return -1 or null.
     */
    public static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    /**
     * Match codes. Most tables use a pair: the whole-table code and, one higher, the single-row
     * code, for example FRIENDS 11 and FRIENDS_ID 12.
     */
    public static final int SUGGEST = 1;
    public static final int SUGGEST_ALL = 2;
    public static final int PIC = 3;
    public static final int PIC_ID = 4;
    public static final int HOME = 7;
    public static final int HOME_ID = 8;
    public static final int PROFILE = 9;
    public static final int PROFILE_ID = 10;
    public static final int FRIENDS = 11;
    public static final int FRIENDS_ID = 12;
    public static final int MESSAGES = 13;
    public static final int MESSAGES_ID = 14;
    public static final int FAVORITES = 15;
    public static final int FAVORITES_ID = 16;
    public static final int FAVORITEFRIENDS = 19;
    public static final int FAVORITEFRIEND_ID = 20;
    public static final int NEWSFEED = 22;
    public static final int NEWSFEED_ID = 23;
    public static final int NEWSFEED_ALL = 24;
    public static final int NEWSFEED_ALL_ID = 25;
    public static final int NEWSFEED_STATUS = 26;
    public static final int NEWSFEED_STATUS_ID = 27;
    public static final int NEWSFEED_PHOTO = 28;
    public static final int NEWSFEED_PHOTO_ID = 29;
    public static final int NEWSFEED_PLACE = 30;
    public static final int NEWSFEED_PLACE_ID = 31;
    public static final int NEWSFEED_SHARE = 32;
    public static final int NEWSFEED_SHARE_ID = 33;
    public static final int NEWSFEED_BLOG = 34;
    public static final int NEWSFEED_BLOG_ID = 35;
    private static final int PAGES = 52;
    private static final int PAGES_ID = 53;
    private static final int NEWS = 54;
    private static final int NEWS_ID = 55;
    private static final int PROFILE_USERHEAD = 56;
    private static final int PROFILE_USERHEAD_ID = 57;
    private static final int PROFILE_PAGEHEAD = 58;
    private static final int PROFILE_PAGEHEAD_ID = 59;
    private static final int ERROR_MESSAGE = 60;
    private static final int ERROR_MESSAGE_ID = 61;
    public static final int NEWSFEED_SPECIALCONCERN = 62;
    public static final int NEWSFEED_SPECIALCONCERN_ID = 63;
    public static final int PULL_UPDATE_TIME = 64;
    public static final int PULL_UPDATE_TIME_ID = 65;
    private static final int NEWS_FRIEND = 66;
    private static final int NEWS_FRIEND_ID = 67;
    public static final int AT_FREQ_FRIENDS = 68;
    public static final int AT_FREQ_FRIENDS_ID = 69;
    public static final int NEWSFEED_FRIENDCONTENT = 70;
    public static final int NEWSFEED_FRIENDCONTENT_ID = 71;
    private static final int READ_VOICE = 72;
    private static final int READ_VOICE_ID = 73;
    public static final int MINI_PUBLISHER_CONTENT = 74;
    public static final int MINI_PUBLISHER_CONTENT_ID = 75;
    public static final int STATISTIC_ITEMS = 76;
    public static final int STATISTIC_ITEMS_ID = 77;
    public static final int QUEUE_STATUS_SET = 78;
    public static final int QUEUE_STATUS_SET_ID = 79;
    public static final int QUEUE_STATUS_FORWARD = 80;
    public static final int QUEUE_STATUS_FORWARD_ID = 81;
    public static final int QUEUE_SHARE = 82;
    public static final int QUEUE_SHARE_ID = 83;
    public static final int QUEUE_SHARE_LINK = 84;
    public static final int QUEUE_SHARE_LINK_ID = 85;
    public static final int QUEUE_GROUP = 86;
    public static final int QUEUE_GROUP_ID = 87;
    public static final int QUEUE_SOUND_PHOTO = 88;
    public static final int QUEUE_SOUND_PHOTO_ID = 89;
    public static final int QUEUE_IMAGE_DATA = 90;
    public static final int QUEUE_IMAGE_DATA_ID = 91;
    public static final int QUEUE_ADD_BLOG = 92;
    public static final int QUEUE_ADD_BLOG_ID = 93;
    public static final int NEWSFEED_PAGECONTENT = 94;
    public static final int NEWSFEED_PAGECONTENT_ID = 95;
    public static final int UNREAD_NEWS_FRIEND = 96;
    public static final int UNREAD_NEWS_FRIEND_ID = 97;
    public static final int SIMI_LEARN = 98;
    public static final int SIMI_LEARN_ID = 99;
    public static final int NEWS_BIRTHDAY = 100;
    public static final int NEWS_BIRTHDAY_ID = 101;
    public static final int QUEUE_VIDEO = 104;
    public static final int QUEUE_VIDEO_ID = 105;
    public static final int VIDEO_PATH = 106;
    public static final int VIDEO_PATH_ID = 107;
    public static final int NEW_PUSH = 114;
    public static final int NEW_PUSH_ID = 115;
    public static final int SUBSCRIBE_ACCOUNTS = 118;
    public static final int SUBSCRIBE_ACCOUNTS_ID = 119;
    public static final int NOTIFY_NEWS = 120;
    public static final int NOTIFY_NEWS_ID = 121;
    public static final int STAMP = 122;
    public static final int STAMP_ID = 123;
    public static final int GREET_NEWS = 124;
    public static final int GREET_NEWS_ID = 125;
    public static final int STAMP_JSON = 126;
    public static final int STAMP_JSON_ID = 127;
    public static final int REWARD_NEWS = 128;
    public static final int REWARD_NEWS_ID = 129;
    public static final int TEMPORARY_REWARD_NEWS = 130;
    public static final int TEMPORARY_REWARD_NEWS_ID = 131;
    public static final int LIKE_PKG = 134;
    public static final int LIKE_PKG_ID = 135;
    public static final int LIKE = 136;
    public static final int LIKE_ID = 137;
    public static final int VIDEO_CHAT = 138;
    public static final int VIDEO_CHAT_ID = 139;
    public static final int VIEWED_VIDEO = 140;
    public static final int VIEWED_VIDEO_ID = 141;

    static {
        // Both suggestion paths resolve to FriendsModel: a suggestion query with one trailing
        // segment matches SUGGEST, and the bare path matches SUGGEST_ALL.
        modelMap.put(Integer.valueOf(SUGGEST), FriendsModel.getInstance());
        modelMap.put(Integer.valueOf(SUGGEST_ALL), FriendsModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", SearchManager.SUGGEST_URI_PATH_QUERY + "/*", Integer.valueOf(SUGGEST));
        sUriMatcher.addURI("com.meltavex.chimesns.base", SearchManager.SUGGEST_URI_PATH_QUERY, Integer.valueOf(SUGGEST_ALL));


        modelMap.put(Integer.valueOf(FRIENDS), FriendsModel.getInstance());
        modelMap.put(Integer.valueOf(FRIENDS_ID), FriendsModel.getInstance());
        // Each table registers its name for the whole-table code and name/# for the single-row
        // code. The # wildcard matches only a numeric segment, so name/abc matches nothing.
        sUriMatcher.addURI("com.meltavex.chimesns.base", FriendsModel.getInstance().tableName, FRIENDS);
        sUriMatcher.addURI("com.meltavex.chimesns.base", FriendsModel.getInstance().tableName + "/#", FRIENDS_ID);

        modelMap.put(Integer.valueOf(AT_FREQ_FRIENDS), AtFreqFriendsModel.getInstance());
        modelMap.put(Integer.valueOf(AT_FREQ_FRIENDS_ID), AtFreqFriendsModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", AtFreqFriendsModel.getInstance().tableName, AT_FREQ_FRIENDS);
        sUriMatcher.addURI("com.meltavex.chimesns.base", AtFreqFriendsModel.getInstance().tableName + "/#", AT_FREQ_FRIENDS_ID);


        modelMap.put(Integer.valueOf(NEWS), NewsModel.getInstance());
        modelMap.put(Integer.valueOf(NEWS_ID), NewsModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewsModel.getInstance().tableName, NEWS);
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewsModel.getInstance().tableName + "/#", NEWS_ID);
        // The timed URI's path is a second alias for the news table. It maps to NEWS, so it is
        // handled as a whole-table request.
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewsModel.getInstance().getTimedUri().getPath(), NEWS);

        modelMap.put(Integer.valueOf(NEWS_FRIEND), NewsFriendModel.getInstance());
        modelMap.put(Integer.valueOf(NEWS_FRIEND_ID), NewsFriendModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewsFriendModel.getInstance().tableName, NEWS_FRIEND);
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewsFriendModel.getInstance().tableName + "/#", NEWS_FRIEND_ID);


        modelMap.put(Integer.valueOf(UNREAD_NEWS_FRIEND), UnReadNewsFriendModel.getInstance());
        modelMap.put(Integer.valueOf(UNREAD_NEWS_FRIEND_ID), UnReadNewsFriendModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", UnReadNewsFriendModel.getInstance().tableName, UNREAD_NEWS_FRIEND);
        sUriMatcher.addURI("com.meltavex.chimesns.base", UnReadNewsFriendModel.getInstance().tableName + "/#", UNREAD_NEWS_FRIEND_ID);


        modelMap.put(Integer.valueOf(NEW_PUSH), NewPushModel.getInstance());
        modelMap.put(Integer.valueOf(NEW_PUSH_ID), NewPushModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewPushModel.getInstance().tableName, NEW_PUSH);
        sUriMatcher.addURI("com.meltavex.chimesns.base", NewPushModel.getInstance().tableName + "/#", NEW_PUSH_ID);

        modelMap.put(Integer.valueOf(PULL_UPDATE_TIME), PullUpdateTimeModel.getInstance());
        modelMap.put(Integer.valueOf(PULL_UPDATE_TIME_ID), PullUpdateTimeModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", PullUpdateTimeModel.getInstance().tableName, PULL_UPDATE_TIME);
        sUriMatcher.addURI("com.meltavex.chimesns.base", PullUpdateTimeModel.getInstance().tableName + "/#", PULL_UPDATE_TIME_ID);

        modelMap.put(Integer.valueOf(NOTIFY_NEWS), NotifyNewsModel.getInstance());
        modelMap.put(Integer.valueOf(NOTIFY_NEWS_ID), NotifyNewsModel.getInstance());
        sUriMatcher.addURI("com.meltavex.chimesns.base", NotifyNewsModel.getInstance().tableName, NOTIFY_NEWS);
        sUriMatcher.addURI("com.meltavex.chimesns.base", NotifyNewsModel.getInstance().tableName + "/#", NOTIFY_NEWS_ID);
    }

    /**
     * Created lazily by getDBHelper and replaced when the user changes; it is read and written
     * only inside that synchronized method.
     */
    DatabaseHelper dbHelper;

    /**
     * Same preference file name and flag key that DatabaseHelper writes as string literals.
     */
    public final String PREF = "MY_PREF";
    public final String isUpgradeDatabase = "is_upgrade_database";

    /**
     * User id the current dbHelper was opened for. getUserDBName sets it while the helper is
     * constructed, and getDBHelper compares it against Variables.userId on every access.
     */
    long userId = 0;

    /**
     * Returns the helper for the current user and reopens it on an account switch. Example: a
     * helper opened for user 5 while Variables.userId is now 7 is closed, and a new helper is
     * built on renren_7.db. If construction throws, for instance because no user id is set, the
     * exception is printed and null is returned, which callers turn into -1 or null.
     */
    private synchronized DatabaseHelper getDBHelper() {
        // 有过userId的初始化，但目前userId不匹配，则将dbHelper设置为null
        if (userId != Variables.userId && dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        try {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbHelper;
    }

    /**
     * Opens the per-user database file at databaseVersion. The framework calls onCreate, onUpgrade
     * or onDowngrade on the first getWritableDatabase or getReadableDatabase, not in this
     * constructor.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {


        private DatabaseHelper dbHelper;


        public DatabaseHelper(Context context) {
            // getUserDBName runs before the superclass constructor and, as a side effect, records
            // the outer userId. It throws if no user is set.
            super(context, getUserDBName(), null, databaseVersion);

        }

        /**
         * Caches a helper in this instance's own field, separate from the provider's dbHelper. The
         * provider itself obtains helpers only through getDBHelper.
         */
        public DatabaseHelper getInstance(Context context) {
            if (dbHelper == null) {

                dbHelper = new DatabaseHelper(context);
            }
            return dbHelper;
        }

        /**
         * Pages that get a pull-to-refresh timestamp row. A page added here gets its row on the
         * next create or upgrade.
         */
        public String[] pageNameArray = {"friend", "page", "atFriend", "chatFriend",
                "newsfeed_all","newsfeed_specialconcern","newsfeed_friendcontent","newsfeed_status","newsfeed_photo","newsfeed_location","newsfeed_share","newsfeed_blog",
                "profile_visitors","profile_minifeed","profile_info","profile_gossip","profile_album","profile_status","profile_blog","profile_share","profile_collection",
                "news_all","news_friends","news_birthday","news_feed"};

        /**
         * Inserts one row per page name with an empty type and the current local time formatted as
         * yyyy-MM-dd HH:mm:ss. It is called from onCreate and after every onUpgrade, so each
         * upgrade inserts the full set again.
         */
        public void initPullUpdateTime(SQLiteDatabase db) {
            Methods.logDebug("", "-----initPullUpdateTime");
            for (final String alreadyPageName : pageNameArray) {
                final ContentValues values = new ContentValues();
                values.put("pageName", alreadyPageName);
                values.put("type", "");
                values.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                db.insert(PullUpdateTimeModel.getInstance().tableName, null, values);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Methods.logDebug(this, "-------create table ");
            // Runs createTableSql once per map entry, so a model registered under several codes
            // has its statement executed several times in the same create.
            for (Map.Entry<Integer, BaseModel> entry : modelMap.entrySet()) {
                db.execSQL(entry.getValue().createTableSql());
            }
            // Seeding must follow the loop, because the pull-update-time table is one of the
            // tables created there.
            initPullUpdateTime(db);
            SharedPreferences settings = RenrenApplication.getContext().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
            // commit writes synchronously and records when this user's database was created.
            settings.edit().putLong("first_launch_time", System.currentTimeMillis()).commit();
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Methods.logDebug(this, "DOWNGRADEING");
            // Drops every registered table, and onCreate below rebuilds them empty, so a downgrade
            // discards all stored rows.
            for (Map.Entry<Integer, BaseModel> entry : modelMap.entrySet()) {
                db.execSQL("DROP TABLE IF EXISTS " + entry.getValue().tableName);
            }
            SharedPreferences settings = RenrenApplication.getContext().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
            // Sets the same flag that onUpgrade sets.
            settings.edit().putBoolean("is_upgrade_database", true).commit();
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Methods.logDebug(this, "UPGRADEING");
            // Uses a set so that a model listed by several records is upgraded only once.
            HashSet<BaseModel> tobeUpgrade = new HashSet<BaseModel>();

            // A file older than originalDatabaseVersion upgrades every model. Otherwise only
            // models from records whose count lies in (oldVersion, newVersion] are upgraded.
            // Example: going from 2 to 4, records with count 3 or 4 apply, while records with
            // count 2 or 5 do not.
            if (oldVersion < originalDatabaseVersion) {
                tobeUpgrade.addAll(modelMap.values());
            } else if (modifiedDBRecords.length > 0) {
                for (ModifiedDBRecord modifiedDBRecord : modifiedDBRecords) {
                    if (modifiedDBRecord.count > oldVersion
                            && modifiedDBRecord.count <= newVersion) {
                        tobeUpgrade.addAll(modifiedDBRecord.models);
                    }
                }
            }


            for (BaseModel model : tobeUpgrade) {
                // Each model migrates its own table and is given the full version range.
                model.onUpgrade2(db, oldVersion, newVersion);
            }
            SharedPreferences settings = RenrenApplication.getContext().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
            settings.edit().putBoolean("is_upgrade_database", true).commit();
            //允许数据库更新，则初始化更新时间
            initPullUpdateTime(db);
        }

    }

    /**
     * Builds the per-user file name, for example user 42 gives renren_42.db. It stores the id in
     * userId so getDBHelper can detect a later switch. A zero or negative id throws a
     * RuntimeException.
     */
    private String getUserDBName() {
        if (Variables.userId > 0) {
            userId = Variables.userId;
            return "renren_" + Variables.userId + ".db";
        } else {
            throw new RuntimeException("Variables.user_id还未初始化，为什么现在有数据库请求");
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // An unmatched URI finds no model, so the call returns -1 without reaching a model.
        // Otherwise the model performs the inserts with the helper and context.
        BaseModel model = modelMap.get(sUriMatcher.match(uri));
        DatabaseHelper databaseHelper = getDBHelper();
        if (databaseHelper != null && model != null) {
            return model.bulkInsert(uri, values, databaseHelper, getContext());
        } else {
            return -1;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseModel model = modelMap.get(sUriMatcher.match(uri));
        DatabaseHelper databaseHelper = getDBHelper();
        if (databaseHelper != null && model != null) {
            Context context = getContext();
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            String theTableName;
            // A second path segment is taken as the row id. Example: table/5 with selection x=1
            // becomes _id='5' AND (x=1). sqlEscapeString quotes the id, and the parentheses keep
            // an OR in the caller's selection from widening the match.
            if (uri.getPathSegments().size() > 1) {
                String id = uri.getPathSegments().get(1);
                theTableName = model.tableName;
                selection = "_id=" + DatabaseUtils.sqlEscapeString(id)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')'
                        : "");
            } else {
                theTableName = model.tableName;
            }

            int count = db.delete(theTableName, selection, selectionArgs);
            // Observers of this exact URI are notified after every delete, even when count is 0.
            context.getContentResolver().notifyChange(uri, null);
            return count;
        } else {
            return -1;
        }
    }

    @Override
    public String getType(Uri uri) {
        BaseModel model = modelMap.get(sUriMatcher.match(uri));
        if (model == null) {
            return null;
        } else {
            // Two or more path segments give an item type and fewer give a directory type; both
            // end with the table name.
            return (uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                    + model.tableName;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        BaseModel model = modelMap.get(sUriMatcher.match(uri));
        DatabaseHelper databaseHelper = getDBHelper();
        if (databaseHelper != null && model != null) {
            return model.insert(uri, values, databaseHelper, getContext());
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        Methods.logDebug(this, "on create BaseProvider");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only PIC_ID is served, through ContentProvider.openFileHelper, which reads the file path
        // from the _data column that query returns for this URI. A missing file is logged and a
        // new FileNotFoundException is thrown; any other code is rejected with
        // IllegalArgumentException.
        int match = sUriMatcher.match(uri);
        switch (match) {
            case PIC_ID:
                try {
                    return openFileHelper(uri, mode);
                } catch (FileNotFoundException e) {
                    Methods.logDebug(this, "File not found");
                    throw new FileNotFoundException();
                }
            default:
                throw new IllegalArgumentException("openFile not supported for directories");
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Delegates entirely to the model, passing the helper and context. It returns null when
        // the URI has no model or no helper could be obtained.
        BaseModel model = modelMap.get(sUriMatcher.match(uri));
        DatabaseHelper databaseHelper = getDBHelper();
        if (databaseHelper != null && model != null) {
            return model.query(uri, projection, selection, selectionArgs, sortOrder, databaseHelper, getContext());
        } else {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the row count from SQLiteDatabase.update, or -1 when there is no model or no
        // helper.
        BaseModel model = modelMap.get(sUriMatcher.match(uri));
        if (getDBHelper() != null && model != null) {
            Context context = getContext();

            SQLiteDatabase db = getDBHelper().getWritableDatabase();


            // Same single-row rule as delete: table/5 with selection x=1 becomes _id='5' AND
            // (x=1).
            if (uri.getPathSegments().size() > 1) {
                String id = uri.getPathSegments().get(1);
                return db.update(model.tableName, values, "_id=" + DatabaseUtils.sqlEscapeString(id)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ") " : ""), selectionArgs);
            } else {
                return db.update(model.tableName, values, selection, selectionArgs);
            }
        } else {
            return -1;
        }
    }
}
