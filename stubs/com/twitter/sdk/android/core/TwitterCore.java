// Stand-in for Twitter Kit (com.twitter.sdk.android, not served). Its API client reaches no
// Twitter service, so every call fails.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    /** The sessions of signed-in users. */
    public final SessionManager<TwitterSession> b = new SessionManager<>();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static TwitterCore a() {
        return INSTANCE;
    }

    /** The API client for the active session. */
    public TwitterApiClient d() {
        return new TwitterApiClient(b.getActiveSession());
    }
}
