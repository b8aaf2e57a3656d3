package com.meltavex.chimesns.android.talk.db;

/**
 * Send state of a message: still sending, acked by the server, or given up. Stored by name.
 */
public enum MessageStatus {
    SEND_ING,
    SEND_SUCCESS,
    SEND_FAILED,
}
