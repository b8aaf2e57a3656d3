/*
 * Declaration order sets ordinal(): COMMON_CONTACT is 0 and PUBLIC_ACCOUNT is 1.
 */
package com.meltavex.chimesns.android.talk.db;

/**
 * A chat contact is a user or a public account.
 */
public enum ContactType {
    COMMON_CONTACT,
    PUBLIC_ACCOUNT,
}
