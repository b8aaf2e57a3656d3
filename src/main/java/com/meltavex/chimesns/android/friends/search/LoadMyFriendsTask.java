/*
 * Loads the user's friends into SearchFriendManager.allFriends from the local database, and asks
 * the server only when that list is still empty afterwards. SearchFriendManager.startLoadFriends
 * hands this task to ThreadUtils.execute, and MyFriendListResponse handles the server's reply.
 */
package com.meltavex.chimesns.android.friends.search;

import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;

import java.util.List;

class LoadMyFriendsTask implements Runnable {
    final SearchFriendManager manager;

    LoadMyFriendsTask(SearchFriendManager m) {
        super();
        manager = m;
    }

    @Override
    public void run() {
        List<FriendItem> friendItems = null;
        // 先查数据库里的本地数据
        FriendDaoManager.getInstance();
        JsonArray jsonArray = FriendDaoManager.getFriendsJson();
        friendItems = SearchFriendManager.convertJsonToFriends(jsonArray);
        if (friendItems != null) {
            manager.allFriends.addAll(friendItems);
            if (manager.listener != null) {
                manager.listener.onMyFriendLoadSuccess();
            }
        }
        // Checks the whole shared list, so friends left from an earlier load also skip the network
        // call.
        if (manager.isFriendsEmpty()) {
            FriendHttpService.getOnlineFriends(new MyFriendListResponse(manager));
        }
    }
}
