/*
 * Receives two events for a FriendItem: its selection and its action.
 */
package com.meltavex.chimesns.android.network;

import com.meltavex.chimesns.android.friends.FriendItem;

public interface NetworkSearchClickCallBack {
    void onFriendItemSelected(FriendItem item);

    void onFriendItemAction(FriendItem item);
}
