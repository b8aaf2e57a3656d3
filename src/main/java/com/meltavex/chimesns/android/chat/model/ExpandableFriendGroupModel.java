/*
 * Holds one group of friends for an expandable list: a type, a count kept by callers, and the item
 * list.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.friends.FriendItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandableFriendGroupModel{
	public static final int TYPE_ALL_FRIENDS = 2;
	/**
	 * Set by callers and not tied to friendItems, whose size toString reports separately as
	 * realCount.
	 */
	public int count;
	public int type = TYPE_ALL_FRIENDS;
	public ArrayList<FriendItem> friendItems = new ArrayList<FriendItem>();
	public ExpandableFriendGroupModel(){
		this.type = TYPE_ALL_FRIENDS;
	}
	
	public final FriendItem getItem(int i){
		return friendItems.get(i);
	}
	
	/**
	 * Replaces the contents in place, keeping the same list object.
	 */
	public final void setItems(List<FriendItem> items){
		friendItems.clear();
		friendItems.addAll(items);
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("type = " + type).append(" count = " + count).append(" realCount = " + friendItems.size());
		return sb.toString();
	}
}
