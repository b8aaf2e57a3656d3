/*
 * Reads invite data stored as a JSON string under "friend_request_data" in shared preferences and
 * deserializes it with Gson, returning null when nothing is stored.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

public class FriendRequestUtils {

    public static FriendRequestData loadFriendData() {

        FriendRequestData data = null;

        String strData = SharedPrefHelper.getStringOrDefault("friend_request_data", "");

        if (!TextUtils.isEmpty(strData)) {
            Gson gson = new Gson();
            // Gson matches JSON keys to field names, so keys must read e.g. "googleDownLoadUrl",
            // not the "google_down_load_url" key used by getFriendDataFromJo; absent keys keep the
            // "" set by the no-argument constructor.
            data = gson.fromJson(strData, FriendRequestData.class);
        }

        return data;
    }
}
