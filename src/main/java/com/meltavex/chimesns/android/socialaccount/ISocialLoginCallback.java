/*
 * Login callback: success delivers the SocialAccount and an isCreate flag, and failure delivers a
 * message string.
 */
package com.meltavex.chimesns.android.socialaccount;

public interface ISocialLoginCallback {
    void onLoginSuccess(SocialAccount account, boolean isCreate);

    void onLoginError(String message);

}
