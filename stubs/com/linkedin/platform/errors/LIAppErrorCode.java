// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): sign-in error kinds.
package com.linkedin.platform.errors;

public enum LIAppErrorCode {
    /**
     * Only one kind here; the SDK has more.
     */
    USER_CANCELLED
}
