/*
 * Holds a count and a list of friend entries, each with a user id, name and head image URL.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class PublishersSubscribersEntity extends BaseGsonEntity{
	public int count;
	public List<FriendEntity> friend_list;


	public static class FriendEntity{
		public long user_id;
		public String user_name;
		public String head_url;
	}

}
