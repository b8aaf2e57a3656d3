/*
 * Defines the news table for the shared BaseModel machinery: its schema, its column names, an
 * upgrade routine that rebuilds the table and resets the current user's cached counters, and a
 * query override. A URI carrying an extra timed segment, built by getTimedUri, makes query split
 * matching rows into those from the last 24 hours and older ones. Each group is preceded by a
 * one-row marker cursor, and all of them are joined in a MergeCursor. Any other URI goes straight
 * to BaseModel.query. NewsDAO reaches the table through the content URI of the single instance
 * that getInstance returns.
 */
package com.meltavex.chimesns.android.news;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.BaseModel;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 在一个独立的表里存储拉取的新鲜事数据
 * 
 */

public class NewsModel extends BaseModel {
    /**
     * The one shared model, created on the first getInstance call.
     */
    private static NewsModel instance = null;

    private NewsModel(String tableName) {
        super();
        this.tableName = tableName;
    }

    /**
     * The first call builds the model for the table named news; later calls return that same
     * object.
     */
    public static NewsModel getInstance() {
        if (instance == null) {
            instance = new NewsModel("news");
        }
        return instance;
    }

    @Override
    public final String createTableSql() {
        // id is a separate column from the INTEGER PRIMARY KEY _id, and its UNIQUE ON CONFLICT
        // REPLACE makes inserting an already stored notification id delete the old row and add the
        // new one. LONG is not a SQLite type name, so under SQLite's affinity rules those columns
        // get NUMERIC affinity, and integer values are still stored as integers. IF NOT EXISTS
        // leaves an existing table as it is.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + tableName
                + " ("
                + BaseColumns._ID
                + " INTEGER PRIMARY KEY,"
                + News.ID
                + " LONG UNIQUE ON CONFLICT REPLACE,"
                + News.TYPE
                + " INTEGER,"
                + News.USER_ID
                + " TEXT,"
                + News.USER_NAME
                + " TEXT,"
                + News.HEAD_URL
                + " TEXT,"
                + News.WORK_INFO
                + " TEXT,"
                + News.HEAD_STAR + " TEXT,"
                + News.OFFICIAL_LOGO + " TEXT,"
                + News.OFFICIAL_TYPE + " INTEGER,"
                + News.TIME
                + " LONG,"
                + News.SOURCE_ID
                + " LONG,"
                + News.OWNER_ID
                + " INTEGER,"
                + News.OWNER_NAME
                + " TEXT,"
                + News.PREFIX
                + " TEXT,"
                + News.TITLE
                + " TEXT,"
                + News.SUFIX
                + " TEXT,"
                + News.BRIEF
                + " TEXT,"
                + News.LATEST
                + " INTEGER,"
                + News.USER_COUNT
                + " INTEGER,"
                + News.THUMB_URL
                + " TEXT,"
                + News.COMMENT_CONTENT
                + " TEXT,"
                + News.SOURCE_TYPE
                + " TEXT,"
                + News.SOURCE_CONTENT + " TEXT," + News.TO_ID + " LONG," + News.TO_NAME + " TEXT,"
                + News.GROUP_ID + " LONG," + News.ALBUM_ID + " LONG," + News.FLOOR + " LONG,"
                + News.IDS + " TEXT," + News.SHARE_ID +" LONG,"
                +News.SOURCE_OWNER_ID+" LONG,"
                +News.SHARE_TIME+" LONG,"
                +News.SHARE_NAME+" TEXT,"
                +News.SHARE_IMG+" TEXT,"
                +" "+News.LIKE_COUNT+" INTEGER,"+News.GIFT_NAME+" TEXT, "+News.GIFT_COUNT +" TEXT"
                + ");";
        Methods.logDebug("NewsModel", sql);
        return sql;
    }

