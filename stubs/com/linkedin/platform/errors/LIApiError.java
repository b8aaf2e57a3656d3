// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): a failed REST call.
package com.linkedin.platform.errors;

import org.json.JSONObject;

public class LIApiError extends Exception {
    /** The HTTP status, or 0 when no answer came. */
    public int a;
    /** The error body LinkedIn answered, or null. */
    public ErrorBody b;

    public LIApiError(String message, Throwable cause) {
        super(message, cause);
    }

    public static class ErrorBody {
        /** The body as JSON. */
        public final JSONObject a;

        public ErrorBody(JSONObject json) {
            this.a = json;
        }
    }
}
