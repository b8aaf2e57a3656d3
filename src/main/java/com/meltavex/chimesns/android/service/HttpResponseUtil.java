/*
 * Reads error_code and error_msg from a JSON response and asks Methods.handleErrorCode whether the
 * result counts as an error. A missing or zero error_code yields code 0 and a null message.
 */
package com.meltavex.chimesns.android.service;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.utils.Methods;

public class HttpResponseUtil {
	/**
	 * Returns the negation of what Methods.handleErrorCode returns for this code and message, with
	 * its third argument set to true.
	 */
	public static boolean isErrorResult(int code, String message) {
		return !Methods.handleErrorCode(code, message, true);
	}
	
	public static boolean hasErrorCode(JsonObject json) {
		return json.has("error_code") && json.getLong("error_code") != 0;
	}
	
	public static int getErrorCode(JsonObject json) {
		if (!hasErrorCode(json)) {
			return 0;
		}
		return (int) json.getLong("error_code");
	}
	
	public static String getErrorMessage(JsonObject json) {
		if (!hasErrorCode(json)) {
			return null;
		}
		return json.getString("error_msg");
	}

    public static boolean isFailedResponse(JsonObject json){
        final int errCode = getErrorCode(json);
        final String errMessage = getErrorMessage(json);
        return isErrorResult(errCode, errMessage);
    }
}
