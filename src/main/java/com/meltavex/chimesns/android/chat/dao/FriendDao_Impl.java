/*
 * Implements FriendDao on a Room RoomDatabase for the 21-column friend table. The constructor
 * builds reusable statement helpers once: an insert-or-replace adapter, delete and update adapters
 * keyed by uid, and two shared delete statements. Each write method wraps its statement in
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception rolls the work
 * back. getAll reads the table through a cursor into new FriendEntity objects. The binders and the
 * reader convert Boolean fields to 1, 0 or NULL and back, and store null references as SQL NULL.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltavex.chimesns.android.chat.entity.FriendEntity;

import java.util.ArrayList;
import java.util.List;

public class FriendDao_Impl implements FriendDao {
    /**
     * Every statement and transaction in this class goes through this database.
     */
    private final RoomDatabase database;

    /**
     * Compiled once and reused by insertAll; its placeholders are bound by position in the column
     * order of its query.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Deletes one row by uid and binds only the entity's uid.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites every column of the row whose uid matches. The uid is bound twice: once as the new
     * value and once in the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * SharedSQLiteStatement hands out a cached compiled statement on acquire. Each use must call
     * release when done, as deleteAll and countByUid do in their finally blocks.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Parameterised delete with a single placeholder for the uid, used by countByUid.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    public FriendDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FriendEntity>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and
                // the new one inserted, so inserting the same friend again does not fail. The 21
                // placeholders must stay in the order that bind uses.
                return "INSERT OR REPLACE INTO `friend`(`uid`,`name`,`headUrl`,`flexHeadUrl`,`doing`,`nameIndex`,`nameMultiPinyin`,`group`,`network`,`gender`,`isFriend`,`latestAtTime`,`phoneNumber`,`onlineInt`,`suggest_text_1`,`suggest_intent_query`,`isStar`,`isZhubo`,`vipUrl`,`name_first_letter`,`name_single_pinyin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FriendEntity value) {
                // Each field is bound at its 1-based position. A null reference binds SQL NULL
                // instead of being unboxed.
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.uid);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.headUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.headUrl);
                }
                if (value.flexHeadUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.flexHeadUrl);
                }
                if (value.doing == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.doing);
                }
                if (value.nameIndex == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.nameIndex);
                }
                if (value.nameMultiPinyin == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.nameMultiPinyin);
                }
                if (value.group == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.group);
                }
                if (value.network == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.network);
                }
                if (value.gender == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.gender);
                }
                // Boolean columns store 1 for true, 0 for false and NULL for a null Boolean, so
                // all three states survive a round trip through getAll.
                final Integer isFriendValue = value.isFriend == null ? null : (value.isFriend ? 1 : 0);
                if (isFriendValue == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, isFriendValue);
                }
                if (value.latestAtTime == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.latestAtTime);
                }
                if (value.phoneNumber == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.phoneNumber);
                }
                if (value.onlineInt == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.onlineInt);
                }
                if (value.suggestText1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.suggestText1);
                }
                if (value.suggestIntentQuery == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.suggestIntentQuery);
                }
                final Integer isStarValue = value.isStar == null ? null : (value.isStar ? 1 : 0);
                if (isStarValue == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, isStarValue);
                }
                final Integer isZhuboValue = value.isZhubo == null ? null : (value.isZhubo ? 1 : 0);
                if (isZhuboValue == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, isZhuboValue);
                }
                if (value.vipUrl == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.vipUrl);
                }
                if (value.nameFirstLetter == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.nameFirstLetter);
                }
                if (value.nameSinglePinyin == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.nameSinglePinyin);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FriendEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `friend` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FriendEntity value) {
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.uid);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FriendEntity>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation cancels this statement and throws, undoing
                // only its own changes. The extra placeholder 22 is the uid in the WHERE clause.
                return "UPDATE OR ABORT `friend` SET `uid` = ?,`name` = ?,`headUrl` = ?,`flexHeadUrl` = ?,`doing` = ?,`nameIndex` = ?,`nameMultiPinyin` = ?,`group` = ?,`network` = ?,`gender` = ?,`isFriend` = ?,`latestAtTime` = ?,`phoneNumber` = ?,`onlineInt` = ?,`suggest_text_1` = ?,`suggest_intent_query` = ?,`isStar` = ?,`isZhubo` = ?,`vipUrl` = ?,`name_first_letter` = ?,`name_single_pinyin` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FriendEntity value) {
                if (value.uid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.uid);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.headUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.headUrl);
                }
                if (value.flexHeadUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.flexHeadUrl);
                }
                if (value.doing == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.doing);
                }
                if (value.nameIndex == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.nameIndex);
                }
                if (value.nameMultiPinyin == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.nameMultiPinyin);
                }
                if (value.group == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.group);
                }
                if (value.network == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.network);
                }
                if (value.gender == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.gender);
                }
                final Integer isFriendValue = value.isFriend == null ? null : (value.isFriend ? 1 : 0);
                if (isFriendValue == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, isFriendValue);
                }
                if (value.latestAtTime == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.latestAtTime);
                }
                if (value.phoneNumber == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.phoneNumber);
                }
                if (value.onlineInt == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.onlineInt);
                }
                if (value.suggestText1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.suggestText1);
                }
                if (value.suggestIntentQuery == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.suggestIntentQuery);
                }
                final Integer isStarValue = value.isStar == null ? null : (value.isStar ? 1 : 0);
                if (isStarValue == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, isStarValue);
                }
                final Integer isZhuboValue = value.isZhubo == null ? null : (value.isZhubo ? 1 : 0);
                if (isZhuboValue == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, isZhuboValue);
                }
                if (value.vipUrl == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.vipUrl);
                }
                if (value.nameFirstLetter == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.nameFirstLetter);
                }
                if (value.nameSinglePinyin == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.nameSinglePinyin);
                }
                // Index 22 repeats the uid for the WHERE clause, so the row matched is the one
                // whose uid equals the entity's current uid.
                if (value.uid == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.uid);
                }
            }
        };
        // Has no placeholders, so deleteAll can execute it right after acquiring it, with no
        // binding.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM friend";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM friend WHERE uid = ?";
            }
        };
    }

    @Override
    public final long[] insertAll(FriendEntity... users) {
        // The transaction makes the batch all-or-nothing: if any row throws, endTransaction runs
        // without success and every row inserted so far is rolled back.
        this.database.beginTransaction();
        try {
            // Returns one row id per entity, in the same order as the arguments.
            long[] _result = this.insertionAdapter.insertAndReturnIdsArray(users);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countByUid(long uid) {
        // Runs the DELETE by uid and returns how many rows it removed, for example 0 when no
        // friend has that uid.
        final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            // The uid is bound again on every call because the acquired statement may be the same
            // cached object used last time.
            _stmt.bindLong(_argIndex, uid);
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, so the cached statement can be handed out
            // again.
            this.deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public final List<FriendEntity> getAll() {
        // ASC applies only to name. nameIndex uses SQLite's default, which is also ascending, so
        // rows sort by nameIndex and then by name.
        final String _sql = "SELECT * FROM friend ORDER BY nameIndex, name ASC";
        // Zero arguments because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are looked up once before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong data.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
            final int _cursorIndexOfFlexHeadUrl = _cursor.getColumnIndexOrThrow("flexHeadUrl");
            final int _cursorIndexOfDoing = _cursor.getColumnIndexOrThrow("doing");
            final int _cursorIndexOfNameIndex = _cursor.getColumnIndexOrThrow("nameIndex");
            final int _cursorIndexOfNameMultiPinyin = _cursor.getColumnIndexOrThrow("nameMultiPinyin");
            final int _cursorIndexOfGroup = _cursor.getColumnIndexOrThrow("group");
            final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfIsFriend = _cursor.getColumnIndexOrThrow("isFriend");
            final int _cursorIndexOfLatestAtTime = _cursor.getColumnIndexOrThrow("latestAtTime");
            final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
            final int _cursorIndexOfOnlineInt = _cursor.getColumnIndexOrThrow("onlineInt");
            final int _cursorIndexOfSuggestText1 = _cursor.getColumnIndexOrThrow("suggest_text_1");
            final int _cursorIndexOfSuggestIntentQuery = _cursor.getColumnIndexOrThrow("suggest_intent_query");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfIsZhubo = _cursor.getColumnIndexOrThrow("isZhubo");
            final int _cursorIndexOfVipUrl = _cursor.getColumnIndexOrThrow("vipUrl");
            final int _cursorIndexOfNameFirstLetter = _cursor.getColumnIndexOrThrow("name_first_letter");
            final int _cursorIndexOfNameSinglePinyin = _cursor.getColumnIndexOrThrow("name_single_pinyin");
            // Sized from getCount so the list does not need to grow while it is filled.
            final List<FriendEntity> _result = new ArrayList<FriendEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FriendEntity _item;
                _item = new FriendEntity();
                final Long uidValue;
                // Numeric columns check isNull first because getLong and getInt can turn NULL into
                // 0; checking first keeps null distinct from zero.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    uidValue = null;
                } else {
                    uidValue = _cursor.getLong(_cursorIndexOfUid);
                }
                _item.uid = uidValue;
                // getString returns null for a NULL column, so text fields need no separate check.
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.flexHeadUrl = _cursor.getString(_cursorIndexOfFlexHeadUrl);
                _item.doing = _cursor.getString(_cursorIndexOfDoing);
                _item.nameIndex = _cursor.getString(_cursorIndexOfNameIndex);
                _item.nameMultiPinyin = _cursor.getString(_cursorIndexOfNameMultiPinyin);
                _item.group = _cursor.getString(_cursorIndexOfGroup);
                _item.network = _cursor.getString(_cursorIndexOfNetwork);
                _item.gender = _cursor.getString(_cursorIndexOfGender);
                final Integer isFriendValue;
                if (_cursor.isNull(_cursorIndexOfIsFriend)) {
                    isFriendValue = null;
                } else {
                    isFriendValue = _cursor.getInt(_cursorIndexOfIsFriend);
                }
                // Any nonzero stored value reads back as true: 2 becomes true, 0 becomes false and
                // NULL stays null.
                _item.isFriend = isFriendValue == null ? null : isFriendValue != 0;
                if (_cursor.isNull(_cursorIndexOfLatestAtTime)) {
                    _item.latestAtTime = null;
                } else {
                    _item.latestAtTime = _cursor.getLong(_cursorIndexOfLatestAtTime);
                }
                _item.phoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                if (_cursor.isNull(_cursorIndexOfOnlineInt)) {
                    _item.onlineInt = null;
                } else {
                    _item.onlineInt = _cursor.getInt(_cursorIndexOfOnlineInt);
                }
                _item.suggestText1 = _cursor.getString(_cursorIndexOfSuggestText1);
                _item.suggestIntentQuery = _cursor.getString(_cursorIndexOfSuggestIntentQuery);
                final Integer isStarValue;
                if (_cursor.isNull(_cursorIndexOfIsStar)) {
                    isStarValue = null;
                } else {
                    isStarValue = _cursor.getInt(_cursorIndexOfIsStar);
                }
                _item.isStar = isStarValue == null ? null : isStarValue != 0;
                final Integer isZhuboValue;
                if (_cursor.isNull(_cursorIndexOfIsZhubo)) {
                    isZhuboValue = null;
                } else {
                    isZhuboValue = _cursor.getInt(_cursorIndexOfIsZhubo);
                }
                _item.isZhubo = isZhuboValue == null ? null : isZhuboValue != 0;
                _item.vipUrl = _cursor.getString(_cursorIndexOfVipUrl);
                _item.nameFirstLetter = _cursor.getString(_cursorIndexOfNameFirstLetter);
                _item.nameSinglePinyin = _cursor.getString(_cursorIndexOfNameSinglePinyin);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs in finally, so an exception during the column lookup or the loop still closes
            // the cursor and releases the query object.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void deleteAll() {
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The count of removed rows is ignored; on an empty table the delete simply removes
            // nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }
}
