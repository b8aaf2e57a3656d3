package com.meltavex.chimesns.android.news;

import android.text.TextUtils;

import com.meltavex.chimesns.android.friends.FriendHttpService;

/**
 * Marks every unread news item read, here and on the server, once the user has seen the list.
 */
class AckNewsTask implements Runnable {

    private final LocalNewsHelper helper;

    AckNewsTask(LocalNewsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        String ids = helper.getUnreadNewsIds();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        NewsDAO.markAllRead(helper.getContext());
        FriendHttpService.readNewsByIds(ids);
        helper.updateNewsCount();
    }
}
