// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): an OAuth access token.
package com.linkedin.platform;

public class AccessToken {
    /** The token value. */
    public final String a;
    /** When it expires, in epoch milliseconds. */
    public final long b;

    public AccessToken(String value, long expiresOn) {
        this.a = value;
        this.b = expiresOn;
    }
}
