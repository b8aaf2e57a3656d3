/*
 * Handles the server's friend-list reply for LoadMyFriendsTask. A successful reply is parsed with
 * SearchFriendManager.convertJsonToFriends, appended to the manager's allFriends and reported to
 * the listener. A non-empty list is also written to the local friend table on a new thread, so
 * later loads find it locally. A reply that Methods.isResponseSuccessDefault rejects reports
 * onMyFriendLoadFailed, and a reply that is not a JsonObject triggers no callback.
 */
package com.meltavex.chimesns.android.friends.search;

import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.List;

class MyFriendListResponse extends INetResponse {

    final SearchFriendManager manager;

    MyFriendListResponse(SearchFriendManager m) {
        super();
        manager = m;
    }

    @Override
    public final void onValue(INetRequest request, JsonValue obj) {
        new StringBuilder("SearchFriendManager.loadMyFriendFromNet -> response = ").append(obj.toJsonString());
        if (obj instanceof JsonObject) {
            JsonObject result = (JsonObject) obj;
            if (Methods.isResponseSuccessDefault(result)) {
                JsonArray array = result.getJsonArray("friend_list");
                List<FriendItem> friendItems = SearchFriendManager.convertJsonToFriends(array);
                if (friendItems != null) {
                    manager.allFriends.addAll(friendItems);
                    if (manager.listener != null) {
                        manager.listener.onMyFriendLoadSuccess();
                    }
                }
                // An empty or absent friend_list gets no callback above, since
                // convertJsonToFriends returns null for it, so this else branch reports success
                // once with allFriends unchanged.
                if (array != null && array.values.size() > 0) {
                    // 在后台线程中用网络结果替换数据库中的好友
                    new Thread() {

                        @Override
                        public void run() {
                            FriendDaoManager daoManager = FriendDaoManager.getInstance();
                            // Clearing first leaves the table holding just this reply's friends.
                            FriendDaoManager.clearFriends();
                            daoManager.insertFriends(friendItems);
                        }
                    }.start();
                } else {
                    if (manager.listener != null) {
                        manager.listener.onMyFriendLoadSuccess();
                    }
                }
            } else {
                if (manager.listener != null) {
                    manager.listener.onMyFriendLoadFailed();
                }
            }
        }
    }
}
