/*
 * Builds API requests. buildCommonParams produces the fields every call carries, and
 * RequestBuilder.build merges its own params over them, derives the URL and fills a request object
 * made by createRequest. The upload builders change only that factory step. runBatch packs several
 * requests into one batch.run call, with settings read from HttpServiceConfig's statics at build
 * time.
 */
package com.meltavex.chimesns.android.service;

import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonString;
import com.meltavex.chimesns.android.framework.net.BatchRunResponse;
import com.meltavex.chimesns.android.framework.net.BytesUploadRequest;
import com.meltavex.chimesns.android.framework.net.FileUploadRequest;
import com.meltavex.chimesns.android.framework.net.HttpRequest;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.utils.Variables;

import okhttp3.MediaType;

public class HttpService {

	/**
	 * skipSession leaves out session_key even when one is stored. skipClientInfo forces the full
	 * client_info object even for a logged-in account that has a uniqKey.
	 */
	public static JsonObject buildCommonParams(boolean skipSession,
			boolean skipClientInfo) {
		JsonObject result = new JsonObject();

		// .x 基础参数
		result.putString("v", "1.0");
		result.putString("format", "JSON");
		result.putString("api_key", HttpServiceConfig.apiKey);
		// The call_id is a millisecond time stamp, so two requests built in the same millisecond
		// get the same call_id.
		result.putLong("call_id", System.currentTimeMillis());

		// .d 如果配置允许且已经库中存在 sessionKey，则加入 session_key
		if (!skipSession && !TextUtils.isEmpty(HttpServiceConfig.sessionKey)) {
			result.putString("session_key", HttpServiceConfig.sessionKey);
		}

		// .f 如果配置允许且已经库中存在 uniqKey，则传递此值替代 client_info
		String clientInfo;
		String infoKey;
		// A logged-in account with a non-empty uniqKey sends only that key under uniq_key.
		// Otherwise the device details are serialized to a JSON string under client_info.
		if (!skipClientInfo && AccountManager.INSTANCE.isLogin()
				&& !TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().uniqKey)) {
			clientInfo = AccountManager.INSTANCE.getAccount().uniqKey;
			infoKey = "uniq_key";
		} else {
			final JsonObject clientInfoObj = new JsonObject();
			clientInfoObj.putString("imsi", Variables.subscriberId + "");
			clientInfoObj.putString("imei", Variables.deviceId);
			clientInfoObj.putString("os",
					android.os.Build.VERSION.SDK + "_"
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
			clientInfo = clientInfoObj.toJsonString();
			infoKey = "client_info";
		}
		result.putString(infoKey, clientInfo);

		return result;
	}

	public static RequestBuilder newRequestBuilder() {
		return new RequestBuilder();
	}

	/**
	 * An empty array returns at once, and more than 15 entries throw before anything is sent. Null
	 * entries are left out of the feed, but the whole array, nulls included, still goes to
	 * BatchRunResponse.
	 */
	public static void runBatch(final INetRequest[] requests) {
		if (requests.length == 0) {
			return;
		}
		if (requests.length > 15) {
			throw new IllegalArgumentException("At most 15 requests!");
		}
		final JsonArray array = new JsonArray();
		for (INetRequest request : requests) {
			if (request == null) {
				continue;
			}
			// Each request contributes its encoded parameter string as one string element of the
			// method_feed array.
			String post = request.getParamsString();
			array.add(new JsonString(post));
		}
		String methodFeed = array.toJsonString();
		RequestBuilder rb = new RequestBuilder();
		rb.apiMethod = "batch.run";
		rb.callback = new BatchRunResponse(requests);
		INetRequest request = rb.addStringParam("method_feed", methodFeed).build();
		request.execute(false);
	}

	public static UploadRequestBuilder newUploadRequestBuilder() {
		return new UploadRequestBuilder();
	}

	public static BytesUploadRequestBuilder newBytesUploadRequestBuilder() {
		return new BytesUploadRequestBuilder();
	}

	public static class RequestBuilder {
		public boolean skipSession = false;
		/**
		 * Because this defaults to true, a plain builder always sends the device client_info
		 * object and never uniq_key.
		 */
		public boolean skipClientInfo = true;
		public String apiMethod;
		public JsonObject params = new JsonObject();
		public NetCallback callback;

		/**
		 * build fills this field in from apiBaseUrl. A second build on the same builder keeps the
		 * stored URL and skips the whole URL step, including the method body field.
		 */
		private String url;

		/**
		 * This is the factory for the request object. The upload builders override it, and build
		 * then sets the URL, data, callback and secret on whatever it returns.
		 */
		protected INetRequest createRequest() {
			return new HttpRequest();
		}

		public final RequestBuilder addLongParam(String paramName, long value) {
			params.putLong(paramName, value);
			return this;
		}

		public final RequestBuilder addLongParamIf(String paramName,
				long value, boolean condition) {
			if (condition) {
				params.putLong(paramName, value);
			}
			return this;
		}

		public final RequestBuilder addStringParam(String paramName,
				String value) {
			params.putString(paramName, value);
			return this;
		}

		public final RequestBuilder addStringParamIf(String paramName,
				String value, boolean condition) {
			if (condition) {
				params.putString(paramName, value);
			}
			return this;
		}

		public final INetRequest build() {
			JsonObject post = buildCommonParams(this.skipSession,
					this.skipClientInfo);

			// Builder params are copied after the common fields, so a param with the same name,
			// such as v, replaces the common value.
			for (String paramName : this.params.keys()) {
				post.put(paramName, this.params.get(paramName));
			}

			// .x set url
			if (TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.apiMethod)) {
				this.url = HttpServiceConfig.apiBaseUrl;
				// Without a session, the method name goes in the body and the plain base URL is
				// used. With a session, "friends.accept" becomes apiBaseUrl + "/friends/accept".
				// An apiMethod without a dot makes act_op[1] throw ArrayIndexOutOfBoundsException.
				if (this.skipSession) {
					post.putString("method", this.apiMethod);
				} else {
					String[] act_op = this.apiMethod.split("\\.");
					String act = act_op[0];
					String op = act_op[1];
					this.url += "/" + act + "/" + op;
				}
			}

			// .x create request object
			INetRequest request = createRequest();
			request.setUrl(this.url);
			request.setData(post);
			request.setCallback(this.callback);
			// Every request gets the shared requestSecret as it stands when build runs.
			request.setSecret(HttpServiceConfig.requestSecret);
			return request;
		}
	}

	public static class UploadRequestBuilder extends RequestBuilder {
		public String filePath;
		public MediaType mediaType;

		@Override
		protected final INetRequest createRequest() {
			// filePath and mediaType are read when build calls this method, so set them before
			// build.
			FileUploadRequest request = new FileUploadRequest();
			request.filePath = this.filePath;
			request.mediaType = this.mediaType;
			return request;
		}
	}

	public static class BytesUploadRequestBuilder extends RequestBuilder {
		public byte[] bytes;
		public MediaType mediaType;
		public String fileName;

		@Override
		protected final INetRequest createRequest() {
			BytesUploadRequest request = new BytesUploadRequest();
			// bytes, mediaType and fileName are read when build calls this method, so set them
			// before build.
			request.data3 = this.bytes;
			request.mediaType = this.mediaType;
			request.dataName = this.fileName;
			return request;
		}
	}
}
