/*
 * Holds an in-memory map from group id to GroupInfo as an enum singleton. storeGroupInfo fills the
 * map, and getLocalGroupInfo reads it, returning null for ids never stored.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.chat.data.GroupInfo;

import java.util.HashMap;

public enum GroupManager {

	INSTANCE;
	
	private HashMap<Long, GroupInfo> groupInfoMap = new HashMap<Long, GroupInfo>();
	private HashMap<Long, String> groupCoverUrlMap = new HashMap<Long, String>();
	
	public final GroupInfo getLocalGroupInfo(long groupId){
		if(groupInfoMap.containsKey(groupId)){
            new StringBuilder("get groupNotify-----").append(groupInfoMap.get(groupId).notifyType);
			return groupInfoMap.get(groupId);
		}
		return null;
	}
	
	public final void storeGroupInfo(GroupInfo gi){
		// Null is ignored; storing a second GroupInfo with the same groupId replaces the first
		// one.
		if(gi != null){
            new StringBuilder("store groupNotify-----").append(gi.notifyType);
			groupInfoMap.put(gi.groupId, gi);
		}
	}
	

	enum GROUPINFO_REQUEST{
		GROUPINFO_LOCAL_ONLY,
		GROUPINFO_NET_ONLY,
		GROUPINFO_ANYWAY,
	}

}
