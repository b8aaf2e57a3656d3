/*
 * Logs a user in to Twitter with TwitterAuthClient and turns the session into a SocialAccount.
 * After authorization succeeds, it calls verifyCredentials on the account service for the user's
 * name and image. It then combines these with the session's id, token and secret before delivering
 * the account. The host must forward onActivityResult so the authorize callback can run.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.utils.Methods;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import retrofit2.Call;

public class TwitterAccountManager extends SocialAccountManager {

    /**
     * Created once in the constructor. It must receive onActivityResult for the authorize callback
     * to fire.
     */
    private TwitterAuthClient authClient;
    private static SocialAccountManager instance;


    private TwitterAccountManager(){
        authClient = new TwitterAuthClient();
    }

    public static SocialAccountManager getInstance() {
        if (instance == null) {
            instance = new TwitterAccountManager();
        }
        return instance;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result to the auth client, which completes the pending authorize call.
        authClient.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void login(Activity activity, ISocialLoginCallback callback) {
        super.login(activity, callback);
        // Authorizes with the activity that the base login has just stored.
        authClient.authorize(this.activity, new Callback<TwitterSession>() {

            @Override
            public void success(final Result<TwitterSession> result) {
                AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();
                // All three verifyCredentials flags are false. Only the user model's name and
                // profile image URL are read below.
                Boolean includeEntities = false,includeEmail = false,skipStatus = false;
                Call<User> user = accountService.verifyCredentials(
                    includeEntities, skipStatus, includeEmail);
                user.enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> userResult) {
                        SocialAccount account = new SocialAccount();
                        // The name and image come from the verified user. The id, token and secret
                        // come from the authorized session.
                        account.accountType = 2;
                        account.accountName = userResult.data.name;
                        account.accountId = String.valueOf(result.data.id);
                        account.accountImgUrl = userResult.data.profileImageUrl;
                        account.token = result.data.authToken.token;
                        account.tokenSecret =  result.data.authToken.secret;
                        deliverAccount(account);
                    }

                    @Override
                    public void failure(TwitterException twitterException) {
                        if (TwitterAccountManager.this.callback != null) {
                            // A failed user lookup passes the Twitter error message to the
                            // callback without showing a toast.
                            TwitterAccountManager.this.callback.onLoginError(twitterException.getMessage());
                        }
                    }
                });

            }

            @Override
            public void failure(TwitterException e) {
                // A failed authorization shows a failure toast and reports an empty message.
                Methods.showToastByIdWithFlag(R.string.third_login_failed,false);

                if (TwitterAccountManager.this.callback != null) {
                    TwitterAccountManager.this.callback.onLoginError("");
                }
            }
        });
    }

    @Override
    public final void loginAgain(Activity activity, ISocialLoginCallback callback) {
        // Delegates to login, so the base loginAgain never runs. The base login sets the same
        // activity, callback and fromActivity values.
        login(activity,callback);
    }
}
