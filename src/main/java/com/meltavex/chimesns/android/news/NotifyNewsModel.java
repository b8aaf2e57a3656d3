/*
 * Defines the SQLite table behind NotifyDAO: a shared NotifyNewsModel named notify_news_item, the
 * CREATE TABLE statement built from its tableName, and the NotifyNews column names that NotifyDAO
 * uses in its projections and ContentValues. getInstance returns the shared instance. Its
 * getContentUri, which NotifyDAO calls, is not declared here and so comes from BaseModel.
 */
package com.meltavex.chimesns.android.news;

import android.provider.BaseColumns;

import com.meltavex.chimesns.android.chat.model.BaseModel;

public class NotifyNewsModel extends BaseModel {

    /**
     * The constructor is public, so instances with other table names can be created. getInstance,
     * however, always returns the one built for notify_news_item.
     */
    public NotifyNewsModel(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Singleton is a nested holder class loaded on the first call, so the instance is created
     * then, only once, and JVM class initialization guards it across threads.
     */
    public static NotifyNewsModel getInstance() {
        return Singleton.instance;
    }

    @Override
    public final String createTableSql() {
        // The table has two keys. _id is the INTEGER PRIMARY KEY, while ID is UNIQUE ON CONFLICT
        // REPLACE, so reinserting an existing ID swaps in a new row with a new _id. LONG is not a
        // SQLite type name, and under SQLite's affinity rules it gets NUMERIC affinity, which
        // still stores whole numbers as integers. Because of IF NOT EXISTS, an existing table is
        // left as it is, so adding or renaming a column here does not change a table that is
        // already on the device.
        String script = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + "_id"
                + " INTEGER PRIMARY KEY," + NotifyNews.ID
                + " LONG UNIQUE ON CONFLICT REPLACE," + NotifyNews.TYPE
                + " INTEGER," + NotifyNews.USER_ID + " TEXT,"
                + NotifyNews.USER_NAME + " TEXT," + NotifyNews.HEAD_URL
                + " TEXT," + NotifyNews.WORK_INFO + " TEXT,"
                + NotifyNews.HEAD_STAR + " TEXT," + NotifyNews.OFFICIAL_LOGO
                + " TEXT," + NotifyNews.OFFICIAL_TYPE + " INTEGER,"
                + NotifyNews.TIME + " LONG," + NotifyNews.SOURCE_ID + " LONG,"
                + NotifyNews.OWNER_ID + " INTEGER," + NotifyNews.OWNER_NAME
                + " TEXT," + NotifyNews.PREFIX + " TEXT,"
                + NotifyNews.TITLE + " TEXT," + NotifyNews.SUFIX + " TEXT,"
                + NotifyNews.BRIEF + " TEXT," + NotifyNews.LATEST + " INTEGER,"
                + NotifyNews.USER_COUNT + " INTEGER," + NotifyNews.THUMB_URL
                + " TEXT," + NotifyNews.COMMENT_CONTENT + " TEXT,"
                + NotifyNews.SOURCE_TYPE + " TEXT,"
                + NotifyNews.SOURCE_CONTENT + " TEXT," + NotifyNews.TO_ID
                + " LONG," + NotifyNews.TO_NAME + " TEXT,"
                + NotifyNews.GROUP_ID + " LONG," + NotifyNews.ALBUM_ID
                + " LONG," + NotifyNews.FLOOR + " LONG," + NotifyNews.IDS
                + " TEXT);";

        return script;
    }

    static class Singleton {

        /**
         * This table name is the one used by createTableSql for the shared instance.
         */
        public static final NotifyNewsModel instance = new NotifyNewsModel(
                "notify_news_item");

        private Singleton() {
        }
    }

    /**
     * Each constant's value is the real column name used in the schema and in NotifyDAO, so
     * changing a value renames the column only in newly created tables.
     */
    public static final class NotifyNews implements BaseColumns {

        /**
         * @des ID 数据库列名
         */
        public static final String ID = "id";

        /**
         * @des TYPE 类型
         */
        public static final String TYPE = "type";

        /**
         * @des USER_ID 用户ID
         */
        public static final String USER_ID = "user_id";

        /**
         * @des USER_NAME 用户名
         */
        public static final String USER_NAME = "user_name";

        /**
         * @des HEAD_URL 头像
         */
        public static final String HEAD_URL = "head_url";

        /**
         * @des WORK_INFO 工作信息
         */
        public static final String WORK_INFO = "work_info";

        public static final String HEAD_STAR = "head_star";

        /**
         * @des OFFICIAL_LOGO 官方账户角标
         */
        public static final String OFFICIAL_LOGO = "official_logo";

        /**
         * @des OFFICIAL_TYPE 官方账户类型
         */
        public static final String OFFICIAL_TYPE = "official_type";

        public static final String OWNER_NAME = "owner_name";

        /**
         * @des TIME 时间
         */
        public static final String TIME = "time";

        /**
         * @des SOURCE_ID 资源ID
         */
        public static final String SOURCE_ID = "source_id";

        public static final String OWNER_ID = "owner_id";

        public static final String PREFIX = "prefix";

        /**
         * @des TITLE 标题
         */
        public static final String TITLE = "title";

        public static final String SUFIX = "sufix";

        public static final String BRIEF = "brief";

        /**
         * Written from NewsItem.latest on insert, and set to 0 across rows by clearLatest or for
         * one row by markReadById.
         */
        public static final String LATEST = "latest";

        public static final String USER_COUNT = "user_count";

        /**
         * THUMB_URL and COMMENT_CONTENT map to the NewsSource attached to a NewsItem, not to
         * fields of NewsItem itself.
         */
        public static final String THUMB_URL = "thumb_url";

        public static final String COMMENT_CONTENT = "comment_content";

        public static final String SOURCE_TYPE = "source_type";

        public static final String SOURCE_CONTENT = "source_content";

        public static final String TO_ID = "to_id";

        public static final String TO_NAME = "to_name";

        public static final String GROUP_ID = "group_id";

        public static final String ALBUM_ID = "album_id";

        public static final String FLOOR = "floor";

        public static final String IDS = "ids";
    }
}
