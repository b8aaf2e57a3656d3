/*
 * Turns one friend-related news JSON object into a NewsFriendItem for the contact list, and the
 * numeric "type" decides which fields are filled. Types 256 and 1089 reuse
 * FriendFactory.parseNewFriend, while type 581 reads the raw arrays itself. Each call also raises
 * the shared Variables.lastActiveTime to the news time when that time is later, so the value
 * tracks the newest time seen across calls. Any other type yields an item with only its source
 * label set. A single instance sits in a nested holder class and is created when that class is
 * first used.
 */
package com.meltavex.chimesns.android.friends;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.NewsFactory;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.utils.Variables;

/**
 * 这里处理因为新消息流出现而引起的联系人变化
 */
public class ProcessFriendsNewsDataHelper {

	/**
	 * 将JsonObject类型的新鲜事转换成NewsFriendItem对象
	 */
	static NewsFriendItem buildNewsFriendItem(JsonObject data) {
		int type = (int) data.getNum("type");
		long id = NewsFactory.getLastId(data);

		long time = data.getNum("time");
		NewsFriendItem item = new NewsFriendItem();
		RelationStatus relationStatus = null;
		// Type 256 is marked APPLY_WATCHED. The star flag becomes type "1" or "0", the red-host
		// flag becomes status 6 or 0, and count repeats the type.
		if (type == 256) {
			FriendItem friendItem = FriendFactory.parseNewFriend(data);
			item.setNewsId(id);
			item.unreadCount = 0;
			item.content = friendItem.description;
			item.timestamp = friendItem.timestamp;
			item.userId = friendItem.userId;
			item.userName = friendItem.name;
			item.headUrl = friendItem.headUrl;
			item.extra = friendItem.position;
			item.count = 256;
			item.relationStatus = RelationStatus.APPLY_WATCHED;
			item.time = time;
			if (friendItem.isStar) {
				item.type = "1";
			} else {
				item.type = "0";
			}
			if (friendItem.isRedHost) {
				item.status = 6;
			} else {
				item.status = 0;
			}
		} else if (type == 581 ) {
			item.setNewsId(id);
			item.unreadCount = 0;
			item.content = (data.getString("title") == null) ? "" : data.getString("title");
			item.timestamp = 0L;
			// The joined user_id values must parse as one long, otherwise Long.parseLong throws
			// NumberFormatException and no item is returned.
			item.userId = Long.parseLong(NewsFactory.joinValues(data.getJsonArray(
					"user_id")));
			item.userName = NewsFactory.joinValues(data
					.getJsonArray("user_name"));
			if (TextUtils.isEmpty(item.userName)) {
				item.userName = RenrenApplication.getContext()
				
						.getResources().getString(
								R.string.FriendFactory_java_1);
			}
			item.headUrl = NewsFactory.joinValues(data
					.getJsonArray("head_url"));
			// Builds the extra line from job and company: job "X" with company "Y" gives "X at Y",
			// a company alone gives "Y", and neither leaves it null.
			String position = null;
			if (data.containsKey("user_job")) {
				position = NewsFactory.joinValues(data
						.getJsonArray("user_job"));
			}
			if (data.containsKey("user_company")) {
				if (TextUtils.isEmpty(position))
					position = NewsFactory.joinValues(data
							.getJsonArray("user_company"));
				else {
					position += (" at " + NewsFactory.joinValues(data
							.getJsonArray("user_company")));
				}

			}
			item.extra = position;
			item.count = 581;
			relationStatus = RelationStatus.NO_WATCH;
			item.relationStatus = relationStatus;
			item.time = time;

		} else if (type == 1089 ) {
			// Same mapping as type 256, except that the relation is SINGLE_WATCHED.
			FriendItem friendItem = FriendFactory.parseNewFriend(data);
			item.setNewsId(id);
			item.unreadCount = 0;
			item.content = friendItem.description;

			if (friendItem.isStar) {
				item.type = "1";
			} else {
				item.type = "0";
			}
			if (friendItem.isRedHost) {
				item.status = 6;
			} else {
				item.status = 0;
			}
			
			item.timestamp = friendItem.timestamp;
			item.userId = friendItem.userId;
			item.userName = friendItem.name;
			item.headUrl = friendItem.headUrl;
			item.extra = friendItem.position;
			item.count = type;
			item.relationStatus = RelationStatus.SINGLE_WATCHED;
			item.time = time;
		}

		// Only moves forward: a news time of 100 arriving after 200 leaves 200.
		if (Variables.lastActiveTime < time) {
			Variables.lastActiveTime = time;
		}
		item.source = "新的朋友";
		return item;
	}
	
	/**
	 * Returns the one shared instance; buildNewsFriendItem is static and needs no instance.
	 */
	public static ProcessFriendsNewsDataHelper getInstance() {
		return Singleton.INSTANCE;
	}
	
	static class Singleton {
		public static final ProcessFriendsNewsDataHelper INSTANCE = new ProcessFriendsNewsDataHelper();

		private Singleton() {}
	}

}
