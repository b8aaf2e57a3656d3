/*
 * Three mention states for a chat message: no mention, part of the members, or everyone.
 */
package com.meltavex.chimesns.android.talk.db.orm;

public enum ChatAtType {
	NO_AT, AT_PART, AT_ALL;
}
