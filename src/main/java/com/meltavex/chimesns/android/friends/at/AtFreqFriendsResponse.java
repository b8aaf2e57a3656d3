/*
 * Handles the server reply for frequently mentioned friends. A successful reply whose at_list
 * array is non-empty is parsed into at most 14 FriendItems. A background thread then replaces the
 * stored list in AtFreqFriendDaoManager with them. Non-object replies, failed replies and empty
 * lists change nothing.
 */
package com.meltavex.chimesns.android.friends.at;

import android.content.Context;

import com.meltavex.chimesns.android.chat.dao.AtFreqFriendDaoManager;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

/**
 * 常用@好友请求的回调
 */
final class AtFreqFriendsResponse extends INetResponse
{
	/**
	 * Context handed to the adapter that is built after saving.
	 */
	Context context;
	
	 @Override
	    public final void onValue(INetRequest req, JsonValue jsonObj) {
		 //将json内容(此为json数组)转换成FriendItem,并存入实例中
		 if(!(jsonObj instanceof JsonObject))
			 return;
		 JsonObject jsonObject = (JsonObject)jsonObj;
		  if (Methods.isResponseSuccessDefault(jsonObject)) {
			  JsonArray jsonarray = jsonObject.getJsonArray("at_list");
			  if(null != jsonarray && jsonarray.values.size() > 0){
				  final ArrayList<FriendItem> friendItems = new ArrayList<FriendItem>();
				  friendItems.clear();
				  AtFreqFriendsTools.fillFriendItems(jsonarray,friendItems);
				// Clearing runs before saving on the same thread, so the store ends up holding
				// only this reply's friends.
				new Thread() {
						@Override
						public void run() {
							//数据清空后保存
							AtFreqFriendDaoManager.getInstance();
							AtFreqFriendDaoManager.clearFriends();
							AtFreqFriendDaoManager.saveFriends(friendItems);
							AtFreqFriendsAdapter adapter = new AtFreqFriendsAdapter(context , friendItems);
							adapter.notifyDataSetChanged();
						}
					}.start();
			  }
			
		  }
	 }
}
