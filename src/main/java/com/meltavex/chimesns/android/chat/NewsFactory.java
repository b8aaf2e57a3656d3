/*
 * Turns one JSON news entry into a NewsItem by copying fields key by key. joinValues flattens
 * array fields into comma-separated strings, and buildVipFlags encodes VIP flags per user. The
 * "id" field may be a single number or an array of numbers: fromJson keeps the first as id and all
 * of them as ids, and getLastId reads the last one from the same shape. Keys guarded by
 * containsKey are optional and leave the item's field untouched when absent. No state is kept, so
 * the methods can be called in any order.
 */
package com.meltavex.chimesns.android.chat;

import android.text.TextUtils;

import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.chat.data.NewsSource;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonNum;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;

public class NewsFactory {
	public final String logTag = "NewsFactory";

	/**
	 * Precondition: "id" must be a JsonArray of numbers or a JsonNum whose text parses as a long;
	 * any other value type fails at the cast or in Long.parseLong. For an array [5,7], id becomes
	 * 5 and ids becomes "5,7," with a trailing comma, while a single 5 gives ids "5".
	 */
	public static NewsItem fromJson(JsonObject json) {
		NewsItem item = new NewsItem();
		JsonValue value = json.getJsonValue("id");
		if (value instanceof JsonArray) {
			JsonArray jsonArray = (JsonArray) value;
			item.id = Long.parseLong(jsonArray.get(0).toString());
			String idList = "";
			for (int i = 0; i < jsonArray.values.size(); i++) {
				idList += Long.parseLong(jsonArray.get(i).toString()) + ",";
			}
			item.ids = idList;
		} else {
			JsonNum num = (JsonNum) value;
			item.id = Long.parseLong(num.value);
			item.ids = item.id + "";
		}

		item.type = (int) json.getNum("type");

		item.userIds = joinValues(json.getJsonArray("user_id"));
		item.userNames = joinValues(json.getJsonArray("user_name"));
		item.headUrls = joinValues(json.getJsonArray("head_url"));

		if (json.containsKey("user_job"))
			item.userJob = joinValues(json.getJsonArray("user_job"));

		// Company is merged into userJob: job "dev" plus company "X" gives "dev at X". With no job
		// the company alone is used, and an empty company string changes nothing.
		if (json.containsKey("user_company")) {
			if (TextUtils.isEmpty(item.userJob)) {
				if (!TextUtils.isEmpty(joinValues(json.getJsonArray("user_company"))))
					item.userJob = joinValues(json.getJsonArray("user_company"));
			} else {
				if (!TextUtils.isEmpty(joinValues(json.getJsonArray("user_company"))))
					item.userJob += " at " + joinValues(json.getJsonArray("user_company"));
			}
		}

		if (json.containsKey("userVipInfo")) {
			item.vipInfo = buildVipFlags(json.getJsonArray("userVipInfo"));
		}

		if (json.containsKey("salesmanInfo")) {
			JsonObject salesmanInfo = json.getJsonObject("salesmanInfo");
			// The returned object is null-checked before its type and logoUrl are read.
			if (salesmanInfo != null) {
				item.salesmanType = (int)salesmanInfo.getNum("type");
				item.salesmanLogoUrl = salesmanInfo.getString("logoUrl");
			}
		}
		
		item.time = json.getNum("time");
		// Type 543 reads photo_id as a string and parses it, so that key must hold a long in text
		// form; every other type takes source_id as a number.
		item.sourceId = item.type == 543 ? Long
				.parseLong(json.getString("photo_id")) : json.getNum("source_id");
		item.ownerId = (int) json.getNum("owner_id");
		item.ownerName = json.getString("owner_name");

		// 这两种类型使用新的前缀/后缀字段
		item.prefix = json.getString(item.type == 300070
				|| item.type == 400158 ? "new_prefix"
				: "prefix");
		item.title = json.getString("title");
		item.suffix = json.getString(item.type == 300070
				|| item.type == 400158 ? "new_sufix"
				: "sufix");
		item.brief = json.getString("brief");

		item.latest = (int) json.getNum("latest");
		item.userCount = (int) json.getNum("user_count");

		if (json.containsKey("news_source")) {
			JsonObject json2 = json.getJsonObject("news_source");
			NewsSource newsSource = new NewsSource();
			if (json2.containsKey("thumb_url")) {
				newsSource.thumbUrl = json2.getString("thumb_url");
			}
			if (json2.containsKey("comment_content")) {
				newsSource.commentContent = json2.getString("comment_content");
			}
			item.source = newsSource;
		}

		if (json.containsKey("source_type")) {
			item.sourceType = json.getString("source_type");
		}

		if (json.containsKey("source_content")) {
			item.sourceContent = json.getString("source_content");
		}

		if (json.containsKey("to_id")) {
			item.toId = json.getNum("to_id");
		}

		if (json.containsKey("to_name")) {
			item.toName = json.getString("to_name");
		}

		if (json.containsKey("group_id")) {
			item.groupId = json.getNum("group_id");
		}

		if (json.containsKey("album_id")) {
			item.albumId = json.getNum("album_id");
		}

		if (json.containsKey("floor")) {
			item.floor = json.getNum("floor");
		}

		if (json.containsKey("share_id")) {
			item.shareId = json.getNum("share_id");
		}

		if (json.containsKey("source_owner_id")) {
			item.sourceOwnerId = json.getNum("source_owner_id");
		}
		
		if (json.containsKey("share_time")) {
			item.shareTime = json.getNum("share_time");
		}
		
		if (json.containsKey("share_name")) {
			item.shareName = json.getString("share_name");
		}
		
		if (json.containsKey("share_img")) {
			item.shareImg = json.getString("share_img");
		}
		
		if (json.containsKey("reward_amount")) {
			item.rewardAmount = json.getString("reward_amount");
		}
		
		if (json.containsKey("like_count")) {
			item.likeCount = (int) json.getNum("like_count");
		}
		
		if (json.containsKey("gift_name")) {
			item.giftName = json.getString("gift_name");
		}
		
		if (json.containsKey("gift_count")) {
			item.giftCount = json.getString("gift_count");
		}

		return item;
	}

