/*
 * Defines the friends table: its column names, its CREATE TABLE statement, and a provider query.
 * The query maps the URI code from BaseProvider.sUriMatcher to a table, a WHERE filter and a sort
 * order, then runs it on the open helper's database. One lazily created instance, named "friends",
 * is shared through getInstance.
 */
package com.meltavex.chimesns.android.chat.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class FriendsModel extends BaseModel {

	/**
	 * Column names for the friends table; _ID comes from BaseColumns.
	 */
	public static final class Friends implements BaseColumns {
		public static final String UID = "uid";

		public static final String USER_NAME = "username";

		public static final String URL = "headurl";

		public static final String FLEX_HEAD_URL = "flexheadurl";

		public static final String DOING = "doing";

		public static final String INDEX = "nameindex";

		public static final String GROUP = "friendgroup";

		public static final String NAME_MULTI_PINYIN = "name_multi_pinyin";

		public static final String NETWORK = "network";

		public static final String GENDER = "gender";

		public static final String IS_STAR = "is_star";

		public static final String IS_ZHUBO = "is_zhubo";

		public static final String IS_FRIEND = "isfriend";

		public static final String LATEST_AT_TIME = "latestAtTime";

		public static final String PHONE_NUMBER = "pboneNumber";

		public static final String VIP_URL = "vip_icon_url";

		public static final String ONLINE_INT = "onlineInt";

		public static final String NAME_FIRST_LETTER = "name_first_letter";

		public static final String NAME_SINGLE_PINYIN = "name_single_pinyin";

		public static final String SUGGEST_COLUMN_TEXT_1 = "suggest_text_1";

		public static final String SUGGEST_COLUMN_QUERY = "suggest_intent_query";
	}

	/**
	 * Created on the first getInstance call, and every later call returns the same object.
	 */
	private static FriendsModel instance;

	private FriendsModel(String tableName) {
		this.tableName = tableName;
	}

	public static FriendsModel getInstance() {
		if (instance == null) {
			instance = new FriendsModel("friends");
		}

		return instance;
	}

	@Override
	public final String createTableSql() {
		// Because uid is UNIQUE ON CONFLICT REPLACE, inserting a friend whose uid already exists
		// deletes the old row and inserts the new one, so each uid has at most one row.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " " + "(" + Friends._ID + " INTEGER PRIMARY KEY," + Friends.UID + " INTEGER UNIQUE ON CONFLICT REPLACE," + Friends.USER_NAME + " TEXT,"
				+ Friends.URL + " TEXT," + Friends.FLEX_HEAD_URL + " TEXT," + Friends.DOING + " TEXT," + Friends.INDEX + " TEXT," + Friends.NAME_MULTI_PINYIN + " TEXT," + Friends.GROUP + " TEXT,"
				+ Friends.NETWORK + " TEXT," + Friends.GENDER + " TEXT," + Friends.IS_FRIEND + " INTEGER," + Friends.LATEST_AT_TIME + " INTEGER," + Friends.PHONE_NUMBER + " TEXT," + Friends.VIP_URL
				+ " TEXT," + Friends.ONLINE_INT + " INTEGER," + Friends.NAME_FIRST_LETTER + " TEXT," + Friends.NAME_SINGLE_PINYIN + " TEXT," + Friends.SUGGEST_COLUMN_TEXT_1 + " TEXT,"
				+ Friends.SUGGEST_COLUMN_QUERY + " TEXT," + Friends.IS_STAR + " INTEGER," + Friends.IS_ZHUBO + " INTEGER" + ");";
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteOpenHelper mOpenHelper, Context context) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		String finalSortOrder = sortOrder;

		// Each known URI code sets the table. The code also decides whether the caller's sortOrder
		// is kept or replaced.
		switch (BaseProvider.sUriMatcher.match(uri)) {
		// all friends, sorted by name index
		case 2:
			qb.setTables(tableName);

			qb.setProjectionMap(null);
			// This code ignores the caller's sort order and sorts by name index, then by username.
			finalSortOrder = Friends.INDEX + ", username ASC";
			break;

		// all friends, caller's sort order
		case 11:
			qb.setTables(tableName);

			qb.setProjectionMap(null);
			finalSortOrder = sortOrder;
			break;

		// one friend by _id
		case 12:
			qb.setTables(tableName);

			qb.setProjectionMap(null);

			qb.appendWhere(Friends._ID + "=");
			// The second path segment is the row id, and it is quoted and escaped before being
			// appended.
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			finalSortOrder = sortOrder;
			break;

		// search by name or name index
		case 1:
			// The last path segment is trimmed and matched two ways. For " li " the filter becomes
			// username like '%li%' or nameindex = 'LI'.
			String query = uri.getLastPathSegment().trim();
			qb.setTables(tableName);
			qb.appendWhere(Friends.USER_NAME + " like ");
			qb.appendWhereEscapeString("%" + query + "%");
			qb.appendWhere(" or " + Friends.INDEX + " = ");
			qb.appendWhereEscapeString(query.toUpperCase());

			qb.setProjectionMap(null);
			finalSortOrder = Friends.INDEX + ", username ASC";
			break;
		}

		// A null or empty sort order, such as a code 11 request without one, falls back to _id
		// ascending.
		if (TextUtils.isEmpty(finalSortOrder)) {
			finalSortOrder = BaseColumns._ID + " ASC";
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// The builder combines the caller's selection and arguments with the WHERE text appended
		// above.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, finalSortOrder);

		// The cursor is registered on the request URI, so change notifications for that URI reach
		// it.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

}
