/*
 * Defines the at_freq_friends table and answers content-provider queries on it through a lazily
 * created singleton. getInstance fixes the table name, and createTableSql builds the schema from
 * the AtFreqFriends column names. query matches the uri against BaseProvider's matcher to choose
 * between the whole table and one row by _id. Insert, bulk insert and table recreation come from
 * BaseModel and use the same tableName.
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

public class AtFreqFriendsModel extends BaseModel {

	private AtFreqFriendsModel(String tableName) {
		this.tableName = tableName;
	}

	private static AtFreqFriendsModel instance;

	public static AtFreqFriendsModel getInstance() {
		if (instance == null) {
			instance = new AtFreqFriendsModel("at_freq_friends");
		}
		return instance;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder,
			SQLiteOpenHelper dbHelper, Context context) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (BaseProvider.sUriMatcher.match(uri)) {
		// whole table
		case 68:
			qb.setTables(tableName);
			qb.setProjectionMap(null);
			break;
		// single row by id
		case 69:
			qb.setTables(tableName);
			qb.setProjectionMap(null);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			break;
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = defaultSortOrder;
		} else {
			orderBy = sortOrder;
		}

		// Get the database and run the query
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Unlike BaseModel.query, this opens the writable database and catches no SQLiteException,
		// so any database error reaches the caller.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	@Override
	public final String createTableSql() {
		// UID is UNIQUE with REPLACE on conflict, so inserting a uid already stored deletes the
		// old row and stores the new one, keeping one row per uid.
		String createAtFreqFriendsTableSql = "CREATE TABLE IF NOT EXISTS "
				+ tableName + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ AtFreqFriends.UID + " INTEGER UNIQUE ON CONFLICT REPLACE,"
				+ AtFreqFriends.USER_NAME + " TEXT," + AtFreqFriends.URL
				+ " TEXT," + AtFreqFriends.NETWORK + " TEXT,"
				+ AtFreqFriends.NAMEPINYIN + " TEXT,"
				+ AtFreqFriends.FLEX_HEAD_URL + " TEXT,"
				+ AtFreqFriends.LATEST_AT_TIME + " INTEGER" + ");";
		return createAtFreqFriendsTableSql;
	}

	/**
	 * 字段声明
	 * 
	 */
	public static final class AtFreqFriends implements BaseColumns {
		public static final String UID = "uid";
		public static final String USER_NAME = "username";
		public static final String URL = "headurl";
		public static final String NETWORK = "network";
		public static final String NAMEPINYIN = "namepinyin";
		public static final String FLEX_HEAD_URL = "flexheadurl";

		public static final String LATEST_AT_TIME = "latestAtTime";
	}
}
