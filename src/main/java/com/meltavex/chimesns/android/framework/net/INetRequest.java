/*
 * Request contract: setters configure URL, data, secret and callback, buildRequest yields the
 * OkHttp Request, and execute sends it.
 */
package com.meltavex.chimesns.android.framework.net;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import okhttp3.Request;

public interface INetRequest {

    void setData(JsonObject data);

    void setCallback(NetCallback callback);

    void setUrl(String url);

    Request buildRequest();

    void execute(boolean isSync);

    JsonObject getData();

    void setSecret(String secret);

    String getUrl();

    NetCallback getCallback();

    /**
     * BatchRunResponse uses this value as the field name for each sub-result.
     */
    String getMethod();

    String getParamsString();
}
