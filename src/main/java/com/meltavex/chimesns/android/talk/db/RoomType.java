/*
 * Names the two room kinds, a discussion group and a fresh-man group.
 */
package com.meltavex.chimesns.android.talk.db;

public enum RoomType {
	// 群聊
	DISCUESSION_GROUP,
	FRESH_MAN_GROUP,
}
