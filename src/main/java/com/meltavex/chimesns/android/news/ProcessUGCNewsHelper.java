package com.meltavex.chimesns.android.news;

import android.content.Context;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.NewsFactory;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;

/**
 * Stores the notify news list (GetNewsListHelper's second request) in the notify table and keeps
 * the newest id it has seen (notify_news_max_id), where the next request starts.
 */
class ProcessUGCNewsHelper {

    private static final ProcessUGCNewsHelper INSTANCE = new ProcessUGCNewsHelper();

    static ProcessUGCNewsHelper getInstance() {
        return INSTANCE;
    }

    synchronized void processNewsList(JsonObject obj, Context context, boolean isRefresh) {
        JsonArray array = obj.getArray("news_list");
        if (array == null || array.values.isEmpty()) {
            return;
        }
        ArrayList<NewsItem> items = new ArrayList<NewsItem>();
        long maxId = SharedPrefHelper.getLong2(Variables.userId
                + context.getString(R.string.notify_news_max_id), 1);
        for (int i = 0; i < array.values.size(); i++) {
            NewsItem item = NewsFactory.fromJson((JsonObject) array.get(i));
            items.add(item);
            maxId = Math.max(maxId, item.id);
        }
        NotifyDAO.insertNotifications(items, context);
        if (!isRefresh) {
            SharedPrefHelper.putLong2(Variables.userId + context.getString(R.string.notify_news_max_id), maxId);
        }
    }
}
