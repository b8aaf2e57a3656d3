// Stand-in for Twitter Kit (com.twitter.sdk.android, not served): the sessions kept in memory.
package com.twitter.sdk.android.core;

import java.util.HashMap;
import java.util.Map;

public class SessionManager<T extends TwitterSession> {
    private final Map<Long, T> sessions = new HashMap<>();
    private T active;

    /** The session of the user with this id, or null. */
    public T getSession(long id) {
        return sessions.get(id);
    }

    /** Keeps the session and makes it the active one. */
    public void setActiveSession(T session) {
        sessions.put(session.id, session);
        active = session;
    }

    public T getActiveSession() {
        return active;
    }
}
