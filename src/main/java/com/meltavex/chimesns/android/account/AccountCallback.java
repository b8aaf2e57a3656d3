/*
 * Callbacks for login result, login failure, account update and logout.
 */
package com.meltavex.chimesns.android.account;

public interface AccountCallback {
    void onAccountLogin(boolean loggedIn);

    void onAccountUpdate();

    void onAccountLoginFailed(int errorCode, String errorMessage);

    void onAccountLogout();
}
