/*
 * Handles a followings-list response. It parses the user array and, when enough users remain,
 * appends a FollowingsInfo to the repository's sub-info list and republishes it.
 */
package com.meltavex.chimesns.android.profile.repository;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.profile.model.FollowingsInfo;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

class FollowingsResponse extends INetResponse {

    final DefaultProfileRepository repository;

    FollowingsResponse(DefaultProfileRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
        new StringBuilder("getPageFromNet response = ").append(jsonValue.toJsonString());
        if (jsonValue instanceof JsonObject) {
            JsonObject object = (JsonObject) jsonValue;
            if (Methods.isResponseSuccessDefault(object)) {
                final JsonArray array = object.getJsonArray("publisherDetailList");
                // With fewer than four entries in the raw array, no followings section is added.
                if (array == null || array.values.size() < 4) {
                    return;
                }
                List<FriendItem> datas = DefaultProfileRepository.parseFriendItems(array);

                // Checked again after parsing because the current user is dropped. For example,
                // four raw entries that include the current account leave three, so nothing is
                // added.
                if (datas != null && datas.size() < 4) {
                    return;
                }

                FollowingsInfo info = new FollowingsInfo(repository.userId, "", datas);
                synchronized (repository.lock) {
                    if (null == repository.subInfos) {
                        repository.subInfos = new ArrayList<>();
                    }
                    // Appended without looking for an existing entry of the same type, unlike
                    // updateSubInfo, which replaces by type.
                    repository.subInfos.add(info);
                    repository.publishSubInfos(repository.subInfos);
                }
            }

        }

    }

}
