/*
 * Static helpers that read and write notification rows through the app's ContentResolver, using
 * the content URI of the NewsModel singleton, so every call here goes through the content provider
 * instead of opening the database directly. The writers come in three kinds. The mark-read methods
 * set the latest column to 0 for one id, for one source and type pair, or for every row. The
 * delete methods remove rows by id, by an id list, by a user, source and type triple, or all at
 * once, and insertNews turns NewsItem objects into ContentValues for a single bulk insert.
 * queryNews, visible only inside this package, is the one reader and maps matching rows back into
 * NewsItem objects in time order.
 */
package com.meltavex.chimesns.android.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.chimesns.android.chat.dao.DAO;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.chat.data.NewsSource;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 消息模块数据操作
 */
public class NewsDAO implements DAO {
    private final String tag = "NewsDAO";

    /**
     * Clears the latest flag on the row whose id column equals newsId, bound as text. NewsModel
     * declares id unique, so the returned count from update is 1 when that id is stored and 0 when
     * it is not.
     */
    public static int markReadByNewsId(Context context, long newsId) {
        // 设置为已读
        ContentValues values = new ContentValues();
        values.put(NewsModel.News.LATEST, 0);

        // Observers registered on the news table URI are notified of a change to the whole table,
        // not only the one row.
        context.getContentResolver().notifyChange(NewsModel.getInstance().getContentUri(), null);
        return context.getContentResolver().update(NewsModel.getInstance().getContentUri(), values, NewsModel.News.ID + "=?", new String[] {String.valueOf(newsId)});
    }

    /**
     * Clears latest on every row sharing both values, bound as text arguments. For example,
     * sourceId 42 and type 3 give the selection source_id=? AND type=? with args "42" and "3". The
     * return value is the number of rows changed, which can be more than one.
     */
    public static int markReadBySourceAndType(Context context, long sourceId, int type) {
        // 设置为已读
        ContentValues values = new ContentValues();
        values.put(NewsModel.News.LATEST, 0);

        context.getContentResolver().notifyChange(NewsModel.getInstance().getContentUri(), null);
        return context.getContentResolver().update(NewsModel.getInstance().getContentUri(), values, NewsModel.News.SOURCE_ID + "=? AND " + NewsModel.News.TYPE + "=?", new String[] {String.valueOf(sourceId), String.valueOf(type)});
    }

    /**
     * With a null selection and null args, the update reaches every row in the table whatever its
     * user_id, and the return value is the total number of rows updated.
     */
    public static int markAllRead(Context context) {
        // 设置为已读
        ContentValues values = new ContentValues();
        values.put(NewsModel.News.LATEST, 0);

        context.getContentResolver().notifyChange(NewsModel.getInstance().getContentUri(), null);
        return context.getContentResolver().update(NewsModel.getInstance().getContentUri(), values, null, null);
    }

    /**
     * 删除通知
     *
     * @param context
     * @param newsId
     */
    public static int deleteNewsById(Context context, long newsId) {
        // Removes the row whose id matches, binding newsId as text; the provider's count, 0 or 1
        // given the unique id column, is what the method returns.
        int delete = context.getContentResolver().delete(NewsModel.getInstance().getContentUri(), NewsModel.News.ID + "=?",
                        new String[] { String.valueOf(newsId)});
        new StringBuilder()
            .append("deleteNewsByNewsId: ")
            .append("newsId=").append(newsId)
            .append("delete=").append(delete);
        return delete;
    }

    /**
     * 根据newsIds删除多个通知列表
     *
     * @param context
     * @param ids 逗号分隔的ID列表
     */
    public static void deleteNewsByIds(Context context, String ids) {
        // The ids string is placed inside the IN clause as given, with no bound arguments, so
        // "3,5,9" becomes id in (3,5,9). Callers must pass a comma-separated list of numeric ids.
        // The deleted-row count is not returned.
        context.getContentResolver().delete(NewsModel.getInstance().getContentUri(), NewsModel.News.ID + " in (" + ids + ")", null);
    }

