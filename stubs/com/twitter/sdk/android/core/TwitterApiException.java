// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): an error the Twitter API
// answered, with its error code.
package com.twitter.sdk.android.core;

public class TwitterApiException extends TwitterException {
    private final int errorCode;

    public TwitterApiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /** The API's error code (89: token invalid or expired). */
    public int getErrorCode() {
        return errorCode;
    }
}
