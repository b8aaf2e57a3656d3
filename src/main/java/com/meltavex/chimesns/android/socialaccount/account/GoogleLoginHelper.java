/*
 * Wraps Google Sign-In around a GoogleApiClient held in one static instance tied to a
 * FragmentActivity. getInstance builds or reuses that client, signIn opens the sign-in screen from
 * a fragment, and handleSignInResult turns a GoogleSignInResult into a SocialAccount. Results of
 * sign-in and sign-out reach the caller only through the public signListener, which must be set
 * beforehand for them to be heard.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;

public class GoogleLoginHelper {

    /**
     * Being static, it keeps its activity reachable until getInstance replaces it.
     */
    private static GoogleLoginHelper instance;
    private FragmentActivity activity;
    public GoogleApiClient apiClient;
    /**
     * Never set by this class; every callback checks it for null and is skipped when it is unset.
     */
    public GoogleSignListener signListener;

    private GoogleLoginHelper(FragmentActivity activity,
                              GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.activity = activity;
        String serverClientId = activity.getResources()
                .getString(R.string.google_server_client_id);
        // Asks for email, profile and an ID token issued for the server client id from resources;
        // that token later becomes SocialAccount.token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .requestProfile()
                .build();
        apiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, 0, connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public static GoogleLoginHelper getInstance(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener
            googleConnectionFailedListener) {
        // A client is built for each new activity; calls from the same activity return it and
        // ignore their listener.
        if (instance == null || instance.activity != activity) {
            if (instance != null) {
                // Releases the previous activity's auto-managed client before the instance is
                // replaced.
                instance.apiClient.stopAutoManage(instance.activity);
            }
            instance = new GoogleLoginHelper(activity, googleConnectionFailedListener);
        }
        return instance;
    }

    /**
     * login success return "" else return "-1"
     */
    public final String handleSignInResult(final GoogleSignInResult result) {
        String errorId = "";
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            final SocialAccount account = new SocialAccount();
            account.accountId = acct.getId();
            account.token = acct.getIdToken();
            account.accountName = acct.getDisplayName();
            // Without a photo, accountImgUrl keeps its default; accountType is not set on this
            // path.
            if (null != acct.getPhotoUrl()) {
                account.accountImgUrl = acct.getPhotoUrl().toString();
            }
            if (null != signListener) {
                signListener.onSignInSucceeded(account);
            }
        } else {
            if (null != signListener) {
                signListener.onSignInFailed();
            }
            errorId = "-1";
        }
        return errorId;
    }

    /**
     * sign out
     */
    public final void signOut() {
        // Any exception from starting the sign-out is reported the same way as a failed status.
        try{
            Auth.GoogleSignInApi.signOut(apiClient)
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            // The result is read as a Status, and its success picks which listener
                            // callback runs.
                            if (((Status) result).isSuccess()) {
                                if (null != signListener) {
                                    signListener.onSignOutSucceeded();
                                }
                            } else {
                                if (null != signListener) {
                                    signListener.onSignOutFailed();
                                }
                            }
                        }
                    });
        }catch (Exception e){
            if (null != signListener) {
                signListener.onSignOutFailed();
            }
        }
    }

    /**
     * sign in
     */
    public final void signIn(Fragment fragment) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // Request code 100: the fragment's onActivityResult has to match it to recognise the
        // sign-in result.
        fragment.startActivityForResult(signInIntent, 100);
    }

    /**
     * Listener
     */
    public interface GoogleSignListener {
        void onSignInSucceeded(SocialAccount account);

        void onSignInFailed();

        void onSignOutSucceeded();

        void onSignOutFailed();
    }
}
