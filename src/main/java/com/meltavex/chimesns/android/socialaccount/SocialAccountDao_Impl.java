/*
 * Stores social accounts in the socialAccount table through Room. The constructor builds one
 * insertion adapter, one deletion adapter and three reusable shared statements. Each write method
 * runs its statement in its own transaction, so a failure before setTransactionSuccessful rolls
 * the change back. The three readers copy every column of each row into a new SocialAccountEntity
 * using the same column-to-field mapping. The lastPublishSelect column links three methods:
 * saveSelected only ever sets it to 1, clearSelected sets it to 0 on every row, and
 * getAllWithParent returns the rows where it is set. To replace a selection, call clearSelected
 * before saveSelected.
 */
package com.meltavex.chimesns.android.socialaccount;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SocialAccountDao_Impl implements SocialAccountDao {
	/**
	 * All adapters and statements below are bound to this database, which also supplies the
	 * transactions and cursors.
	 */
	private final RoomDatabase db;

	/**
	 * Writes a whole entity. Because of INSERT OR REPLACE, a row that clashes with an existing one
	 * on a primary or unique key replaces it instead of failing.
	 */
	private final EntityInsertionAdapter insertionAdapter;

	/**
	 * Deletes by the entity's accountId alone; every other field of the passed entity is ignored.
	 */
	private final EntityDeletionOrUpdateAdapter deletionAdapter;

	/**
	 * Shared statements are compiled once and handed out by acquire. Each user releases its
	 * statement in a finally block so later calls can reuse it.
	 */
	private final SharedSQLiteStatement deleteByAccountIdStatement;

	/**
	 * Has no WHERE clause, so it clears the publish-selection flag on every row of the table.
	 */
	private final SharedSQLiteStatement resetLastPublishSelectStatement;

	/**
	 * markExpired always binds 1 to the first placeholder, so this statement only ever marks an
	 * account expired and never unmarks it.
	 */
	private final SharedSQLiteStatement markExpiredStatement;

	public SocialAccountDao_Impl(RoomDatabase db) {
		this.db = db;
		this.insertionAdapter = new EntityInsertionAdapter<SocialAccountEntity>(db) {

			@Override
			public void bind(SupportSQLiteStatement stmt, SocialAccountEntity value) {
				// Parameter positions 1 to 14 follow the column list in createQuery, so adding or
				// reordering a column means changing both together.
				stmt.bindLong(1, value.id);
				// A null string field binds SQL NULL, because bindString does not accept a null
				// argument.
				if (value.accountId == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.accountId);
				}

				if (value.accountName == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.accountName);
				}

				if (value.accountImgUrl == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.accountImgUrl);
				}

				stmt.bindLong(5, value.accountType);
				// Booleans are stored as 1 for true and 0 for false. The readers below turn any
				// non-zero value back into true.
				stmt.bindLong(6, (long) (value.engagementSwitch ? 1 : 0));
				if (value.token == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.token);
				}

				if (value.tokenSecret == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.tokenSecret);
				}

				stmt.bindLong(9, value.expireTime);
				stmt.bindLong(10, (long) (value.isExpired ? 1 : 0));
				stmt.bindLong(11, (long) (value.autoPost ? 1 : 0));
				stmt.bindLong(12, value.autoPostFreq);
				if (value.timeZone == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, value.timeZone);
				}

				stmt.bindLong(14, (long) (value.lastPublishSelect ? 1 : 0));
			}

			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `socialAccount`(`id`,`accountId`,`accountName`,`accountImgUrl`,`accountType`,`engagementSwitch`,`token`,`tokenSecret`,`expireTime`,`isExpired`,`auto_post`,`auto_post_freq`,`time_zone`,`lastPublishSelect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
		};

		this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SocialAccountEntity>(db) {

			@Override
			public void bind(SupportSQLiteStatement stmt, SocialAccountEntity value) {
				// Only the key used in the WHERE clause is bound, at position 1.
				if (value.accountId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.accountId);
				}

			}

			@Override
			public String createQuery() {
				return "DELETE FROM `socialAccount` WHERE `accountId` = ?";
			}
		};

		this.deleteByAccountIdStatement = new SharedSQLiteStatement(db) {

			@Override
			public String createQuery() {
				// Does the same delete as the deletion adapter but is keyed on a bare string, so
				// callers need no entity.
				return "DELETE FROM socialAccount WHERE accountId = ?";
			}
		};

		this.resetLastPublishSelectStatement = new SharedSQLiteStatement(db) {

			@Override
			public String createQuery() {
				return "UPDATE socialAccount SET lastPublishSelect = 0";
			}
		};

		this.markExpiredStatement = new SharedSQLiteStatement(db) {

			@Override
			public String createQuery() {
				return "UPDATE socialAccount SET isExpired = ? WHERE accountId = ?";
			}
		};

	}

	/**
	 * Inserts all given entities in one transaction, so either every row is written or none is.
	 * The returned array holds one row id per entity, in argument order.
	 */
	@Override
	public final long[] insert(SocialAccountEntity... entity) {
		this.db.beginTransaction();

		try {
			// If any insert throws, setTransactionSuccessful is skipped and endTransaction in
			// finally rolls back the rows already written.
			long[] ids = this.insertionAdapter.insertAndReturnIdsArray(entity);
			this.db.setTransactionSuccessful();
			return ids;
		} finally {
			this.db.endTransaction();
		}

	}

	/**
	 * Returns the number of rows whose accountId matched the entity's, or 0 when none did.
	 */
	@Override
	public final int delete(SocialAccountEntity account) {
		this.db.beginTransaction();

		try {
			int handled = 0 + this.deletionAdapter.handle(account);
			this.db.setTransactionSuccessful();
			return handled;
		} finally {
			this.db.endTransaction();
		}

	}

	/**
	 * Returns how many rows were deleted. A null accountId binds NULL, and because NULL = NULL is
	 * not true in SQL, nothing is deleted.
	 */
	@Override
	public final int deleteByAccountId(String accountId) {
		// The statement is acquired before the transaction and released in finally after the
		// transaction ends, so it is handed back even if the delete throws.
		SupportSQLiteStatement statement = this.deleteByAccountIdStatement.acquire();
		this.db.beginTransaction();

		try {
			int updated;
			if (accountId == null) {
				statement.bindNull(1);
			} else {
				statement.bindString(1, accountId);
			}

			updated = statement.executeUpdateDelete();
			this.db.setTransactionSuccessful();
			return updated;
		} finally {
			this.db.endTransaction();
			this.deleteByAccountIdStatement.release(statement);
		}

	}

	/**
	 * Sets lastPublishSelect to 1 on each row whose accountId is in the array, leaves all other
	 * rows unchanged, and returns the number of rows changed. The IN list gets one placeholder per
	 * element, so for {"a","b"} the SQL ends IN (?,?), with a bound at 1 and b at 2.
	 */
	@Override
	public final int saveSelected(String[] accountIds) {
		StringBuilder builder = StringUtil.newStringBuilder();
		builder.append("UPDATE socialAccount SET lastPublishSelect = 1 WHERE accountId IN (");
		StringUtil.appendPlaceholders(builder, accountIds.length);
		builder.append(")");
		String sql = builder.toString();
		// The SQL changes with the array length, so it is compiled fresh on each call rather than
		// taken from a shared statement.
		SupportSQLiteStatement statement = this.db.compileStatement(sql);
		int argIndex = 1;

		for (String accountId : accountIds) {
			if (accountId == null) {
				statement.bindNull(argIndex);
			} else {
				statement.bindString(argIndex, accountId);
			}

			++argIndex;
		}

		// Binding happens before the transaction starts; only the execution runs inside it.
		this.db.beginTransaction();

		try {
			int updated = statement.executeUpdateDelete();
			this.db.setTransactionSuccessful();
			return updated;
		} finally {
			this.db.endTransaction();
		}

	}

	/**
	 * Returns the number of rows updated, which is every row in the table, since the statement has
	 * no WHERE clause.
	 */
	@Override
	public final int clearSelected() {
		SupportSQLiteStatement statement = this.resetLastPublishSelectStatement.acquire();
		this.db.beginTransaction();

		try {
			int updated = statement.executeUpdateDelete();
			this.db.setTransactionSuccessful();
			return updated;
		} finally {
			this.db.endTransaction();
			this.resetLastPublishSelectStatement.release(statement);
		}

	}

	/**
	 * Returns the number of rows marked. Position 1 takes the new isExpired value and position 2
	 * the accountId.
	 */
	@Override
	public final int markExpired(String accountId) {
		SupportSQLiteStatement statement = this.markExpiredStatement.acquire();
		this.db.beginTransaction();

		try {
			int updated;
			statement.bindLong(1, 1L);
			if (accountId == null) {
				statement.bindNull(2);
			} else {
				statement.bindString(2, accountId);
			}

			updated = statement.executeUpdateDelete();
			this.db.setTransactionSuccessful();
			return updated;
		} finally {
			this.db.endTransaction();
			this.markExpiredStatement.release(statement);
		}

	}

	/**
	 * Returns the first row matching accountId as a new entity, or null when no row matches. A
	 * null accountId also yields null, because it is compared with =.
	 */
	@Override
	public final SocialAccountEntity findByAccountId(String accountId) {
		// The second argument is the number of bind arguments the pooled query must hold: one, for
		// the accountId.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM socialAccount WHERE accountId = ?", 1);
		if (accountId == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, accountId);
		}

		Cursor cursor = this.db.query(query);

		SocialAccountEntity result;
		try {
			// Column indexes are looked up by name once, before any row is read.
			// getColumnIndexOrThrow throws if the table lacks one of these columns, so the schema
			// and this mapping must stay in step.
			int idColumn = cursor.getColumnIndexOrThrow("id");
			int accountIdColumn = cursor.getColumnIndexOrThrow("accountId");
			int accountNameColumn = cursor.getColumnIndexOrThrow("accountName");
			int accountImgUrlColumn = cursor.getColumnIndexOrThrow("accountImgUrl");
			int accountTypeColumn = cursor.getColumnIndexOrThrow("accountType");
			int engagementSwitchColumn = cursor.getColumnIndexOrThrow("engagementSwitch");
			int tokenColumn = cursor.getColumnIndexOrThrow("token");
			int tokenSecretColumn = cursor.getColumnIndexOrThrow("tokenSecret");
			int expireTimeColumn = cursor.getColumnIndexOrThrow("expireTime");
			int isExpiredColumn = cursor.getColumnIndexOrThrow("isExpired");
			int autoPostColumn = cursor.getColumnIndexOrThrow("auto_post");
			int autoPostFreqColumn = cursor.getColumnIndexOrThrow("auto_post_freq");
			int timeZoneColumn = cursor.getColumnIndexOrThrow("time_zone");
			int lastPublishSelectColumn = cursor.getColumnIndexOrThrow("lastPublishSelect");
			// Only the first row is read; any further rows with the same accountId are ignored.
			if (cursor.moveToFirst()) {
				SocialAccountEntity entity = new SocialAccountEntity();
				entity.id = cursor.getLong(idColumn);
				entity.accountId = cursor.getString(accountIdColumn);
				entity.accountName = cursor.getString(accountNameColumn);
				entity.accountImgUrl = cursor.getString(accountImgUrlColumn);
				entity.accountType = cursor.getInt(accountTypeColumn);
				entity.engagementSwitch = cursor.getInt(engagementSwitchColumn) != 0;
				entity.token = cursor.getString(tokenColumn);
				entity.tokenSecret = cursor.getString(tokenSecretColumn);
				entity.expireTime = cursor.getLong(expireTimeColumn);
				entity.isExpired = cursor.getInt(isExpiredColumn) != 0;
				entity.autoPost = cursor.getInt(autoPostColumn) != 0;
				entity.autoPostFreq = cursor.getInt(autoPostFreqColumn);
				entity.timeZone = cursor.getString(timeZoneColumn);
				entity.lastPublishSelect = cursor.getInt(lastPublishSelectColumn) != 0;
				result = entity;
			} else {
				result = null;
			}
		} finally {
			// Closing the cursor and releasing the pooled query in finally returns both even when
			// mapping throws.
			cursor.close();
			query.release();
		}

		return result;
	}

	/**
	 * Returns one entity per matching row; ids with no matching row are simply absent from the
	 * list. The count passed to acquire must equal the number of placeholders appended, which is
	 * accountIds.length.
	 */
	@Override
	public final List<SocialAccountEntity> findByIds(String[] accountIds) {
		StringBuilder builder = StringUtil.newStringBuilder();
		builder.append("SELECT * FROM socialAccount WHERE accountId IN (");
		int count = accountIds.length;
		StringUtil.appendPlaceholders(builder, count);
		builder.append(")");
		String sql = builder.toString();
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, count + 0);
		int argIndex = 1;

		for (String accountId : accountIds) {
			if (accountId == null) {
				query.bindNull(argIndex);
			} else {
				query.bindString(argIndex, accountId);
			}

			++argIndex;
		}

		Cursor cursor = this.db.query(query);

		List<SocialAccountEntity> result;
		try {
			int idColumn = cursor.getColumnIndexOrThrow("id");
			int accountIdColumn = cursor.getColumnIndexOrThrow("accountId");
			int accountNameColumn = cursor.getColumnIndexOrThrow("accountName");
			int accountImgUrlColumn = cursor.getColumnIndexOrThrow("accountImgUrl");
			int accountTypeColumn = cursor.getColumnIndexOrThrow("accountType");
			int engagementSwitchColumn = cursor.getColumnIndexOrThrow("engagementSwitch");
			int tokenColumn = cursor.getColumnIndexOrThrow("token");
			int tokenSecretColumn = cursor.getColumnIndexOrThrow("tokenSecret");
			int expireTimeColumn = cursor.getColumnIndexOrThrow("expireTime");
			int isExpiredColumn = cursor.getColumnIndexOrThrow("isExpired");
			int autoPostColumn = cursor.getColumnIndexOrThrow("auto_post");
			int autoPostFreqColumn = cursor.getColumnIndexOrThrow("auto_post_freq");
			int timeZoneColumn = cursor.getColumnIndexOrThrow("time_zone");
			int lastPublishSelectColumn = cursor.getColumnIndexOrThrow("lastPublishSelect");
			// The list is presized to the cursor's row count so it does not grow while being
			// filled.
			result = new ArrayList<>(cursor.getCount());

			// The cursor starts before the first row, so the loop visits every row, and an empty
			// result gives an empty list rather than null.
			while (cursor.moveToNext()) {
				SocialAccountEntity entity = new SocialAccountEntity();
				entity.id = cursor.getLong(idColumn);
				entity.accountId = cursor.getString(accountIdColumn);
				entity.accountName = cursor.getString(accountNameColumn);
				entity.accountImgUrl = cursor.getString(accountImgUrlColumn);
				entity.accountType = cursor.getInt(accountTypeColumn);
				entity.engagementSwitch = cursor.getInt(engagementSwitchColumn) != 0;
				entity.token = cursor.getString(tokenColumn);
				entity.tokenSecret = cursor.getString(tokenSecretColumn);
				entity.expireTime = cursor.getLong(expireTimeColumn);
				entity.isExpired = cursor.getInt(isExpiredColumn) != 0;
				entity.autoPost = cursor.getInt(autoPostColumn) != 0;
				entity.autoPostFreq = cursor.getInt(autoPostFreqColumn);
				entity.timeZone = cursor.getString(timeZoneColumn);
				entity.lastPublishSelect = cursor.getInt(lastPublishSelectColumn) != 0;
				result.add(entity);
			}
		} finally {
			cursor.close();
			query.release();
		}

		return result;
	}

	/**
	 * Returns every row, sorted by accountType and then by accountName within each type.
	 */
	@Override
	public final List<SocialAccountEntity> getAll() {
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM socialAccount order by accountType, accountName", 0);
		Cursor cursor = this.db.query(query);

		List<SocialAccountEntity> result;
		try {
			int idColumn = cursor.getColumnIndexOrThrow("id");
			int accountIdColumn = cursor.getColumnIndexOrThrow("accountId");
			int accountNameColumn = cursor.getColumnIndexOrThrow("accountName");
			int accountImgUrlColumn = cursor.getColumnIndexOrThrow("accountImgUrl");
			int accountTypeColumn = cursor.getColumnIndexOrThrow("accountType");
			int engagementSwitchColumn = cursor.getColumnIndexOrThrow("engagementSwitch");
			int tokenColumn = cursor.getColumnIndexOrThrow("token");
			int tokenSecretColumn = cursor.getColumnIndexOrThrow("tokenSecret");
			int expireTimeColumn = cursor.getColumnIndexOrThrow("expireTime");
			int isExpiredColumn = cursor.getColumnIndexOrThrow("isExpired");
			int autoPostColumn = cursor.getColumnIndexOrThrow("auto_post");
			int autoPostFreqColumn = cursor.getColumnIndexOrThrow("auto_post_freq");
			int timeZoneColumn = cursor.getColumnIndexOrThrow("time_zone");
			int lastPublishSelectColumn = cursor.getColumnIndexOrThrow("lastPublishSelect");
			result = new ArrayList<>(cursor.getCount());

			while (cursor.moveToNext()) {
				SocialAccountEntity entity = new SocialAccountEntity();
				entity.id = cursor.getLong(idColumn);
				entity.accountId = cursor.getString(accountIdColumn);
				entity.accountName = cursor.getString(accountNameColumn);
				entity.accountImgUrl = cursor.getString(accountImgUrlColumn);
				entity.accountType = cursor.getInt(accountTypeColumn);
				entity.engagementSwitch = cursor.getInt(engagementSwitchColumn) != 0;
				entity.token = cursor.getString(tokenColumn);
				entity.tokenSecret = cursor.getString(tokenSecretColumn);
				entity.expireTime = cursor.getLong(expireTimeColumn);
				entity.isExpired = cursor.getInt(isExpiredColumn) != 0;
				entity.autoPost = cursor.getInt(autoPostColumn) != 0;
				entity.autoPostFreq = cursor.getInt(autoPostFreqColumn);
				entity.timeZone = cursor.getString(timeZoneColumn);
				entity.lastPublishSelect = cursor.getInt(lastPublishSelectColumn) != 0;
				result.add(entity);
			}
		} finally {
			cursor.close();
			query.release();
		}

		return result;
	}

	/**
	 * Returns only rows whose lastPublishSelect is non-zero, as set by saveSelected, in the same
	 * accountType-then-accountName order as getAll. Rows where the flag is 0 or NULL are left out.
	 */
	@Override
	public final List<SocialAccountEntity> getAllWithParent() {
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM socialAccount WHERE lastPublishSelect order by accountType, accountName", 0);
		Cursor cursor = this.db.query(query);

		List<SocialAccountEntity> result;
		try {
			int idColumn = cursor.getColumnIndexOrThrow("id");
			int accountIdColumn = cursor.getColumnIndexOrThrow("accountId");
			int accountNameColumn = cursor.getColumnIndexOrThrow("accountName");
			int accountImgUrlColumn = cursor.getColumnIndexOrThrow("accountImgUrl");
			int accountTypeColumn = cursor.getColumnIndexOrThrow("accountType");
			int engagementSwitchColumn = cursor.getColumnIndexOrThrow("engagementSwitch");
			int tokenColumn = cursor.getColumnIndexOrThrow("token");
			int tokenSecretColumn = cursor.getColumnIndexOrThrow("tokenSecret");
			int expireTimeColumn = cursor.getColumnIndexOrThrow("expireTime");
			int isExpiredColumn = cursor.getColumnIndexOrThrow("isExpired");
			int autoPostColumn = cursor.getColumnIndexOrThrow("auto_post");
			int autoPostFreqColumn = cursor.getColumnIndexOrThrow("auto_post_freq");
			int timeZoneColumn = cursor.getColumnIndexOrThrow("time_zone");
			int lastPublishSelectColumn = cursor.getColumnIndexOrThrow("lastPublishSelect");
			result = new ArrayList<>(cursor.getCount());

			// Uses the same full-row mapping as the other two readers, so a change to the entity's
			// columns must be made in all three.
			while (cursor.moveToNext()) {
				SocialAccountEntity entity = new SocialAccountEntity();
				entity.id = cursor.getLong(idColumn);
				entity.accountId = cursor.getString(accountIdColumn);
				entity.accountName = cursor.getString(accountNameColumn);
				entity.accountImgUrl = cursor.getString(accountImgUrlColumn);
				entity.accountType = cursor.getInt(accountTypeColumn);
				entity.engagementSwitch = cursor.getInt(engagementSwitchColumn) != 0;
				entity.token = cursor.getString(tokenColumn);
				entity.tokenSecret = cursor.getString(tokenSecretColumn);
				entity.expireTime = cursor.getLong(expireTimeColumn);
				entity.isExpired = cursor.getInt(isExpiredColumn) != 0;
				entity.autoPost = cursor.getInt(autoPostColumn) != 0;
				entity.autoPostFreq = cursor.getInt(autoPostFreqColumn);
				entity.timeZone = cursor.getString(timeZoneColumn);
				entity.lastPublishSelect = cursor.getInt(lastPublishSelectColumn) != 0;
				result.add(entity);
			}
		} finally {
			cursor.close();
			query.release();
		}

		return result;
	}
}
