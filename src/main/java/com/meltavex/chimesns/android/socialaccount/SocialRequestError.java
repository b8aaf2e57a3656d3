/*
 * Holds a social request failure as one of four negative codes plus a message. It is created only
 * through the static factories, since the constructor is private.
 */
package com.meltavex.chimesns.android.socialaccount;

public class SocialRequestError {
    public final static int RESPONSE_ERROR = -1;
    public final static int RESPONSE_AUTH_ERROR = -2;
    public final static int RESPONSE_NETWORK_ERROR = -3;
    //第三方服务错误
    public final static int RESPONSE_SERVER_ERROR=-4;
    /**
     * Defaults to RESPONSE_ERROR, but the constructor always overwrites it; the field stays public
     * and mutable after creation.
     */
    public int code = RESPONSE_ERROR;
    // 错误信息
    public String message;

    private SocialRequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SocialRequestError createGeneralError(String message) {
        return new SocialRequestError(RESPONSE_ERROR, message);
    }

    public static SocialRequestError createAuthError(String message) {
        return new SocialRequestError(RESPONSE_AUTH_ERROR, message);
    }

    public static SocialRequestError createNetworkError(String message) {
        return new SocialRequestError(RESPONSE_NETWORK_ERROR, message);
    }
    public static SocialRequestError createServerError(String message) {
        return new SocialRequestError(RESPONSE_SERVER_ERROR, message);
    }
}
