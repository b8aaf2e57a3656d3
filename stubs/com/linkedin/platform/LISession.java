// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): the token in use.
package com.linkedin.platform;

public class LISession {
    private AccessToken accessToken;

    /** The token in use, or null. */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
