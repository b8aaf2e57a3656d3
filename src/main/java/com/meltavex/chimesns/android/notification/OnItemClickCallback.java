/*
 * Callback for the two actions on a friend request row, each handed the NewsFriendItem of that
 * row.
 */
package com.meltavex.chimesns.android.notification;

import com.meltavex.chimesns.android.chat.data.NewsFriendItem;

/**
 * Actions on a friend request row: accept (click) and ignore (long click on the reject button).
 */
public interface OnItemClickCallback {
    /**
     * Called on a click on the row, which accepts the request.
     */
    void onItemClick(NewsFriendItem item);

    void onItemLongClick(NewsFriendItem item);
}
