/*
 * Mutable record of one session the UI has opened: its id, its single or group source, how many
 * times it was shown, and a volatile downloading flag. The no-argument constructor sets an empty
 * id, SINGLE source and a zero count.
 */
package com.meltavex.chimesns.android.talk.actions;

import com.meltavex.chimesns.android.talk.db.MessageSource;

public class OpenedSession {
    public String sessionId;

    public int openCount;

    public volatile boolean isDownloading;

    public MessageSource source;
    public OpenedSession() {
        sessionId = "";
        source = MessageSource.SINGLE;
        openCount = 0;
        isDownloading = false;
    }

    public OpenedSession(String sessionId, MessageSource source) {
        this();

        this.sessionId = sessionId;
        this.source = source;
    }

    @Override
    public String toString() {
        return "OpenedSession{" +
                "id='" + sessionId + '\'' +
                ", source=" + source +
                ", openCount=" + openCount +
                ", isDownloading=" + isDownloading +
                '}';
    }

}
