/*
 * Reads and writes notification rows through the content resolver at NotifyNewsModel's content
 * URI, and maps each row to and from a NewsItem. insertNotifications turns NewsItems into
 * ContentValues and bulk-inserts them. queryNotifications reads the rows back ordered by time.
 * clearLatest and markReadById set the LATEST column to 0, for all rows or for one, and
 * deleteByIds and deleteAll remove rows. Every method is static and the only state they share is
 * the table, so no call order is needed. The query's projection, its index lookups, the NewsItem
 * assignments and the insert's put calls must all name the same columns.
 */
package com.meltavex.chimesns.android.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.chimesns.android.chat.dao.DAO;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.chat.data.NewsSource;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Vector;

/**
 * @des 处理通知数据
 */
public class NotifyDAO implements DAO {

    /**
     * @param context
     * @des 将latest 置0，这样最新的通知数量变为0
     */
    public static int clearLatest(Context context) {
        // A null selection makes the update cover every row, so afterwards no row keeps a nonzero
        // LATEST. The returned int is the row count the provider reports for the update.
        ContentValues values = new ContentValues();
        values.put(NotifyNewsModel.NotifyNews.LATEST, 0);
        // Passing null as the observer means no registered ContentObserver on this URI is left out
        // of the change notice.
        context.getContentResolver().notifyChange(
                NotifyNewsModel.getInstance().getContentUri(), null);
        return context.getContentResolver().update(
                NotifyNewsModel.getInstance().getContentUri(), values, null,
                null);
    }

