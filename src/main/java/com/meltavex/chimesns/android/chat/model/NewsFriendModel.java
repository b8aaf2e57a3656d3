/*
 * Defines the news_friend table and its columns, shared through one lazily created instance. On
 * upgrade it resets two per-user preference values and then calls recreateTable.
 */
package com.meltavex.chimesns.android.chat.model;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

public class NewsFriendModel extends BaseModel {

	/**
	 * Column names for news_friend; _ID comes from BaseColumns.
	 */
	public class NewsFriendColumns implements BaseColumns {

		public static final String NEWS_ID = "news_id";

		public static final String TIME = "time";

		public static final String USER_ID = "user_id";

		public static final String USER_NAME = "user_name";

		public static final String HEAD_URL = "head_url";

		public static final String HEAD_STAR = "head_star";

		public static final String HEAD_ZHUBO = "head_zhubo";

		public static final String MODE = "mode";

		public static final String SHARECOUNT = "shareCount";

		public static final String TYPE = "type";

		public static final String CONTENT = "content";

	}

	/**
	 * Created on the first getInstance call, and later calls return the same object.
	 */
	private static NewsFriendModel instance;

	private NewsFriendModel(String tableName) {
		this.tableName = tableName;
	}

	public static NewsFriendModel getInstance() {
		if (instance == null) {
			instance = new NewsFriendModel("news_friend");
		}

		return instance;
	}

	@Override
	public final String createTableSql() {
		// news_id is UNIQUE ON CONFLICT REPLACE, so storing an item with an existing news_id
		// replaces its row. Under SQLite rules the declared type LONG gets NUMERIC affinity, so
		// integer-like values are stored as integers.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " " + "(" + NewsFriendColumns._ID + " INTEGER PRIMARY KEY," + NewsFriendColumns.NEWS_ID + " LONG UNIQUE ON CONFLICT REPLACE,"
				+ NewsFriendColumns.USER_ID + " LONG," + NewsFriendColumns.USER_NAME + " TEXT," + NewsFriendColumns.HEAD_URL + " TEXT," + NewsFriendColumns.HEAD_STAR + " TEXT,"
				+ NewsFriendColumns.SHARECOUNT + " INTEGER," + NewsFriendColumns.HEAD_ZHUBO + " INTEGER," + NewsFriendColumns.CONTENT + " TEXT," + NewsFriendColumns.MODE + " INTEGER,"
				+ NewsFriendColumns.TIME + " LONG," + NewsFriendColumns.TYPE + " INTEGER" + ");";
	}

	@Override
	public final void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Preference keys are the current user ID joined to a resource string, so each account has
		// its own count and start ID. Both are reset here, the count to 0 and the start ID to 1.
		SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_count), 0);

		SharedPrefHelper.putLong2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_start_nid), 1L);

		// The preferences are reset before the table is recreated through BaseModel.
		recreateTable(db);
	}
}
