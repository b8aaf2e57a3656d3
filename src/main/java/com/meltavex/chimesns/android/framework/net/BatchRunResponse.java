/*
 * Fans out one combined HTTP response to several sub-requests that were sent together. The body is
 * parsed once with Gson as a JSON array, element i is matched to requests[i], and the field named
 * by that request's getMethod() goes to that request's own callback. An empty or unparsable body
 * is turned into an error for every sub-request callback.
 */
package com.meltavex.chimesns.android.framework.net;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;

public class BatchRunResponse extends NetCallback {
    /**
     * Position matters: index i here must match index i of the server's result array, and null
     * entries are skipped.
     */
    private INetRequest[] requests;

    public BatchRunResponse(INetRequest[] requests) {
        this.requests = requests;
    }

    @Override
    protected final void onError(INetRequest req) {
        for (int i = 0; i < requests.length; i++) {
            INetRequest r = requests[i];
            if (r != null) {
                NetCallback call = r.getCallback();
                if (call != null) {
                    call.onError(r);
                }
            }
        }
    }

    @Override
    protected final void onResponseBody(String content, INetRequest req) {
        new StringBuilder("handleResponse() called with: content = [").append(content).append("]");
        new StringBuilder("handleResponse() called with: req = [").append(requests.length).append("]");

        if (TextUtils.isEmpty(content)) {
            onError(req);
            return;
        }
        new JsonParser();
        JsonElement array = null;
        try {
            array = JsonParser.parseReader(new StringReader(content));
        } catch (Throwable e) {
            onError(req);
            return;
        }
        for (int i = 0; i < requests.length; i++) {
            INetRequest r = requests[i];
            if (r != null) {
                NetCallback call = r.getCallback();
                if (call != null) {
                    String key = r.getMethod();
                    String eachContent = getEachContent(i, content, key, array);
                    call.onResponseBody(eachContent, r);
                }
            }
        }
    }

    private String getEachContent(int i, String content, String key, JsonElement array) {
        new StringBuilder("getEachContent() called with: i = [").append(i).append("], key = [").append(key).append("]");
        // Falls back to the whole batch body when the result is not an array, the array is shorter
        // than the request list, or the field is missing or not an object; e.g.
        // [{"a.get":{"x":1}}] with key "a.get" at i = 0 yields {"x":1}.
        if (array instanceof JsonArray && i < ((JsonArray) array).size()) {
            JsonObject obj = ((JsonArray) array).get(i).getAsJsonObject();
            JsonElement body = obj.get(key);
            if (body instanceof JsonObject) {
                return body.toString();
            }
        }
        return content;
    }
}
