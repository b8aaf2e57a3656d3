package com.meltavex.chimesns.android.chat.entity;

/**
 * One row of the atFreqFriend table: a friend recently mentioned with @.
 */
public class AtFreqFriendEntity {

	public Long uid;

	public String name;

	public String headUrl;

	public String flexHeadUrl;

	public String network;

	public Long latestAtTime;

	public String nameMultiPinyin;

	public AtFreqFriendEntity(Long uid, String name, String headUrl, String flexHeadUrl, String network,
			Long latestAtTime) {
		super();
		this.uid = uid;
		this.name = name;
		this.headUrl = headUrl;
		this.flexHeadUrl = flexHeadUrl;
		this.network = network;
		this.latestAtTime = latestAtTime;
	}

	public AtFreqFriendEntity() {
		super();
	}
}
