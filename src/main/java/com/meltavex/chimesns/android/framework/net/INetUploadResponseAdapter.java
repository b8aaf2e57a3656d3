/*
 * Routes a parsed upload response to one of two abstract handlers, depending on whether
 * Methods.isResponseSuccessWithFlag accepts the JSON.
 */
package com.meltavex.chimesns.android.framework.net;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.utils.Methods;

public abstract class INetUploadResponseAdapter extends INetUploadProgressResponse
{
    public abstract void onSuccess(JsonObject json);

    public abstract void onSuccessWithRequest(INetRequest request, JsonObject json);

    @Override
    public void onValue(INetRequest request, JsonValue value)
    {
        // The cast assumes every value delivered here is a JSON object; any other JsonValue throws
        // ClassCastException.
        JsonObject json = (JsonObject) value;
        if (Methods.isResponseSuccessWithFlag(json, false))
        {
            onSuccessWithRequest(request, json);
        }
        else
        {
            onSuccess(json);
        }
    }
}
