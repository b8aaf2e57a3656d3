/*
 * Database task that replaces the stored friend table with the given list. It always clears the
 * stored friends first and inserts a copy of the list only when the list is non-empty, so an empty
 * list leaves the table cleared.
 */
package com.meltavex.chimesns.android.friends;

import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;

import java.util.ArrayList;
import java.util.List;

class MyFriendsDataManager$4 extends NoArgDBRequest {
    MyFriendsDataManager$4(MyFriendsDataManager dataManager, List list) {
        super();
        manager = dataManager;
        friends = list;
    }

    @Override
    public void dbOperation() {

        FriendDaoManager.getInstance().clearFriends();

        ArrayList insertFriendItems;
        insertFriendItems = new ArrayList(friends);
        if (insertFriendItems.size() > 0)
            FriendDaoManager.getInstance().insertFriends(insertFriendItems);
    }

    final List friends;
    final MyFriendsDataManager manager;
}