    /**
     * 按用户、来源和类型删除通知
     */
    public static void deleteNewsByUserSourceAndType(Context context, String userId, String sourceId, String type) {
        // All three values must match. String.valueOf turns a null argument into the text null,
        // which is then compared as an ordinary value, not as SQL NULL.
        context.getContentResolver().delete(NewsModel.getInstance().getContentUri(),
                NewsModel.News.USER_ID + " = ? and " + NewsModel.News.SOURCE_ID + " = ? and " + NewsModel.News.TYPE + " = ?",
                new String[] {String.valueOf(userId), String.valueOf(sourceId), String.valueOf(type)});
    }

    public static void deleteAllNews(Context context) {
        // A null selection deletes every row in the table.
        context.getContentResolver().delete(NewsModel.getInstance().getContentUri(), null, null);
    }


    /**
     * 批量插入通知
     *
     * @param newsList
     * @param context
     */
    public static void insertNews(ArrayList<NewsItem> newsList, Context context) {
        // One ContentValues per item is collected here and then copied into an array, because
        // bulkInsert takes ContentValues[]. An empty list yields an empty array.
        Vector<ContentValues> cvVector = new Vector<ContentValues>();
        for (NewsItem news : newsList) {
            ContentValues cv = new ContentValues();
            // The table declares id UNIQUE ON CONFLICT REPLACE, so an item whose id is already
            // stored replaces that row instead of adding a second one.
            cv.put(NewsModel.News.ID, news.id);
            cv.put(NewsModel.News.TYPE, news.type);
            cv.put(NewsModel.News.USER_ID, news.userIds);
            cv.put(NewsModel.News.USER_NAME, news.userNames);
            cv.put(NewsModel.News.HEAD_URL, news.headUrls);
            cv.put(NewsModel.News.WORK_INFO, news.workInfo);

            cv.put(NewsModel.News.HEAD_STAR, news.headStar);
            cv.put(NewsModel.News.OFFICIAL_LOGO, news.officialLogo);
            cv.put(NewsModel.News.OFFICIAL_TYPE, news.officialType);

            cv.put(NewsModel.News.TIME, news.time);
            cv.put(NewsModel.News.SOURCE_ID, news.sourceId);

            cv.put(NewsModel.News.OWNER_ID, news.ownerId);
            cv.put(NewsModel.News.OWNER_NAME, news.ownerName);
            cv.put(NewsModel.News.PREFIX, news.prefix);
            cv.put(NewsModel.News.TITLE, news.title);
            cv.put(NewsModel.News.SUFIX, news.suffix);
            cv.put(NewsModel.News.BRIEF, news.brief);
            // latest is stored exactly as the item carries it; the mark-read methods above later
            // set it to 0.
            cv.put(NewsModel.News.LATEST, news.latest);
            cv.put(NewsModel.News.USER_COUNT, news.userCount);
            cv.put(NewsModel.News.SOURCE_TYPE, news.sourceType);
            cv.put(NewsModel.News.SOURCE_CONTENT, news.sourceContent);
            cv.put(NewsModel.News.TO_ID, news.toId);
            cv.put(NewsModel.News.TO_NAME, news.toName);
            cv.put(NewsModel.News.GROUP_ID, news.groupId);
            cv.put(NewsModel.News.ALBUM_ID, news.albumId);
            cv.put(NewsModel.News.FLOOR, news.floor);
            cv.put(NewsModel.News.IDS, news.ids);
            cv.put(NewsModel.News.SHARE_ID, news.shareId);
            cv.put(NewsModel.News.SOURCE_OWNER_ID, news.sourceOwnerId);
            cv.put(NewsModel.News.SHARE_TIME, news.shareTime);
            cv.put(NewsModel.News.SHARE_NAME, news.shareName);
            cv.put(NewsModel.News.SHARE_IMG, news.shareImg);
            cv.put(NewsModel.News.LIKE_COUNT, news.likeCount);
            cv.put(NewsModel.News.GIFT_NAME, news.giftName);
            // giftCount goes into a TEXT column, and queryNews reads it back as a String.
            cv.put(NewsModel.News.GIFT_COUNT, news.giftCount);



            // Thumbnail and comment are taken only from a non-null source. Without one, both keys
            // are left out, and the new row gets NULL there because the schema declares no
            // defaults. queryNews always rebuilds a NewsSource, so a null source comes back as a
            // source with null fields.
            if (news.source != null) {
                cv.put(NewsModel.News.THUMB_URL, news.source.thumbUrl);
                cv.put(NewsModel.News.COMMENT_CONTENT, news.source.commentContent);
            }

            cvVector.add(cv);

        }
        ContentValues[] cvArray = new ContentValues[cvVector.size()];
        cvVector.copyInto(cvArray);
        // All rows go to the provider in one bulkInsert call. The inserted-row count it returns is
        // not used.
        context.getContentResolver().bulkInsert(NewsModel.getInstance().getContentUri(), cvArray);
    }

