/*
 * Maps Account objects to rows of the account table and back, through one RoomDatabase handed in
 * at construction. The constructor builds reusable adapters, each pairing a fixed SQL statement
 * with a bind method that copies Account fields into numbered placeholders. insert and update pass
 * their whole argument array to an adapter inside one transaction. getAll reads every row through
 * a cursor into new Account objects. The SQL column lists, the bind indices and the cursor reads
 * all follow one column order, so a new column has to be added to each of them and also given a
 * migration step.
 */
package com.meltavex.chimesns.android.database.common;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AccountDao_Impl implements AccountDao {
  /**
   * All the adapters and every method here go through this one database, for both transactions and
   * queries.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert. Its statement replaces a row that conflicts on a unique or
   * primary-key constraint instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAccount;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAccount;

  /**
   * Used by update. It binds the 32 column values and then binds userId again for the WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: userId is 1, isDefault
        // is 14 and hasTried is 32. With OR REPLACE, inserting an account whose key already exists
        // removes the old row and writes the new one, so any field left null in the new object
        // becomes NULL and is not merged with the old value.
        return "INSERT OR REPLACE INTO `account`(`userId`,`username`,`account`,`password`,`headUrl`,`mainUrl`,`company`,`job`,`sessionKey`,`secretKey`,`ticket`,`webTicket`,`uniqKey`,`isDefault`,`loginType`,`city`,`state`,`phone`,`email`,`licenseID`,`upgradeUser`,`realNameVerify`,`privacySwitch`,`courseWhiteList`,`coach`,`channel`,`identity`,`leadWhiteList`,`vipLevel`,`vipExpireDate`,`mlsName`,`hasTried`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.userId);
        }
        if (value.username == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.username);
        }
        if (value.account == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.account);
        }
        if (value.password == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.password);
        }
        if (value.headUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.headUrl);
        }
        if (value.mainUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mainUrl);
        }
        if (value.company == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.company);
        }
        if (value.job == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.job);
        }
        if (value.sessionKey == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sessionKey);
        }
        if (value.secretKey == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.secretKey);
        }
        if (value.ticket == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ticket);
        }
        if (value.webTicket == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.webTicket);
        }
        if (value.uniqKey == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.uniqKey);
        }
        // Booleans are stored as integers: true binds 1, false binds 0, and null stays NULL, so
        // the column keeps all three states.
        final Integer _tmp;
        if (value.isDefault == null) {
          _tmp = null;
        } else {
          _tmp = value.isDefault ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.loginType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.loginType);
        }
        if (value.city == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.city);
        }
        if (value.state == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.state);
        }
        if (value.phone == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.phone);
        }
        if (value.email == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.email);
        }
        if (value.licenseID == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.licenseID);
        }
        // The Integer fields from here on widen to long for bindLong. The null check in front of
        // each one is the only thing keeping it from unboxing null.
        if (value.upgradeUser == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.upgradeUser);
        }
        if (value.realNameVerify == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.realNameVerify);
        }
        if (value.privacySwitch == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.privacySwitch);
        }
        if (value.courseWhiteList == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.courseWhiteList);
        }
        if (value.coach == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.coach);
        }
        if (value.channel == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.channel);
        }
        if (value.identity == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.identity);
        }
        if (value.leadWhiteList == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.leadWhiteList);
        }
        if (value.vipLevel == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.vipLevel);
        }
        if (value.vipExpireDate == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.vipExpireDate);
        }
        if (value.mlsName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.mlsName);
        }
        // Uses the same 1, 0 or NULL encoding as isDefault at placeholder 14.
        final Integer _tmp_1;
        if (value.hasTried == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.hasTried ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.userId);
        }
      }
    };
    this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // userId appears both in SET and as the 33rd placeholder in WHERE, and bind writes the
        // same value to both, so an update never moves a row to a new userId. An account whose
        // userId is null matches no row, because NULL = NULL is not true in SQL, so its update
        // changes nothing. OR ABORT makes a constraint violation fail this statement with an
        // exception.
        return "UPDATE OR ABORT `account` SET `userId` = ?,`username` = ?,`account` = ?,`password` = ?,`headUrl` = ?,`mainUrl` = ?,`company` = ?,`job` = ?,`sessionKey` = ?,`secretKey` = ?,`ticket` = ?,`webTicket` = ?,`uniqKey` = ?,`isDefault` = ?,`loginType` = ?,`city` = ?,`state` = ?,`phone` = ?,`email` = ?,`licenseID` = ?,`upgradeUser` = ?,`realNameVerify` = ?,`privacySwitch` = ?,`courseWhiteList` = ?,`coach` = ?,`channel` = ?,`identity` = ?,`leadWhiteList` = ?,`vipLevel` = ?,`vipExpireDate` = ?,`mlsName` = ?,`hasTried` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.userId);
        }
        if (value.username == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.username);
        }
        if (value.account == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.account);
        }
        if (value.password == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.password);
        }
        if (value.headUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.headUrl);
        }
        if (value.mainUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mainUrl);
        }
        if (value.company == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.company);
        }
        if (value.job == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.job);
        }
        if (value.sessionKey == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sessionKey);
        }
        if (value.secretKey == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.secretKey);
        }
        if (value.ticket == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ticket);
        }
        if (value.webTicket == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.webTicket);
        }
        if (value.uniqKey == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.uniqKey);
        }
        final Integer _tmp;
        if (value.isDefault == null) {
          _tmp = null;
        } else {
          _tmp = value.isDefault ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.loginType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.loginType);
        }
        if (value.city == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.city);
        }
        if (value.state == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.state);
        }
        if (value.phone == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.phone);
        }
        if (value.email == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.email);
        }
        if (value.licenseID == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.licenseID);
        }
        if (value.upgradeUser == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.upgradeUser);
        }
        if (value.realNameVerify == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.realNameVerify);
        }
        if (value.privacySwitch == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.privacySwitch);
        }
        if (value.courseWhiteList == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.courseWhiteList);
        }
        if (value.coach == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.coach);
        }
        if (value.channel == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.channel);
        }
        if (value.identity == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.identity);
        }
        if (value.leadWhiteList == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.leadWhiteList);
        }
        if (value.vipLevel == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.vipLevel);
        }
        if (value.vipExpireDate == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.vipExpireDate);
        }
        if (value.mlsName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.mlsName);
        }
        final Integer _tmp_1;
        if (value.hasTried == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.hasTried ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_1);
        }
        // Binds the key for the WHERE clause. It has to be placeholder 33, after the 32 SET
        // values, to line up with the statement text.
        if (value.userId == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.userId);
        }
      }
    };
  }

  @Override
  public void insert(Account... account) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Account... account) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAccount.handleMultiple(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Account> getAll() {
    final String _sql = "SELECT * FROM account";
    // Takes a pooled query object with zero bind arguments. It must be released after the cursor
    // is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, for example a table that never received
      // hasTried.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("headUrl");
      final int _cursorIndexOfMainUrl = _cursor.getColumnIndexOrThrow("mainUrl");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
      final int _cursorIndexOfSessionKey = _cursor.getColumnIndexOrThrow("sessionKey");
      final int _cursorIndexOfSecretKey = _cursor.getColumnIndexOrThrow("secretKey");
      final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
      final int _cursorIndexOfWebTicket = _cursor.getColumnIndexOrThrow("webTicket");
      final int _cursorIndexOfUniqKey = _cursor.getColumnIndexOrThrow("uniqKey");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
      final int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfLicenseID = _cursor.getColumnIndexOrThrow("licenseID");
      final int _cursorIndexOfUpgradeUser = _cursor.getColumnIndexOrThrow("upgradeUser");
      final int _cursorIndexOfRealNameVerify = _cursor.getColumnIndexOrThrow("realNameVerify");
      final int _cursorIndexOfPrivacySwitch = _cursor.getColumnIndexOrThrow("privacySwitch");
      final int _cursorIndexOfCourseWhiteList = _cursor.getColumnIndexOrThrow("courseWhiteList");
      final int _cursorIndexOfCoach = _cursor.getColumnIndexOrThrow("coach");
      final int _cursorIndexOfChannel = _cursor.getColumnIndexOrThrow("channel");
      final int _cursorIndexOfIdentity = _cursor.getColumnIndexOrThrow("identity");
      final int _cursorIndexOfLeadWhiteList = _cursor.getColumnIndexOrThrow("leadWhiteList");
      final int _cursorIndexOfVipLevel = _cursor.getColumnIndexOrThrow("vipLevel");
      final int _cursorIndexOfVipExpireDate = _cursor.getColumnIndexOrThrow("vipExpireDate");
      final int _cursorIndexOfMlsName = _cursor.getColumnIndexOrThrow("mlsName");
      final int _cursorIndexOfHasTried = _cursor.getColumnIndexOrThrow("hasTried");
      // The list is sized to the row count up front. An empty table gives an empty list, not null.
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Account _item;
        _item = new Account();
        final Long _tmpUserId;
        // The numeric getters return primitives, so isNull is checked first to keep a stored NULL
        // as null rather than 0. String columns are read directly with getString, without this
        // check.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.userId = _tmpUserId;
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.account = _cursor.getString(_cursorIndexOfAccount);
        _item.password = _cursor.getString(_cursorIndexOfPassword);
        _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _item.mainUrl = _cursor.getString(_cursorIndexOfMainUrl);
        _item.company = _cursor.getString(_cursorIndexOfCompany);
        _item.job = _cursor.getString(_cursorIndexOfJob);
        _item.sessionKey = _cursor.getString(_cursorIndexOfSessionKey);
        _item.secretKey = _cursor.getString(_cursorIndexOfSecretKey);
        _item.ticket = _cursor.getString(_cursorIndexOfTicket);
        _item.webTicket = _cursor.getString(_cursorIndexOfWebTicket);
        _item.uniqKey = _cursor.getString(_cursorIndexOfUniqKey);
        final Boolean _tmpIsDefault;
        final Integer _tmp;
        // Reverses the boolean encoding: NULL gives null, 0 gives false and any other value gives
        // true, so a stored 1 and a stored 2 both read as true.
        if (_cursor.isNull(_cursorIndexOfIsDefault)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
        }
        if (_tmp == null) {
          _tmpIsDefault = null;
        } else {
          _tmpIsDefault = _tmp != 0;
        }
        _item.isDefault = _tmpIsDefault;
        _item.loginType = _cursor.getString(_cursorIndexOfLoginType);
        _item.city = _cursor.getString(_cursorIndexOfCity);
        _item.state = _cursor.getString(_cursorIndexOfState);
        _item.phone = _cursor.getString(_cursorIndexOfPhone);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.licenseID = _cursor.getString(_cursorIndexOfLicenseID);
        if (_cursor.isNull(_cursorIndexOfUpgradeUser)) {
          _item.upgradeUser = null;
        } else {
          _item.upgradeUser = _cursor.getInt(_cursorIndexOfUpgradeUser);
        }
        if (_cursor.isNull(_cursorIndexOfRealNameVerify)) {
          _item.realNameVerify = null;
        } else {
          _item.realNameVerify = _cursor.getInt(_cursorIndexOfRealNameVerify);
        }
        if (_cursor.isNull(_cursorIndexOfPrivacySwitch)) {
          _item.privacySwitch = null;
        } else {
          _item.privacySwitch = _cursor.getInt(_cursorIndexOfPrivacySwitch);
        }
        if (_cursor.isNull(_cursorIndexOfCourseWhiteList)) {
          _item.courseWhiteList = null;
        } else {
          _item.courseWhiteList = _cursor.getInt(_cursorIndexOfCourseWhiteList);
        }
        if (_cursor.isNull(_cursorIndexOfCoach)) {
          _item.coach = null;
        } else {
          _item.coach = _cursor.getInt(_cursorIndexOfCoach);
        }
        _item.channel = _cursor.getString(_cursorIndexOfChannel);
        if (_cursor.isNull(_cursorIndexOfIdentity)) {
          _item.identity = null;
        } else {
          _item.identity = _cursor.getInt(_cursorIndexOfIdentity);
        }
        if (_cursor.isNull(_cursorIndexOfLeadWhiteList)) {
          _item.leadWhiteList = null;
        } else {
          _item.leadWhiteList = _cursor.getInt(_cursorIndexOfLeadWhiteList);
        }
        if (_cursor.isNull(_cursorIndexOfVipLevel)) {
          _item.vipLevel = null;
        } else {
          _item.vipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
        }
        // vipExpireDate is read with getLong, unlike the Integer fields above, so values beyond
        // the int range are kept whole.
        if (_cursor.isNull(_cursorIndexOfVipExpireDate)) {
          _item.vipExpireDate = null;
        } else {
          _item.vipExpireDate = _cursor.getLong(_cursorIndexOfVipExpireDate);
        }
        _item.mlsName = _cursor.getString(_cursorIndexOfMlsName);
        final Boolean _tmpHasTried;
        final Integer _tmp_1;
        // Decodes hasTried the same way as isDefault: NULL gives null, 0 gives false, anything
        // else gives true.
        if (_cursor.isNull(_cursorIndexOfHasTried)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasTried);
        }
        if (_tmp_1 == null) {
          _tmpHasTried = null;
        } else {
          _tmpHasTried = _tmp_1 != 0;
        }
        _item.hasTried = _tmpHasTried;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Both steps run even when a column
      // lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
