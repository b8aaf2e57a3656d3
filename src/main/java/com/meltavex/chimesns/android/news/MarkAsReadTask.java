package com.meltavex.chimesns.android.news;

import com.meltavex.chimesns.android.chat.data.NewsItem;

/**
 * Takes a news item the user deleted out of the local list.
 */
class MarkAsReadTask implements Runnable {

    private final LocalNewsHelper helper;
    private final NewsItem item;

    MarkAsReadTask(LocalNewsHelper helper, NewsItem item) {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void run() {
        NewsDAO.deleteNewsById(helper.getContext(), item.id);
        helper.updateNewsCount();
    }
}