    /**
     * Works like clearLatest but only on the row whose ID column, not the _id primary key, equals
     * id. It returns 0 when no row has that id.
     */
    public static int markReadById(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put(NotifyNewsModel.NotifyNews.LATEST, 0);
        context.getContentResolver().notifyChange(
                NotifyNewsModel.getInstance().getContentUri(), null);
        // id is bound to the ? placeholder as a selection argument, so the selection text itself
        // never changes.
        return context.getContentResolver().update(
                NotifyNewsModel.getInstance().getContentUri(), values,
                NotifyNewsModel.NotifyNews.ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * @param where
     * @param context
     * @return
     * @des 查询数据库通知列表
     */
    public static Vector<NewsItem> queryNotifications(Context context, String where) {
        // Declared outside the try so the finally block can close it on every exit, including the
        // early return of null and the exception path.
        Cursor cursor = null;
        try {
            Vector<NewsItem> items = new Vector<NewsItem>();
            // where is passed through unchanged as the selection, with no arguments, and null
            // selects every row. Rows come back oldest first by TIME, and the returned Vector
            // keeps that order.
            cursor = context.getContentResolver().query(
                    NotifyNewsModel.getInstance().getContentUri(),
                    new String[]{NotifyNewsModel.NotifyNews.ID,
                            NotifyNewsModel.NotifyNews.TYPE,
                            NotifyNewsModel.NotifyNews.USER_ID,
                            NotifyNewsModel.NotifyNews.USER_NAME,
                            NotifyNewsModel.NotifyNews.HEAD_URL,
                            NotifyNewsModel.NotifyNews.WORK_INFO,
                            NotifyNewsModel.NotifyNews.HEAD_STAR,
                            NotifyNewsModel.NotifyNews.OFFICIAL_LOGO,
                            NotifyNewsModel.NotifyNews.OFFICIAL_TYPE,
                            NotifyNewsModel.NotifyNews.TIME,
                            NotifyNewsModel.NotifyNews.SOURCE_ID,
                            NotifyNewsModel.NotifyNews.OWNER_ID,
                            NotifyNewsModel.NotifyNews.OWNER_NAME,
                            NotifyNewsModel.NotifyNews.PREFIX,
                            NotifyNewsModel.NotifyNews.TITLE,
                            NotifyNewsModel.NotifyNews.SUFIX,
                            NotifyNewsModel.NotifyNews.BRIEF,
                            NotifyNewsModel.NotifyNews.LATEST,
                            NotifyNewsModel.NotifyNews.USER_COUNT,
                            NotifyNewsModel.NotifyNews.THUMB_URL,
                            NotifyNewsModel.NotifyNews.COMMENT_CONTENT,
                            NotifyNewsModel.NotifyNews.SOURCE_TYPE,
                            NotifyNewsModel.NotifyNews.SOURCE_CONTENT,
                            NotifyNewsModel.NotifyNews.TO_ID,
                            NotifyNewsModel.NotifyNews.TO_NAME,
                            NotifyNewsModel.NotifyNews.GROUP_ID,
                            NotifyNewsModel.NotifyNews.ALBUM_ID,
                            NotifyNewsModel.NotifyNews.FLOOR,
                            NotifyNewsModel.NotifyNews.IDS}, where, null,
                    NotifyNewsModel.NotifyNews.TIME + " ASC");

            // A null cursor or an empty result gives null rather than an empty Vector, so callers
            // must check for null before iterating.
            if (cursor != null && cursor.moveToFirst()) {
                // Indexes are resolved once, before the loop. getColumnIndexOrThrow throws
                // IllegalArgumentException for a name missing from the projection, and the outer
                // catch turns that into a null result.
                final int idColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.ID);
                final int typeColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.TYPE);
                final int userIdColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.USER_ID);
                final int userNameColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.USER_NAME);
                final int headUrlColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.HEAD_URL);
                final int workInfoColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.WORK_INFO);
                final int headStarColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.HEAD_STAR);
                final int officialLogoColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.OFFICIAL_LOGO);
                final int officialTypeColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.OFFICIAL_TYPE);
                final int timeolumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.TIME);
                final int souceIdColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.SOURCE_ID);
                final int ownerIdColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.OWNER_ID);
                final int ownerNameColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.OWNER_NAME);
                final int preFixColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.PREFIX);
                final int titleColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.TITLE);
                final int sufixColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.SUFIX);
                final int briefColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.BRIEF);
                final int latestColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.LATEST);
                final int userCountColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.USER_COUNT);

                final int thumbUrlColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.THUMB_URL);
                final int commentContentColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.COMMENT_CONTENT);

                final int sourceTypeColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.SOURCE_TYPE);
                final int sourceContentColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.SOURCE_CONTENT);

                final int toIdColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.TO_ID);
                final int toNameColumnIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.TO_NAME);

                final int groupIdIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.GROUP_ID);

                final int albumIdIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.ALBUM_ID);

                final int floorIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.FLOOR);

                final int idsIndex = cursor
                        .getColumnIndexOrThrow(NotifyNewsModel.NotifyNews.IDS);

                // do-while is used because moveToFirst has already placed the cursor on the first
                // row, which must be read before the first moveToNext.
                do {
                    // A failure on one row stops all reading. The break leaves the loop and the
                    // items gathered so far are returned: if the third of five rows throws, a
                    // Vector of two comes back.
                    try {
                        long id = cursor.getLong(idColumnIndex);
                        int type = cursor.getInt(typeColumnIndex);
                        String userId = cursor.getString(userIdColumnIndex);
                        String userName = cursor.getString(userNameColumnIndex);
                        String headUrl = cursor.getString(headUrlColumnIndex);
                        String workInfo = cursor.getString(workInfoColumnIndex);
                        String headStar = cursor.getString(headStarColumnIndex);
                        String officialLogo = cursor
                                .getString(officialLogoColumnIndex);
                        int officialType = cursor
                                .getInt(officialTypeColumnIndex);
                        long time = cursor.getLong(timeolumnIndex);
                        long sourceId = cursor.getLong(souceIdColumnIndex);
                        // OWNER_ID is declared INTEGER and read with getInt, so it goes through a
                        // 32-bit int, unlike the LONG columns read with getLong.
                        int ownId = cursor.getInt(ownerIdColumnIndex);
                        String ownerName = cursor.getString(ownerNameColumnIndex);
                        String preFix = cursor.getString(preFixColumnIndex);
                        String title = cursor.getString(titleColumnIndex);
                        String sufix = cursor.getString(sufixColumnIndex);
                        String brief = cursor.getString(briefColumnIndex);
                        int latest = cursor.getInt(latestColumnIndex);
                        int userCount = cursor.getInt(userCountColumnIndex);

                        String thumbUrl = cursor.getString(thumbUrlColumnIndex);
                        String commentContent = cursor
                                .getString(commentContentColumnIndex);
                        String sourceType = cursor
                                .getString(sourceTypeColumnIndex);
                        String sourceContent = cursor
                                .getString(sourceContentColumnIndex);
                        long toId = cursor.getLong(toIdColumnIndex);
                        String toName = cursor.getString(toNameColumnIndex);

                        long groupId = cursor.getLong(groupIdIndex);
                        long albumId = cursor.getLong(albumIdIndex);
                        long floor = cursor.getLong(floorIndex);
                        String ids = cursor.getString(idsIndex);

                        NewsItem item = new NewsItem();

                        // Each column goes to the NewsItem field of the same name, as in NewsDAO.
                        // insertNotifications uses the same pairing in reverse, so any change here
                        // must be made there too, or values will land in the wrong columns.
                        item.id = id;
                        item.type = type;
                        item.userId = userId;
                        item.userName = userName;
                        item.headUrl = headUrl;
                        item.workInfo = workInfo;
                        item.headStar = headStar;
                        item.officialLogo = officialLogo;
                        item.officialType = officialType;
                        item.time = time;
                        item.sourceId = sourceId;
                        item.ownerId = ownId;
                        item.ownerName = ownerName;
                        item.prefix = preFix;
                        item.title = title;
                        item.suffix = sufix;
                        item.brief = brief;
                        item.latest = latest;
                        item.userCount = userCount;
                        item.sourceType = sourceType;
                        item.sourceContent = sourceContent;
                        item.toId = toId;
                        item.toName = toName;
                        item.groupId = groupId;
                        item.albumId = albumId;
                        item.floor = floor;
                        item.ids = ids;

                        // THUMB_URL and COMMENT_CONTENT do not go into NewsItem fields. They go
                        // into a new NewsSource, so every returned item has a non-null source,
                        // even when both values are null.
                        NewsSource source = new NewsSource();
                        source.thumbUrl = thumbUrl;
                        source.commentContent = commentContent;

                        item.source = source;

                        items.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                } while (cursor.moveToNext());
            } else {
                return null;
            }

            // Reached only after at least one row was read, or after a row failure broke the loop,
            // so this Vector is never empty.
            return items;
        } catch (Exception e) {
            // Any other failure, such as an exception from query, is printed and the method ends
            // with null once the cursor is closed.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * @param notifications
     * @param context
     * @des 将通知数据插入数据库
     */
    public static void insertNotifications(ArrayList<NewsItem> notifications,
                                           Context context) {
        // A null list does nothing. An empty list still reaches bulkInsert, with a zero-length
        // array.
        if (notifications == null)
            return;
        // All values are collected first and then sent in a single bulkInsert call instead of one
        // insert per item.
        Vector<ContentValues> valuesVector = new Vector<ContentValues>();

        for (NewsItem news : notifications) {
            ContentValues values = new ContentValues();
            // The ID column is UNIQUE ON CONFLICT REPLACE, so inserting an existing newsId
            // replaces the stored row. That includes its LATEST value, which is taken from
            // news.latest.
            values.put(NotifyNewsModel.NotifyNews.ID, news.id);
            values.put(NotifyNewsModel.NotifyNews.TYPE, news.type);
            values.put(NotifyNewsModel.NotifyNews.USER_ID, news.userId);
            values.put(NotifyNewsModel.NotifyNews.USER_NAME, news.userName);

            values.put(NotifyNewsModel.NotifyNews.HEAD_URL, news.headUrl);
            values.put(NotifyNewsModel.NotifyNews.WORK_INFO, news.workInfo);
            values.put(NotifyNewsModel.NotifyNews.HEAD_STAR, news.headStar);
            values.put(NotifyNewsModel.NotifyNews.OFFICIAL_LOGO, news.officialLogo);
            values.put(NotifyNewsModel.NotifyNews.OFFICIAL_TYPE,
                    news.officialType);
            values.put(NotifyNewsModel.NotifyNews.TIME, news.time);
            values.put(NotifyNewsModel.NotifyNews.SOURCE_ID, news.sourceId);
            values.put(NotifyNewsModel.NotifyNews.OWNER_ID, news.ownerId);
            values.put(NotifyNewsModel.NotifyNews.OWNER_NAME, news.ownerName);
            values.put(NotifyNewsModel.NotifyNews.PREFIX, news.prefix);
            values.put(NotifyNewsModel.NotifyNews.TITLE, news.title);
            values.put(NotifyNewsModel.NotifyNews.SUFIX, news.suffix);
            values.put(NotifyNewsModel.NotifyNews.BRIEF, news.brief);
            values.put(NotifyNewsModel.NotifyNews.LATEST, news.latest);
            values.put(NotifyNewsModel.NotifyNews.USER_COUNT, news.userCount);
            values.put(NotifyNewsModel.NotifyNews.SOURCE_TYPE, news.sourceType);
            values.put(NotifyNewsModel.NotifyNews.SOURCE_CONTENT, news.sourceContent);
            values.put(NotifyNewsModel.NotifyNews.TO_ID, news.toId);
            values.put(NotifyNewsModel.NotifyNews.TO_NAME, news.toName);
            values.put(NotifyNewsModel.NotifyNews.GROUP_ID, news.groupId);
            values.put(NotifyNewsModel.NotifyNews.ALBUM_ID, news.albumId);
            values.put(NotifyNewsModel.NotifyNews.FLOOR, news.floor);
            values.put(NotifyNewsModel.NotifyNews.IDS, news.ids);

            // Without a source, THUMB_URL and COMMENT_CONTENT are left out of the ContentValues
            // entirely instead of being written as null.
            if (news.source != null) {
                values.put(NotifyNewsModel.NotifyNews.THUMB_URL, news.source.thumbUrl);
                values.put(NotifyNewsModel.NotifyNews.COMMENT_CONTENT, news.source.commentContent);
            }

            valuesVector.add(values);
        }

        // bulkInsert takes an array, so the Vector is copied into an array of the same length, in
        // the same order as notifications.
        ContentValues[] valuesArray = new ContentValues[valuesVector.size()];
        valuesVector.copyInto(valuesArray);
        // BULK INSERT
        int num = context.getContentResolver().bulkInsert(
                NotifyNewsModel.getInstance().getContentUri(), valuesArray);
        // num is the inserted-row count reported by the provider. It is only logged, and the
        // caller gets nothing back.
        Methods.logDebug("NotifyDAO", "通知 insert = " + num);
    }

    /**
     * ids is placed unchanged inside an IN (...) clause with no selection arguments, so it must be
     * comma-separated ID values such as "12,15,20". The result is the number of rows deleted.
     */
    public static int deleteByIds(Context context, String ids) {
        int cnt = context.getContentResolver().delete(
                NotifyNewsModel.getInstance().getContentUri(),
                NotifyNewsModel.NotifyNews.ID + " in (" + ids + ")", null);

        return cnt;
    }

    /**
     * @param context
     * @des 清空通知 NOTIFY_NEWS_ITEM 表
     */
    public static void deleteAll(Context context) {

        // A null selection with null arguments deletes every row. The table and its schema stay in
        // place.
        context.getContentResolver().delete(
                NotifyNewsModel.getInstance().getContentUri(), null, null);
    }
}
