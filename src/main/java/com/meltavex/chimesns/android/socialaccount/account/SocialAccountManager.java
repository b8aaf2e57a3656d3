/*
 * Base class for the per-network login managers. It holds the login callback, whether the current
 * login was started from an activity or a fragment, and that host. Subclasses start authorization
 * in their login methods and hand the finished account to deliverAccount.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;

public class SocialAccountManager {
    ISocialLoginCallback callback;

    /**
     * Passed to onLoginSuccess with every delivered account. Each login method overwrites it.
     */
    boolean fromActivity = true;
    Activity activity;
    Fragment fragment;

    /**
     * 三方登录回调，具体实现由各个三方独自实现，不可共用
     */
    public  void onActivityResult(int requestCode, int resultCode, Intent intent){

    }
    public  void login(Activity activity, ISocialLoginCallback callback) {
        fromActivity = true;
        this.activity = activity;
        this.callback = callback;

    }

    public void login(Fragment fragment, ISocialLoginCallback callback) {
        this.fragment = fragment;
        fromActivity = false;
        this.callback = callback;

    }

    /**
     * Drops the account without notice when no callback was set.
     */
    public final void deliverAccount(SocialAccount account) {
        if (callback != null) {
            callback.onLoginSuccess(account,fromActivity);
        }
    }

    public void loginAgain(Activity activity, ISocialLoginCallback callback){
        this.activity = activity;
        this.callback = callback;
        fromActivity = true;

    }


}
