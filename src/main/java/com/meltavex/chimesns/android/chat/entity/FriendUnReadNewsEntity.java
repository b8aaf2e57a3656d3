/*
 * Pairs a user id with an unread count in public boxed fields, which the no-arg constructor leaves
 * null.
 */
package com.meltavex.chimesns.android.chat.entity;

public class FriendUnReadNewsEntity {

	public Long uid;

	public Integer unreadCount;

	public FriendUnReadNewsEntity(Long uid, Integer unreadCount) {
		super();
		this.uid = uid;
		this.unreadCount = unreadCount;
	}

	public FriendUnReadNewsEntity() {
		super();
	}
}
