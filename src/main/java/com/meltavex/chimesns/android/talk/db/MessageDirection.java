package com.meltavex.chimesns.android.talk.db;

/**
 * Whether a message was sent by this user or received from the server. Stored by name.
 */
public enum MessageDirection {
    SEND_TO_SERVER,
    RECV_FROM_SERVER,
}
