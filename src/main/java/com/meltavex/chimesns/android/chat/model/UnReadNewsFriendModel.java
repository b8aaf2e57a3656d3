/*
 * Defines the news_friend_uid table of user IDs with a type, shared through one lazily created
 * instance.
 */
package com.meltavex.chimesns.android.chat.model;

import android.provider.BaseColumns;

public class UnReadNewsFriendModel extends BaseModel {

	public static class UnReadNewsFriendColumns implements BaseColumns {

		public static final String USER_ID = "user_id";

		public static final String TYPE = "type";

	}

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static UnReadNewsFriendModel instance;

	private UnReadNewsFriendModel(String tableName) {
		this.tableName = tableName;
	}

	public static UnReadNewsFriendModel getInstance() {
		if (instance == null) {
			instance = new UnReadNewsFriendModel("news_friend_uid");
		}

		return instance;
	}

	@Override
	public final String createTableSql() {
		// user_id is UNIQUE ON CONFLICT REPLACE, so storing a user again replaces the old row and
		// keeps one type per user.
		return "CREATE TABLE IF NOT EXISTS " + tableName + " " + "(" + UnReadNewsFriendColumns._ID + " INTEGER PRIMARY KEY," + UnReadNewsFriendColumns.USER_ID
				+ " LONG UNIQUE ON CONFLICT REPLACE, " + UnReadNewsFriendColumns.TYPE + " INTEGER" + ");";
	}

}
