// Stand-in for Twitter Kit (com.twitter.sdk.android, not served). Its API client reaches no
// Twitter service, so every call fails.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    /** The sessions of signed-in users. */
    private final SessionManager<TwitterSession> twitterSessionManager = new SessionManager<>();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return twitterSessionManager;
    }

    /** The API client for the active session. */
    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(twitterSessionManager.getActiveSession());
    }
}
