package com.meltavex.chimesns.android.news;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.friends.FriendHttpService;

/**
 * The read state of the notification list kept in the news table (NewsModel): a row with latest 1
 * is unread. Reading a news item locally also tells the server, and every change sends the new
 * unread count (update_news_count).
 */
public final class LocalNewsHelper {

    private static final LocalNewsHelper INSTANCE = new LocalNewsHelper();

    private LocalNewsHelper() {
    }

    public static LocalNewsHelper getInstance() {
        return INSTANCE;
    }

    Context getContext() {
        return RenrenApplication.getContext();
    }

    /**
     * A news item tapped in its push: it is read, here and on the server.
     */
    public static void handleNewsChanged(Context context, long id, int type, long sourceId) {
        NewsDAO.markReadByNewsId(context, id);
        FriendHttpService.readNewsByIds(String.valueOf(id));
        INSTANCE.updateNewsCount();
    }

    /**
     * True when the news item is stored and read.
     */
    public boolean isAllRead(long id, int type) {
        Cursor cursor = getContext().getContentResolver().query(NewsModel.getInstance().getContentUri(),
                new String[] { NewsModel.News.LATEST }, NewsModel.News.ID + "=? AND "
                        + NewsModel.News.TYPE + "=?",
                new String[] { String.valueOf(id), String.valueOf(type) }, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The ids of the unread news items, joined by commas.
     */
    String getUnreadNewsIds() {
        Cursor cursor = getContext().getContentResolver().query(NewsModel.getInstance().getContentUri(),
                new String[] { NewsModel.News.ID }, NewsModel.News.LATEST + "=1", null, null);
        if (cursor == null) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids.toString();
    }

    int countUnreadNews() {
        String ids = getUnreadNewsIds();
        return TextUtils.isEmpty(ids) ? 0 : ids.split(",").length;
    }

    /**
     * Sends the unread count to NewsCountService (through CountBroadcastReceiver).
     */
    void updateNewsCount() {
        Intent intent = new Intent("com.meltavex.mobile.android.desktop.newspush");
        intent.putExtra("from", "update_news_count");
        intent.putExtra("common_news_count", countUnreadNews());
        getContext().sendBroadcast(intent);
    }
}
