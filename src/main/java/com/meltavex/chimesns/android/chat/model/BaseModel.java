/*
 * Base for table models behind one content provider: each subclass sets tableName and supplies
 * createTableSql. The shared query, insert and bulkInsert methods work on that table and notify
 * the content resolver so that observing cursors refresh. Every method takes the SQLiteOpenHelper
 * and Context from the caller and keeps no database handle of its own. recreateTable and
 * onUpgrade2 drop the table and rebuild it from createTableSql.
 */
package com.meltavex.chimesns.android.chat.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meltavex.chimesns.android.utils.Methods;

public abstract class BaseModel {
	public final String contentTypeDir = "vnd.android.cursor.dir/";
	public final String contentTypeItem = "vnd.android.cursor.item/";
	public final String defaultSortOrder = BaseColumns._ID + " ASC";

	/**
	 * 对应的表的名字
	 */
	public String tableName;

	public Uri getContentUri() {
		return Uri.parse("content://com.meltavex.chimesns.base/"
				+ tableName);
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder,
			SQLiteOpenHelper dbHelper, Context context) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(tableName);
		qb.setProjectionMap(null);
		// Segment 0 is the table name; a second segment, as in .../tableName/5, is taken as the
		// row id and adds the filter _id=5.
		if (uri.getPathSegments().size() > 1) {
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = defaultSortOrder;
		} else {
			orderBy = sortOrder;
		}

		// Get the database and run the query
		SQLiteDatabase db;
		Cursor c;
		try {
			db = dbHelper.getReadableDatabase();
			c = qb.query(db, projection, selection, selectionArgs, null, null,
					orderBy);

			// Tell the cursor what uri to watch, so it knows when its source
			// data
			// changes
			c.setNotificationUri(context.getContentResolver(), uri);
			return c;
		} catch (SQLiteException e) {
			e.printStackTrace();
			Methods.showToastWithFlag(Methods.debugMode ? "数据库异常，请查看输出Log"
					: "数据库异常，请在设置里清除缓存或者卸载安装", false);
			// When the database can't be opened or queried, callers get null instead of a cursor,
			// after a toast whose text depends on Methods.debugMode.
			return null;
		}
	}

	/**
	 * uri 形式应为 content://com.meltavex.chimesns.base/表名
	 */
	public final Uri insert(Uri uri, ContentValues value,
			SQLiteOpenHelper dbHelper, Context context) {

		ContentValues values;
		SQLiteDatabase db = null;
		long rowId;
		Uri insertUri = null;

		values = value;

		db = dbHelper.getWritableDatabase();
		try {
			rowId = db.insert(tableName, null, values);

			// If the insert succeeded, the rowId exists.
			if (rowId > 0) {
				// A row id of 12 gives uri/12, and only that uri is notified; on failure or
				// exception, insertUri stays null and null is returned.
				insertUri = ContentUris.withAppendedId(uri, rowId);
				context.getContentResolver().notifyChange(insertUri, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertUri;
	}

	/**
	 * 在事务中批量插入
	 */
	public final int bulkInsert(Uri uri, ContentValues[] values,
			SQLiteOpenHelper dbHelper, Context context) {
		int res = 0;
		SQLiteDatabase db = null;
		long rowId;
		Uri insertUri = null;

		db = dbHelper.getWritableDatabase();
		try {
			// All inserts run in one transaction; if any insert throws, setTransactionSuccessful
			// is skipped and endTransaction rolls every row back.
			db.beginTransaction();
			for (int i = 0; i < values.length; ++i) {
				ContentValues value = values[i];
				rowId = db.insert(tableName, null, value);

				// If the insert succeeded, the rowId exists.
				if (rowId > 0) {
					insertUri = ContentUris.withAppendedId(uri, rowId);
					context.getContentResolver().notifyChange(insertUri, null);
				}
			}
			db.setTransactionSuccessful();
			// res is set only after the loop completes, so an exception yields 0; otherwise res is
			// the array length.
			res = values.length;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// endTransaction runs even after a failure, so the transaction is always closed;
				// any SQLiteException it throws is only printed.
				db.endTransaction();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}

		}
		return res;
	}

	/**
	 * 创建表的SQL语句，每张表均必须实现。
	 */
	public abstract String createTableSql();

	protected final void recreateTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		db.execSQL(createTableSql());
	}

	public void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
		new StringBuilder("BaseModel.onUpgrade(), oldVersion:")
				.append(oldVersion).append(", newVersion:").append(newVersion);
		// The table is rebuilt empty from createTableSql, so every row is lost whatever the two
		// version numbers are.
		recreateTable(db);
	}
}
