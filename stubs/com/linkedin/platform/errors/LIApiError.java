// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): a failed REST call.
package com.linkedin.platform.errors;

import org.json.JSONObject;

public class LIApiError extends Exception {
    /**
     * Never set here, so 0 and null; the SDK takes them from responses.
     */
    private int httpStatusCode;
    private ErrorBody apiErrorResponse;

    public LIApiError(String message, Throwable cause) {
        super(message, cause);
    }

    /** The HTTP status, or 0 when no answer came. */
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /** The error body LinkedIn answered, or null. */
    public ErrorBody getApiErrorResponse() {
        return apiErrorResponse;
    }

    public static class ErrorBody {
        /** The body as JSON. */
        public final JSONObject json;

        public ErrorBody(JSONObject json) {
            this.json = json;
        }
    }
}