	/**
	 * Appends each element's string form followed by a comma, then drops the final comma if
	 * anything was appended: ["a","b"] yields "a,b" and an empty array yields the empty string.
	 */
	public static String joinValues(JsonArray array) {
		StringBuffer ret = new StringBuffer("");
		for (int i = 0; i < array.values.size(); i++) {
			ret.append(array.get(i));
			ret.append(",");
		}
		if (array.values.size() > 0)
			ret.deleteCharAt(ret.length() - 1);

		return ret.toString();
	}

	/**
	 * Reads the same "id" shapes fromJson accepts: [3,8] gives 8, a bare 8 gives 8, and an empty
	 * array gives 0 instead of failing.
	 */
	public static long getLastId(JsonObject json) {
		JsonValue v = json.getJsonValue("id");
		String result;
		if (v instanceof JsonArray) {
			JsonArray array = (JsonArray) v;
			int pos = array.values.size() - 1;
			if (pos >= 0) {
				result = array.get(pos).toString();
			} else {
				return 0;
			}
		} else {
			JsonNum n = (JsonNum) v;
			result = n.value;
		}
		return Long.parseLong(result);
	}

	/**
	 * Each element must be a JsonObject and adds two slots. The first is "1" when redFlag is 1 and
	 * the second is "6" when zhuboFlag is 6; otherwise each slot holds the object's string under
	 * key "0". One user with both flags set yields "1,6", with the trailing comma stripped as in
	 * joinValues.
	 */
	private static String buildVipFlags(JsonArray array) {
		StringBuffer ret = new StringBuffer("");
		for (int i = 0; i < array.values.size(); i++) {
			JsonObject jsonObject = (JsonObject)array.get(i);
			if(jsonObject.getNum("redFlag") == 1) {
				ret.append("1,");
			}else{
				ret.append(jsonObject.getString("0"));
				ret.append(",");
			}
			if(jsonObject.getNum("zhuboFlag") == 6) {
				ret.append("6,");
			}else{
				ret.append(jsonObject.getString("0"));
				ret.append(",");
			}
		}
		if (array.values.size() > 0)
			ret.deleteCharAt(ret.length() - 1);

		return ret.toString();
	}
}
