/*
 * Two constants; their ordinals, 0 and 1, are not the relationtype strings.
 */
package com.meltavex.chimesns.android.talk.db;

/**
 * Whether a room is saved to the user's group list (config relationtype "1") or not ("0").
 */
public enum CommonGroupFlag {
    COMMON,
    UNCOMMON,
}
