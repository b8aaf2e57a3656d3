package com.meltavex.chimesns.android.talk.db;

/**
 * Where a message belongs: a single chat with one user, or a group chat room. Stored by name.
 */
public enum MessageSource {
    SINGLE,
    GROUP,
}
