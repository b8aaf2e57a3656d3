/*
 * Parses the body with the project's own JsonParser and funnels every outcome into onValue. An
 * empty body or a null parse result goes through onError, which passes createErrorResponse()
 * instead, so subclasses handle data and errors in one method.
 */
package com.meltavex.chimesns.android.framework.net;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.json.JsonValue;

public abstract class INetResponse extends NetCallback {

    @Override
    protected final void onError(INetRequest req) {
        JsonValue errorResponse = createErrorResponse();
        onValue(req, errorResponse);
    }

    public abstract void onValue(INetRequest req, JsonValue value);

    @Override
    protected final void onResponseBody(String content, INetRequest req) {
        if (TextUtils.isEmpty(content)) {
            onError(req);
            return;
        }
        JsonValue jsonValue = JsonParser.parse(content);
        if (jsonValue == null) {
            onError(req);
            return;
        }
        onValue(req, jsonValue);
    }

}
