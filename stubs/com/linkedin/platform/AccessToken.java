// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): an OAuth access token.
package com.linkedin.platform;

public class AccessToken {
    private final String accessTokenValue;
    private final long expiresOn;

    public AccessToken(String accessTokenValue, long expiresOn) {
        this.accessTokenValue = accessTokenValue;
        this.expiresOn = expiresOn;
    }

    /** The token value. */
    public String getValue() {
        return accessTokenValue;
    }

    /** When it expires, in epoch milliseconds. */
    public long getExpiresOn() {
        return expiresOn;
    }
}
