/*
 * Database task that answers request from the cache when hasCachedFriends finds stored friends,
 * and otherwise hands request to requestFriendList; manager must be set before the task runs.
 */
package com.meltavex.chimesns.android.friends;

import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;

class MyFriendsDataManager$2 extends NoArgDBRequest {

    @Override
    public void dbOperation() {

        if (manager.hasCachedFriends()) {
            if (request != null) {
                request.onLoaded(manager.friendItems);
            }
        } else {
            manager.requestFriendList(request);
        }
    }

    MyFriendsDataManager manager;
    MyFriendsDataManager.ILoadFriendListRequest request;
}
