/*
 * A fixed set of API calls that all follow one pattern. buildBaseParams makes the common fields,
 * each call adds its own fields and picks a URL, and createRequest wraps the data with
 * HttpServiceConfig.requestSecret. Most calls send at once through HttpProvider and return null or
 * nothing. getGroupProfile, and hasGreeted with blDirectReturn true, instead return the unsent
 * request for the caller to run.
 */
package com.meltavex.chimesns.android.service;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonBool;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.HttpProvider;
import com.meltavex.chimesns.android.framework.net.HttpRequest;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.utils.Variables;

@Deprecated
public class ServiceProvider {

	/**
	 * Most calls here use this URL as their base. acceptFriend and uploadOpLog use
	 * HttpServiceConfig.apiBaseUrl instead.
	 */
	public static String apiUrl =

    "https://api.m.sample.example/api";

	public static final String apiKey = RenrenApplication.getContext().getString(R.string.apikey);

	public static String baseUrl =
	
    "https://api.m.sample.example/api";

	public static final String appId = RenrenApplication.getContext()
			.getResources().getString(R.string.appid);


	/**
	 * 构建一个Json结构用于标准化发送Api请求
	 */
	private static JsonObject buildBaseParams(boolean skipSession) {
		// skipSession only drops session_key. Callers put their own fields afterwards, which
		// replaces any common field with the same name, as setMessageState does with v.
		final JsonObject baseParams = new JsonObject();

		// .. 基础参数填充
		baseParams.putString("v", "1.0");
		baseParams.putString("format", "JSON");
		baseParams.putString("api_key", HttpServiceConfig.apiKey);

		// .. 毫秒级时间戳
		baseParams.putLong("call_id", System.currentTimeMillis());

		// .. session key
		if (!skipSession && !TextUtils.isEmpty(HttpServiceConfig.sessionKey)) {
			baseParams.putString("session_key", HttpServiceConfig.sessionKey);
			new StringBuilder("session ").append(HttpServiceConfig.sessionKey);
		}

		// .. 只要有值，这个值就会代替client_info
		final Pair<String, String> clientInfo;
		// The value comes from Variables.uniqKey (saved at login), with no login check, unlike
		// HttpService.buildCommonParams.
		if (!TextUtils.isEmpty(Variables.uniqKey)) {
			clientInfo = new Pair<String, String>("uniq_key",
					Variables.uniqKey);
		} else {
			final JsonObject clientInfoObj = new JsonObject();
			clientInfoObj.putString("imsi", Variables.subscriberId + "");
			clientInfoObj.putString("imei", Variables.deviceId);
			clientInfoObj.putString("os", android.os.Build.VERSION.SDK + "_"
					+ android.os.Build.VERSION.RELEASE);
			clientInfoObj.putString("screen", Variables.screenSize);

			clientInfoObj.putLong("from", AppConfig.getFromId());

			clientInfoObj.putString("uniqid", Variables.deviceId);
			clientInfoObj.putString("version", AppConfig.getLegacyVersionName());
			clientInfoObj.putString("mac", Variables.macAddress);
			clientInfoObj.putString("other", Variables.simOperator + ",");
			clientInfoObj.putString("imsi", Variables.subscriberId + "");

			clientInfoObj.putLong("terminal_type", 2);
			clientInfoObj.putLong("os_type", 11);
			clientInfoObj.putString("model", android.os.Build.MODEL);
			clientInfo = new Pair<String, String>("client_info",
					clientInfoObj.toJsonString());
		}
		baseParams.putString(clientInfo.first, clientInfo.second);

		return baseParams;
	}

	/**
	 * 接受一个好友
	 */
	public static INetRequest acceptFriend(long requester_uid,
			final INetResponse callback) {
		JsonObject baseParams = buildBaseParams(false);
		baseParams.putLong("user_id", requester_uid);

		// The URL is built from the method name the same way RequestBuilder does with a session,
		// so friends.accept gives apiBaseUrl + "/friends/accept". The request is sent here and
		// null is returned, so callers get no handle to it.
		String method = "friends.accept";
		String[] act_op = method.split("\\.");
		String act = act_op[0];
		String op = act_op[1];
		String url = HttpServiceConfig.apiBaseUrl + "/" + act + "/" + op;
		send(createRequest(url, baseParams, callback));
		return null;
	}

	// 设置接受消息
	public static INetRequest setMessageState(final INetResponse callback,
			final int appId, final int state) {
		final JsonObject baseParams = buildBaseParams(false);

		baseParams.putString("v", "1.0");
		// This os field is the number 2, separate from the os string inside client_info. app_id
		// takes the method parameter, which shadows the static appId field.
		baseParams.putLong("os", 2);
		baseParams.putLong("app_id", appId);
		baseParams.putString("clientversion", AppConfig.getLegacyVersionName());
		baseParams.putLong("block_state", state);

		final String url = apiUrl + "/game/setMessageState";

		send(createRequest(url, baseParams, callback));
		return null;
	}

