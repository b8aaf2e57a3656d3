// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): a failed sign-in.
package com.linkedin.platform.errors;

public class LIAuthError {
    private final String errorCode;
    private final String message;

    public LIAuthError(LIAppErrorCode errorCode, String message) {
        this(errorCode.name(), message);
    }

    public LIAuthError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
