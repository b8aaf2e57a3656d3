// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): LinkedIn REST calls.
// No LinkedIn service is reachable here, so each call reports an error to its listener.
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;

import org.json.JSONObject;

public class APIHelper {
    private static APIHelper instance;

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    /** Sends a GET request. */
    public void getRequest(Context context, String url, ApiListener listener) {
        reportUnreachable(url, listener);
    }

    /** Sends a POST request with an optional JSON body. */
    public void postRequest(Context context, String url, JSONObject body, ApiListener listener) {
        reportUnreachable(url, listener);
    }

    /**
     * Unlike the SDK, nothing is sent: the listener gets its error at once, inside the call.
     */
    private static void reportUnreachable(String url, ApiListener listener) {
        listener.onApiError(new LIApiError("LinkedIn is not reachable: " + url, null));
    }
}
