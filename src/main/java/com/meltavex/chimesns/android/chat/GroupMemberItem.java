/*
 * Plain holder for a group member's id, name, avatar URL and status. The three-argument
 * constructor sets status to 1, while the empty one leaves it at 0.
 */
package com.meltavex.chimesns.android.chat;

public class GroupMemberItem {
	long userId;
	String name;
	String avatarUrl;
	int status;

	
	public GroupMemberItem(){
	
	}
	
	public GroupMemberItem(long userId,String name,String avatarUrl){
		this.userId = userId;
		this.name = name;
		this.avatarUrl = avatarUrl;
		status = 1;
	}
}