    /**
     * Returns the rows matching selection and selectionArgs as NewsItem objects, oldest first by
     * time. It returns null, not an empty Vector, when the cursor is null, when it has no rows, or
     * when the query or a column lookup throws. An error while reading rows instead returns the
     * items built so far.
     */
    static Vector<NewsItem> queryNews(Context context, String selection, String[] selectionArgs) {
        Vector<NewsItem> newsVector = new Vector<NewsItem>();

        Cursor cursor = null;
        try {
            // Values are later read through indexes looked up by name, so the order of this
            // projection does not decide which field receives which column.
            cursor = context.getContentResolver().query(NewsModel.getInstance().getContentUri(),
                    new String[] { NewsModel.News.ID, // 0
                            NewsModel.News.TYPE, // 1
                            NewsModel.News.USER_ID, // 2
                            NewsModel.News.USER_NAME, // 3
                            NewsModel.News.HEAD_URL, // 4
                            NewsModel.News.WORK_INFO, // 5
                            NewsModel.News.HEAD_STAR, // 6
                            NewsModel.News.OFFICIAL_LOGO, // 7
                            NewsModel.News.OFFICIAL_TYPE, // 8
                            NewsModel.News.TIME, // 9
                            NewsModel.News.SOURCE_ID, // 10
                            NewsModel.News.OWNER_ID, // 11
                            NewsModel.News.OWNER_NAME, // 12
                            NewsModel.News.PREFIX, // 13
                            NewsModel.News.TITLE, // 14
                            NewsModel.News.SUFIX, // 15
                            NewsModel.News.BRIEF, // 16
                            NewsModel.News.LATEST, // 17
                            NewsModel.News.USER_COUNT, // 18
                            NewsModel.News.THUMB_URL, // 19
                            NewsModel.News.COMMENT_CONTENT, // 20
                            NewsModel.News.SOURCE_TYPE, // 21
                            NewsModel.News.SOURCE_CONTENT,// 22
                            NewsModel.News.TO_ID, // 23
                            NewsModel.News.TO_NAME, // 24
                            NewsModel.News.GROUP_ID, // 25
                            NewsModel.News.ALBUM_ID, // 26
                            NewsModel.News.FLOOR, // 27
                            NewsModel.News.IDS, // 28
                            NewsModel.News.SHARE_ID,
                            NewsModel.News.SOURCE_OWNER_ID,
                            NewsModel.News.SHARE_NAME,
                            NewsModel.News.SHARE_TIME,
                            NewsModel.News.SHARE_IMG,
                            NewsModel.News.LIKE_COUNT,
                            NewsModel.News.GIFT_NAME,
                            NewsModel.News.GIFT_COUNT
                    }, selection, selectionArgs, NewsModel.News.TIME + " ASC");
            // moveToFirst returns false when nothing matches, which takes the else branch and
            // returns null.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when a column is absent from the cursor; that
                // exception lands in the outer catch, and the method returns null.
                int news_id = cursor.getColumnIndexOrThrow(NewsModel.News.ID); // 0
                int type_id = cursor.getColumnIndexOrThrow(NewsModel.News.TYPE); // 1
                int user_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.USER_ID); // 2
                int user_name_id = cursor.getColumnIndexOrThrow(NewsModel.News.USER_NAME); // 3
                int head_url_id = cursor.getColumnIndexOrThrow(NewsModel.News.HEAD_URL); // 4
                int work_info_id = cursor.getColumnIndexOrThrow(NewsModel.News.WORK_INFO); // 5

                int head_star_id = cursor.getColumnIndexOrThrow(NewsModel.News.HEAD_STAR); // 6
                int official_logo_id = cursor.getColumnIndexOrThrow(NewsModel.News.OFFICIAL_LOGO); // 7
                int official_type_id = cursor.getColumnIndexOrThrow(NewsModel.News.OFFICIAL_TYPE); // 8

                int time_id = cursor.getColumnIndexOrThrow(NewsModel.News.TIME); // 9
                int source_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.SOURCE_ID); // 10
                int owner_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.OWNER_ID); // 11
                int owner_name_id = cursor.getColumnIndexOrThrow(NewsModel.News.OWNER_NAME); // 12
                int prefix_id = cursor.getColumnIndexOrThrow(NewsModel.News.PREFIX); // 13
                int title_id = cursor.getColumnIndexOrThrow(NewsModel.News.TITLE); // 14
                int suffix_id = cursor.getColumnIndexOrThrow(NewsModel.News.SUFIX); // 15
                int brief_id = cursor.getColumnIndexOrThrow(NewsModel.News.BRIEF); // 16
                int latest_id = cursor.getColumnIndexOrThrow(NewsModel.News.LATEST); // 17
                int user_count_id = cursor.getColumnIndexOrThrow(NewsModel.News.USER_COUNT); // 18
                int thumb_url_id = cursor.getColumnIndexOrThrow(NewsModel.News.THUMB_URL); // 19
                int comment_id = cursor.getColumnIndexOrThrow(NewsModel.News.COMMENT_CONTENT); // 20
                int source_type_id = cursor.getColumnIndexOrThrow(NewsModel.News.SOURCE_TYPE); // 21
                int source_content_id = cursor.getColumnIndexOrThrow(NewsModel.News.SOURCE_CONTENT);// 22
                int to_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.TO_ID); // 23
                int to_name_id = cursor.getColumnIndexOrThrow(NewsModel.News.TO_NAME); // 24
                int group_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.GROUP_ID); // 25
                int album_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.ALBUM_ID); // 26
                int floor_id = cursor.getColumnIndexOrThrow(NewsModel.News.FLOOR); // 27
                int ids_id = cursor.getColumnIndexOrThrow(NewsModel.News.IDS); // 28

                int share_id_id = cursor.getColumnIndexOrThrow(NewsModel.News.SHARE_ID);
                int resource_owner_id_id = cursor
                        .getColumnIndexOrThrow(NewsModel.News.SOURCE_OWNER_ID);
                int share_name_id = cursor.getColumnIndexOrThrow(NewsModel.News.SHARE_NAME);
                int share_time_id = cursor.getColumnIndexOrThrow(NewsModel.News.SHARE_TIME);
                int share_img_id = cursor.getColumnIndexOrThrow(NewsModel.News.SHARE_IMG);
                int like_count_id = cursor.getColumnIndexOrThrow(NewsModel.News.LIKE_COUNT);
                int gift_name_id = cursor.getColumnIndexOrThrow(NewsModel.News.GIFT_NAME);
                int gift_count_id = cursor.getColumnIndexOrThrow(NewsModel.News.GIFT_COUNT);

                // 读取行时出错则返回已读到的部分
                try {
                    // A do-while is used because moveToFirst has already placed the cursor on the
                    // first row; a plain while on moveToNext would skip it.
                    do {
                        // 通知信息
                        long news_id_v = cursor.getLong(news_id);
                        int type_v = cursor.getInt(type_id);
                        String user_id_v = cursor.getString(user_id_id);
                        String user_name_v = cursor.getString(user_name_id);
                        String head_url_v = cursor.getString(head_url_id);
                        String work_info_v = cursor.getString(work_info_id);
                        String head_star_v = cursor.getString(head_star_id);
                        String official_logo_v = cursor.getString(official_logo_id);
                        int official_type_v = cursor.getInt(official_type_id);
                        long time_v = cursor.getLong(time_id);
                        long source_id_v = cursor.getLong(source_id_id);
                        // owner_id is an INTEGER column and is read as int, the same width
                        // insertNews writes from ownerId.
                        int owner_id_v = cursor.getInt(owner_id_id);
                        String owner_name_v = cursor.getString(owner_name_id);
                        String prefix_v = cursor.getString(prefix_id);
                        String title_v = cursor.getString(title_id);
                        String suffix_v = cursor.getString(suffix_id);
                        String brief_v = cursor.getString(brief_id);
                        int latest_v = cursor.getInt(latest_id);
                        int user_count_v = cursor.getInt(user_count_id);
                        String thumb_url_v = cursor.getString(thumb_url_id);
                        String comment_content_v = cursor.getString(comment_id);
                        String source_type_v = cursor.getString(source_type_id);
                        String source_content_v = cursor.getString(source_content_id);
                        long to_id_v = cursor.getLong(to_id_id);
                        String to_name_v = cursor.getString(to_name_id);
                        long group_id_v = cursor.getLong(group_id_id);
                        long album_id_v = cursor.getLong(album_id_id);
                        long floor_v = cursor.getLong(floor_id);
                        String ids_v = cursor.getString(ids_id);

                        long share_id_v = cursor.getLong(share_id_id);
                        long resource_owner_id_v = cursor.getLong(resource_owner_id_id);
                        long share_time_v = cursor.getLong(share_time_id);
                        String share_name_v = cursor.getString(share_name_id);
                        String share_img_v = cursor.getString(share_img_id);
                        int like_count_v = cursor.getInt(like_count_id);

                        // Gift name and count start as empty text and are then read from their
                        // TEXT columns; a NULL column replaces the empty text with null.
                        String gift_name_v = "" ;
                        if(gift_name_id!=(-1)){
                            gift_name_v = cursor.getString(gift_name_id);
                        }

                        String gift_count_v = "" ;
                        if(gift_count_id!=(-1)){
                            gift_count_v = cursor.getString(gift_count_id);
                        }

                        // Each row becomes a new NewsItem. The user columns are assigned to the
                        // userId, userName and headUrl fields.
                        NewsItem news = new NewsItem();
                        news.id = news_id_v;
                        news.type = type_v;
                        news.userId = user_id_v;
                        news.userName = user_name_v;
                        news.headUrl = head_url_v;
                        news.workInfo = work_info_v;
                        news.headStar = head_star_v;
                        news.officialLogo = official_logo_v;
                        news.officialType = official_type_v;
                        news.time = time_v;
                        news.sourceId = source_id_v;
                        news.ownerId = owner_id_v;
                        news.ownerName = owner_name_v;
                        news.prefix = prefix_v;
                        news.title = title_v;
                        news.suffix = suffix_v;
                        news.brief = brief_v;
                        news.latest = latest_v;
                        news.userCount = user_count_v;
                        news.sourceType = source_type_v;
                        news.sourceContent = source_content_v;
                        news.toId = to_id_v;
                        news.toName = to_name_v;
                        news.groupId = group_id_v;
                        news.albumId = album_id_v;
                        news.floor = floor_v;
                        news.ids = ids_v;

                        news.shareId = share_id_v;
                        news.sourceOwnerId = resource_owner_id_v;
                        news.shareTime = share_time_v;
                        news.shareName = share_name_v;
                        news.shareImg = share_img_v;
                        news.likeCount = like_count_v ;

                        news.giftName = gift_name_v ;
                        news.giftCount = gift_count_v ;

                        // Every item gets its own NewsSource, even when thumb_url and
                        // comment_content are both NULL, so news.source is never null on items
                        // from this method.
                        NewsSource source = new NewsSource();
                        source.thumbUrl = thumb_url_v;
                        source.commentContent = comment_content_v;
                        news.source = source;

                        newsVector.add(news);


                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    // A failure on any row prints the stack trace and ends the loop. newsVector
                    // keeps the rows already added, and the finally block still closes the cursor.
                    e.printStackTrace();
                }



            } else {
                // A return inside try still runs finally, so a non-null but empty cursor is closed
                // before null is returned.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the query or in the column lookups also yields null, after the cursor,
            // if any, is closed below.
            return null;
        } finally {
            // The cursor is closed on every exit path: a full read, a partial read, no rows, or an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return newsVector;
    }
}
