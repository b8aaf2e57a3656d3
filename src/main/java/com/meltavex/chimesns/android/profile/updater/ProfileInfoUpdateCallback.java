/*
 * Receives an updater's single outcome: success, or an error code and message.
 */
package com.meltavex.chimesns.android.profile.updater;

public interface ProfileInfoUpdateCallback {

    public void onUpdateSuccess();

    public void onUpdateFailed(int errorCode, String errorMessage);
}