	public static INetRequest getGroupProfile(final INetResponse callback,
			final long nGroupId) {
		final JsonObject baseParams = buildBaseParams(false);

		baseParams.putString("v", "1.0");
		baseParams.putLong("group_id", nGroupId);
		baseParams.putLong("latitude", 0);
		baseParams.putLong("longitude", 0);
		baseParams.putLong("need_new_items", 1);

		// The method name travels in the body to the plain apiUrl. The request is returned unsent,
		// so the caller must execute it.
		baseParams.putString("method", "lbsgroup.getGroupProfile");

		final String url = apiUrl;
		return createRequest(url, baseParams, callback);
	}
	public static INetRequest hasGreeted(final String talkInfo,
			final boolean blDirectReturn) {
		// blDirectReturn drives three things: it skips session_key, moves the method from the URL
		// path into the body, and decides whether the request is returned unsent or sent here with
		// null returned. No callback is attached in either case.
		final JsonObject baseParams = buildBaseParams(blDirectReturn);

		baseParams.putString("v", "1.0");
		baseParams.putString("target_id", talkInfo);

		String url;
		if (blDirectReturn) {
			baseParams.putString("method", "talk.hasGreeted");
			url = apiUrl;
		} else {
			url = apiUrl + "/talk/hasGreeted";
		}
		INetRequest result = createRequest(url, baseParams, null);
		if (!blDirectReturn) {
			send(result);
			return null;
		}
		return result;
	}

	private static INetRequest createRequest(final String url,
			final JsonObject baseParams, final NetCallback callback) {
		INetRequest request = new HttpRequest();
		request.setUrl(url);
		request.setData(baseParams);
		request.setCallback(callback);
		request.setSecret(HttpServiceConfig.requestSecret);
		return request;
	}

	public static String toThumbnailUrl(final String url) {
		// Splits at the last slash and inserts the fixed segment before the final part, so
		// "a/b/c.jpg" becomes "a/b" plus the segment plus "c.jpg". A URL with no slash gives null.
		final int idIdx = url.lastIndexOf("/");
		if (idIdx < 0) {
			return null;
		}

		final String prefix = url.substring(0, idIdx);

		return prefix + "/p/m2w100hq85lt_"
				+ url.substring(prefix.length() + 1);
	}

	/**
	 * 此方法专用于发布秘密状态
	 */
	public static void storeSecretStatus(final INetResponse callback,
			final int playTime, final String headUrl, final String originalUrl) {
		final JsonObject baseParams = buildBaseParams(false);

		baseParams.putString("v", "1.0");
		baseParams.putLong("owner", Variables.userId);
		baseParams.values.put("is4ResId", new JsonBool(true));

		JsonObject contentObj = new JsonObject();
		contentObj.putLong("playtime", playTime);
		contentObj.putString("headsrc", headUrl);
		contentObj.putString("originalsrc", originalUrl);

		final String url = apiUrl + "/secretstatus/store";

		// content is sent as a JSON string inside a form field rather than as a nested object.
		baseParams.putString("content", contentObj.toJsonString());

		new StringBuilder("Json  :  ").append(baseParams.toString());
		
		
		new StringBuilder("Json : ").append(baseParams.toJsonString());

		send(createRequest(url, baseParams, callback));

	}

	/**
	 * 务器推送手机客户端激活通知事接口
	 */
	public static void activeClient(final String uniqId,
			final INetResponse callback) {
		// An empty or null uniqId returns without sending anything, so the callback is never
		// called.
		if (TextUtils.isEmpty(uniqId)) {
			return;
		}
		final JsonObject baseParams = buildBaseParams(false);

		baseParams.putString("v", "1.0");
		// This replaces the common format value "JSON" with lower-case "json".
		baseParams.putString("format", "json");
		baseParams.putString("uniq_id", uniqId);
		baseParams.putLong("fromid", AppConfig.getFromId());

		// The data field is an array holding one object, with type 2 and num 1, serialized to a
		// string.
		final JsonArray jsonArray = new JsonArray();
		final JsonObject json = new JsonObject();
		jsonArray.add(json);

		json.putLong("type", 2);
		json.putLong("num", 1);

		baseParams.putString("data", jsonArray.toJsonString());

		final String url = apiUrl + "/phoneclient/activeClient";
		final INetRequest request = createRequest(url, baseParams, callback);
		send(request);
	}

	/**
	 * 上报操作日志
	 */
	public static void uploadOpLog(String d, String s) {
		JsonObject jsonOpLog = buildBaseParams(false);

		jsonOpLog.putString("v", "1.0");
		jsonOpLog.putString("d", d);
		jsonOpLog.putString("s", s);

		final String url;
		// The endpoint depends on whether a session key was added: with one, the call goes to
		// opLog, and otherwise to opLog2. No callback is attached.
		if (jsonOpLog.has("session_key")) {
			url = HttpServiceConfig.apiBaseUrl + "/phoneclient/opLog";
		} else {
			url = HttpServiceConfig.apiBaseUrl + "/phoneclient/opLog2";
		}

		send(createRequest(url, jsonOpLog, null));
	}

	/**
	 * 获取当前用户在某个群组内已经参与的活动ID列表
	 */
	public static void getUserActivityIds(long group_id,
			final INetResponse callback) {
		final JsonObject baseParams = buildBaseParams(false);

		// v is replaced by the double 1.0 instead of the string "1.0" that buildBaseParams set.
		baseParams.putDouble("v", 1.0);
		baseParams.putLong("group_id", group_id);

		String url = apiUrl + "/groupactivity/getUserGroupActivityIdList";
		send(createRequest(url, baseParams, callback));
	}

	/**
	 * Every request sent from this class goes through the shared HttpProvider instance with false
	 * as the second argument.
	 */
	private static void send(final INetRequest request) {
		HttpProvider.getInstance().execute(request, false);
	}

}
