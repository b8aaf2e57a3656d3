/*
 * Shared API settings. The secret and API key are read once from string resources when the class
 * loads, while the base URL, session key and request secret are mutable statics read on every
 * request build.
 */
package com.meltavex.chimesns.android.service;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;

public class HttpServiceConfig {
	public static final String secretKey = RenrenApplication.getContext()
			.getString(R.string.secretkey);
	public static final String apiKey = RenrenApplication.getContext()
			.getString(R.string.apikey);
	public static String apiBaseUrl = "https://api.m.sample.example/api";

	public static String sessionKey;

	public static String requestSecret = secretKey;
}
