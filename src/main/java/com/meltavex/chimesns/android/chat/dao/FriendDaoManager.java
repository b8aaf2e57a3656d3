/*
 * Keeps the friend list in step across two stores: the friend table and the contact table. Friend
 * items are converted to FriendEntity rows and stored in one transaction. A queued database
 * request then mirrors each friend into contact, updating contacts that already exist and
 * batch-inserting the rest. Reads return the whole friend table as a JsonArray, and separate calls
 * clear the table or remove one uid. Only insertFriends is an instance method, so it is reached
 * through the lazily built singleton, and every operation fetches the friend DAO from the user
 * database on each call.
 */
package com.meltavex.chimesns.android.chat.dao;

import android.text.TextUtils;

import com.meltavex.chimesns.android.chat.entity.FriendEntity;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FriendDaoManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public volatile static FriendDaoManager instance = null;

    private FriendDaoManager() {
    }

    public static FriendDaoManager getInstance() {

        // The unlocked first check skips synchronization once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (FriendDaoManager.class) {
                if (instance == null) {
                    instance = new FriendDaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes the friend row for userId: countByUid runs DELETE FROM friend WHERE uid = ?, and the
     * row count it returns is discarded here. A uid with no row deletes nothing and raises no
     * error.
     */
    public static void deleteFriend(long userId) {
        FriendDao dao = DbUtils.getUserDataBase().getFriendDao();
        dao.countByUid(userId);
    }

    /**
     * Converts every friend row into a JsonObject with fixed keys, keeping getAll's order by
     * nameIndex and then name, and writes booleans as 1 or 0. An empty table yields an empty
     * array. uid, latestAtTime, onlineInt, isStar, isFriend and isZhubo are unboxed, so a row with
     * any of them null throws NullPointerException.
     */
    public static JsonArray getFriendsJson() {
        JsonArray friends = new JsonArray();
        FriendDao dao = DbUtils.getUserDataBase().getFriendDao();
        List<FriendEntity> entities = dao.getAll();
        if (entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                FriendEntity entity = entities.get(i);
                JsonObject object = new JsonObject();
                object.putLong("user_id", entity.uid.longValue());
                object.putString("user_name", entity.name);
                object.putString("head_url", entity.headUrl);
                object.putString("index", entity.nameIndex);
                object.putString("network", entity.network);
                object.putString("group", entity.group);
                object.putString("gender", entity.gender);
                object.putLong("is_friend", entity.isFriend ? 1L : 0L);
                object.putLong("latestAtTime", entity.latestAtTime.longValue());
                object.putLong("is_online", entity.onlineInt.intValue());
                object.putString("web_contact_phone_num", entity.phoneNumber);
                object.putString("vip_icon_url", entity.vipUrl);
                object.putString("flexheadurl", entity.flexHeadUrl);
                object.putLong("is_star", entity.isStar.booleanValue() ? 1L : 0L);
                object.putLong("is_zhubo", entity.isZhubo ? 1L : 0L);
                friends.add(object);
            }
        }
        return friends;
    }

    /**
     * Deletes every friend row in one transaction; this call does not touch the contact table.
     */
    public static void clearFriends() {
        FriendDao dao = DbUtils.getUserDataBase().getFriendDao();
        dao.deleteAll();
    }

    // Escapes single quotes so the value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        // A null value becomes the text null, because String.valueOf runs before the quotes are
        // doubled; for example O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Null or empty input returns before any database work. The friend table is written directly
     * on the calling thread. The contact mirroring is handed to DBEvent as a request that asks for
     * a transaction.
     */
    public final void insertFriends(final List<FriendItem> friends) {

        if (friends == null || friends.isEmpty()) {
            return;
        }

        long start = System.currentTimeMillis();
        Vector<FriendEntity> friendsVector = new Vector<FriendEntity>();
        for (FriendItem friendItem : friends) {
            // The item's name is passed in three argument positions, and an empty string is passed
            // in the fifth.
            FriendEntity friendEntity = new FriendEntity(friendItem.userId,
                    friendItem.name, friendItem.headUrl, friendItem.flexHeadUrl,
                    "", friendItem.pinyinIndex, friendItem.namePinyin, friendItem.group,
                    friendItem.network, friendItem.isFriend, friendItem.latestAtTime, friendItem.phoneNumber, friendItem.onlineStatus,
                    friendItem.name, friendItem.name, friendItem.isStar, friendItem.isRedHost, friendItem.vipIconUrl);
            friendsVector.add(friendEntity);
        }
        // Vector.copyInto needs an array at least as long as the vector; this array then feeds the
        // varargs insertAll.
        FriendEntity[] friendArray = new FriendEntity[friendsVector
                .size()];
        friendsVector.copyInto(friendArray);

        FriendDao dao = DbUtils.getUserDataBase().getFriendDao();
        // Runs INSERT OR REPLACE inside one transaction, so a friend whose row conflicts on a
        // unique key replaces the stored row instead of failing.
        dao.insertAll(friendArray);

        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public boolean needTransaction() {
                return true;
            }

            @Override
            public final void runDbOperation() {
                // Holds one INSERT ... SELECT statement per batch; these run only after every
                // friend has been classified.
                List<String> sqls = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                // Shared prefix for every batch. The twelve listed columns are filled by each
                // union branch, and the last five always get the literals 1, 0, 0, 0 and -1.
                sb.append("insert into contact(userid, username, headurl, vip_icon_url, flexheadurl, is_star,is_zhubo, notification, unread_count, max_msgid, notify_msgid, pending_msg_id) select * from (");
                // Existing contacts are loaded once and keyed by their userId string. Each friend
                // is then classified as update or insert with no query per friend, using
                // String.valueOf of its userId as the key.
                List<Contact> contacts = Model.all(Contact.class);
                Map<String, Contact> map = new HashMap<>();
                for (Contact contact : contacts) {
                    map.put(contact.userId, contact);
                }

                // Friends are inserted in batches of at most 400 rows per statement
                final int maxNum = 400;
                // A batch runs while its first index is below size. With 950 friends the batches
                // cover 0-400, 400-800 and 800-950; index 3 stops the loop because 1200 is not
                // below 950.
                for (int index = 0, size = friends.size();
                     index * maxNum < size; ++index) {
                    // Created only when the first new friend of the batch appears, so a batch
                    // whose friends all exist as contacts produces no statement.
                    StringBuffer inner = null;
                    int start = index * maxNum;
                    int maxSize = (index + 1) * maxNum;
                    int end = (maxSize < size ? (maxSize) : size);

                    for (int friendIndex = start; friendIndex < end;
                         ++friendIndex) {
                        FriendItem friendItem = friends.get(friendIndex);
                        Contact contact = map.get(String.valueOf(friendItem.userId));
                        if (contact == null) {
                            if (inner == null) {
                                inner = new StringBuffer();
                                inner.append(sb);
                            }
                            // Each new friend adds one select of quoted literals. The text values
                            // go through escapeSql because they are concatenated rather than
                            // bound. Empty or null vip and flex URLs are stored as empty strings.
                            inner.append(" select '");
                            inner.append(friendItem.userId);
                            inner.append("',");
                            inner.append("'");
                            inner.append(escapeSql(friendItem.name));
                            inner.append("','");
                            inner.append(escapeSql(friendItem.headUrl));
                            inner.append("','");
                            inner.append(escapeSql(TextUtils.isEmpty(friendItem.vipIconUrl) ? "" : friendItem.vipIconUrl));
                            inner.append("','");
                            inner.append(escapeSql(TextUtils.isEmpty(friendItem.flexHeadUrl) ? "" : friendItem.flexHeadUrl));
                            inner.append("',");
                            inner.append("'");
                            inner.append(friendItem.isStar ? 1 : 0);
                            inner.append("','");
                            inner.append(friendItem.isRedHost ? 1 : 0);
                            inner.append("'");
                            inner.append(",'1','0','0','0','-1'");
                            // UNION rather than UNION ALL, so identical branches within one batch
                            // collapse into a single inserted row.
                            inner.append(" union");
                        } else {
                            // An existing contact is updated immediately with bound parameters.
                            // This refreshes the name, avatars and both flags, and leaves
                            // notification, unread and message-id columns as they were.
                            String sql = "update contact set username = ?, headurl = ?, flexheadurl = ?," +
                                    " vip_icon_url = ?, is_star = ? , is_zhubo = ? where userid = ?";
                            SQLiteUtils.execSql(sql, new Object[] {
                                    friendItem.name, friendItem.headUrl,
                                    (TextUtils.isEmpty(friendItem.flexHeadUrl) ? "" :friendItem.flexHeadUrl),
                                    (TextUtils.isEmpty(friendItem.vipIconUrl) ? "" : friendItem.vipIconUrl),
                                    friendItem.isStar ? 1 : 0,
                                    friendItem.isRedHost ? 1 : 0,
                                    String.valueOf(friendItem.userId)});
                        }
                    }

                    if (inner != null) {
                        // Drops the trailing union left by the last branch and closes the subquery
                        // opened in the prefix. A non-null buffer always holds at least one
                        // branch.
                        int pos = inner.lastIndexOf(" union");
                        if (pos > 0) {
                            sqls.add(inner.substring(0, pos) + ")");
                        }
                    }
                }

                for (String sql : sqls) {
                    Methods.logDebug(null, "insert sql = " + sql);
                    SQLiteUtils.execSql(sql);
                }
                // Called only after every update and batch insert has run, so whatever it reads
                // sees this request's changes.
                Session.reloadContact();
            }

            @Override
            public final void onResultReady() {

            }
        });

        // Measures from the start of the method until sendDbRequest returns, which includes the
        // entity conversion and the friend table insert.
        Methods.logDebug("",
                "----bulkInsert time=="
                        + (System.currentTimeMillis() - start));
    }
}