    @Override
    public final void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
       // The keys are built by prefixing the current Variables.userId to a string resource, so
       // only that user's counters and start ids are reset; keys for any other user id keep their
       // values.
       Methods.logDebug("NewsModelUpgrade", ">>onUpgrade() oldVersion = " + oldVersion);
       //将缓存的消息数清0
       SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.common_news_count), 0);
       // Both cached counts are zeroed before the table is rebuilt, and both start ids are set to
       // 1 after it.
       SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.notify_news_count), 0);
       //清空消息表
       recreateTable(db);
       //设置消息起始id为1
       SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.common_news_start_nid), 1L);
       SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.news_min_id), 1L);
    }
    
    /**
     * Column names shared by the schema, by NewsDAO's ContentValues and projections, and by the
     * timed query. _ID comes from BaseColumns and is also the single column of the timed marker
     * rows.
     */
    public static final class News implements BaseColumns {
        // 通知id
        public static final String ID = "id";
        // 通知类型
        public static final String TYPE = "type";
        // 用户Id
        public static final String USER_ID = "user_id";
        // 用户姓名
        public static final String USER_NAME = "user_name";
        // 头像Url
        public static final String HEAD_URL = "head_url";
        // 用户工作信息
        public static final String WORK_INFO = "work_info";
        // 用户头像星级
        public static final String HEAD_STAR = "head_star";
        // 官方logo或头像Url
        public static final String OFFICIAL_LOGO = "official_logo";
        // 官方用户类型
        public static final String OFFICIAL_TYPE = "official_type";
        // 发送时间
        public static final String TIME = "time";
        // sourceID
        public static final String SOURCE_ID = "source_id";
        // ownerID
        public static final String OWNER_ID = "owner_id";
        // ownerName
        public static final String OWNER_NAME = "owner_name";
        // 前缀
        public static final String PREFIX = "prefix";
        // 标题
        public static final String TITLE = "title";
        // 后缀
        public static final String SUFIX = "sufix";
        // 消息内容
        public static final String BRIEF = "brief";
        /**
         * thumb_url and comment_content hold the two fields of an item's NewsSource.
         */
        public static final String THUMB_URL = "thumb_url";
        public static final String COMMENT_CONTENT = "comment_content";
        // 资源类型
        public static final String SOURCE_TYPE = "source_type";
        // 资源内容
        public static final String SOURCE_CONTENT = "source_content";
        public static final String TO_ID = "to_id";
        public static final String TO_NAME = "to_name";
        // 群组id
        public static final String GROUP_ID = "group_id";
        public static final String ALBUM_ID = "album_id";
        public static final String FLOOR = "floor";
        // id 列表
        public static final String IDS = "ids";
        // 是否为最新的一条消息
        public static final String LATEST = "latest";
        public static final String USER_COUNT = "user_count";
        // 消息资源主人id
        public static final String SOURCE_OWNER_ID = "source_owner_id";
        public static final String SHARE_ID = "share_id";
        // 分享时间
        public static final String SHARE_TIME = "share_time";
        // 分转对象
        public static final String SHARE_NAME = "share_name";
        // 分转图片
        public static final String SHARE_IMG = "share_img";
        // 点赞数
        public static final String LIKE_COUNT = "like_count";
        //礼物名
        public static final String GIFT_NAME = "gift_name" ;
        //礼物张数
        public static final String GIFT_COUNT = "gift_count";
    }

    /**
     * Appends the path segment timed to the base content URI. query detects it at path index 1 and
     * strips it again before querying the table.
     */
    public final Uri getTimedUri() {
        return Uri.withAppendedPath(super.getContentUri(), "timed");
    }

    /**
     * Adds a group only when its cursor has rows: first a one-row cursor whose _id holds the time
     * marker, then the data cursor. For example, three recent rows add a marker row with _id -1
     * followed by those three rows, while an empty cursor adds nothing.
     */
    private static void appendCursor(List<Cursor> cursors, Cursor cursor, int time) {
        if (cursor != null && cursor.getCount() > 0) {
            MatrixCursor cursorTime = new MatrixCursor(new String[] { News._ID });
            cursorTime.newRow().add(time);
            cursors.add(cursorTime);
            cursors.add(cursor);
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrderIn, SQLiteOpenHelper dbHelper,
            Context context) {
        // 根据uri结构识别是否是时间分组方式
        if (uri.getPathSegments().size() > 1
                && "timed".equals(uri.getPathSegments().get(1))) {
            List<Cursor> returnCursors = new ArrayList<Cursor>();
            String uriString = uri.toString();

            // Cuts the slash plus timed, six characters, off the end of the string form, so
            // .../news/timed becomes .../news. timed must be the last segment for this to give
            // back the table URI.
            Uri rawUri = Uri.parse(uriString.substring(0, uriString.length()
                    - ("timed".length() + 1)));
            // The cutoff is the current time minus 86,400,000 milliseconds. A row whose time
            // equals the cutoff falls in the recent group, because the first query uses >=.
            long currentTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
            // 以24小时为界分在两个组内
            String where = "";
            // The caller's selection is wrapped in parentheses so that an OR inside it stays
            // grouped: type=1 or type=2 becomes (type=1 or type=2) and time>=cutoff. The cutoff is
            // written inline, not as a placeholder, so both queries reuse selectionArgs unchanged.
            if (! TextUtils.isEmpty(selection))
                where = "(" + selection + ") and ";
            Cursor order1 = super.query(rawUri, projection, where + News.TIME + ">=" + currentTime,
                    selectionArgs, sortOrderIn, dbHelper, context);
            // -1 marks the last-24-hours group and -2 the older one. The order of these calls puts
            // the recent rows first in the merged result.
            appendCursor(returnCursors, order1, -1);
            Cursor order2 = super.query(rawUri, projection, where + News.TIME + "<" + currentTime,
                    selectionArgs, sortOrderIn, dbHelper, context);
            appendCursor(returnCursors, order2, -2);
            if (returnCursors.size() > 0) {
                // The merged cursor yields marker, recent rows, marker, older rows, leaving out
                // any group that had no rows.
                MergeCursor mc = new MergeCursor(returnCursors.toArray(new Cursor[0]));
                return mc;
            } else {
                // When neither group has rows, an empty one-column cursor is returned with its
                // notification URI set to the table URI, so later changes to the table still reach
                // whoever holds it.
                MatrixCursor cursorEmpty = new MatrixCursor(new String[] { News._ID });
                cursorEmpty.setNotificationUri(context.getContentResolver(), rawUri);
                return cursorEmpty;
            }
        } else {
            // Untimed URIs, including the plain table URI that NewsDAO uses, pass to
            // BaseModel.query unchanged.
            return super.query(uri, projection, selection, selectionArgs, sortOrderIn, dbHelper,
                    context);
        }
    }

}
