package com.meltavex.chimesns.android.news;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * The server's answer to removing a news item; on success the unread count is sent again.
 */
class MarkAsReadResponse extends INetResponse {

    private final LocalNewsHelper helper;

    MarkAsReadResponse(LocalNewsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onValue(INetRequest req, JsonValue value) {
        if (value instanceof JsonObject && Methods.isResponseSuccessDefault((JsonObject) value)) {
            helper.updateNewsCount();
        }
    }
}
