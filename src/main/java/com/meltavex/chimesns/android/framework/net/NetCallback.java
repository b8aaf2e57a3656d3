/*
 * Bridges OkHttp callbacks to two abstract hooks, recovering the app's INetRequest from the OkHttp
 * request tag so subclasses know which call finished. Failures go to onError, and bodies are read
 * as strings, logged, and passed to onResponseBody.
 */
package com.meltavex.chimesns.android.framework.net;

import com.orhanobut.logger.Logger;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class NetCallback implements Callback {

    /**
     * Returns null when there is no request or its tag is not an INetRequest, so both hooks must
     * accept a null request.
     */
    private static INetRequest extractRequest(Request request) {
        if (request != null) {
            Object tag = request.tag(Object.class);
            if (tag instanceof INetRequest) {
                return (INetRequest) tag;
            }
        }
        return null;
    }

    protected JsonObject createErrorResponse() {
        JsonObject json = new JsonObject();
        json.putLong("error_code", -99L);
        json.putString("error_msg", "Uh oh! Something went wrong, please try again later.");
        return json;
    }

    protected abstract void onError(INetRequest request);

    protected abstract void onResponseBody(String responseBody, INetRequest request);

    @Override
    public final void onFailure(Call call, IOException e){
        e.printStackTrace();

        final INetRequest originalRequest = extractRequest(call.request());

        onError(originalRequest);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        new StringBuilder("response=").append(response);
        // A response body can be consumed only once; reading it here hands subclasses a string
        // rather than the stream.
        String responseBody = response.body().string();
        Logger.t("HttpProviderWrapper").json(responseBody);
        onResponseBody(responseBody, extractRequest(response.request()));
    }
}
