package com.meltavex.chimesns.android.chat.entity;

/**
 * One row of the friend table (see FriendDao_Impl for the column order).
 */
public class FriendEntity {

	public Long uid;

	public String name;

	public String headUrl;

	public String flexHeadUrl;

	public String doing;

	public String nameIndex;

	public String nameMultiPinyin;

	public String group;

	public String network;

	public String gender;

	public Boolean isFriend;

	public Long latestAtTime;

	public String phoneNumber;

	public Integer onlineInt;

	public String suggestText1;

	public String suggestIntentQuery;

	public Boolean isStar;

	public Boolean isZhubo;

	public String vipUrl;

	public String nameFirstLetter;

	public String nameSinglePinyin;

	public FriendEntity(Long uid, String name, String headUrl, String flexHeadUrl, String doing, String nameIndex,
			String nameMultiPinyin, String group, String network, Boolean isFriend, Long latestAtTime,
			String phoneNumber, Integer onlineInt, String suggestText1, String suggestIntentQuery, Boolean isStar,
			Boolean isZhubo, String vipUrl) {
		super();
		this.uid = uid;
		this.name = name;
		this.headUrl = headUrl;
		this.flexHeadUrl = flexHeadUrl;
		this.doing = doing;
		this.nameIndex = nameIndex;
		this.nameMultiPinyin = nameMultiPinyin;
		this.group = group;
		this.network = network;
		this.isFriend = isFriend;
		this.latestAtTime = latestAtTime;
		this.phoneNumber = phoneNumber;
		this.onlineInt = onlineInt;
		this.suggestText1 = suggestText1;
		this.suggestIntentQuery = suggestIntentQuery;
		this.isStar = isStar;
		this.isZhubo = isZhubo;
		this.vipUrl = vipUrl;
	}

	public FriendEntity() {
		super();
	}
}
