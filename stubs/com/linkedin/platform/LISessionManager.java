// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform, not served): the session, kept in
// memory. No LinkedIn app is here to sign in through, so no sign-in is ever
// pending (authListener stays null).
package com.linkedin.platform;

import android.content.Context;

public class LISessionManager {
    private static LISessionManager instance;

    private final LISession session = new LISession();
    /** The listener of a sign-in under way through the LinkedIn app, or null. */
    public Object authListener;

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /** The session. */
    public LISession getSession() {
        return session;
    }
}
