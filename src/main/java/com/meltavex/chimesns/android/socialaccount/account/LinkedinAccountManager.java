/*
 * Logs a user in to LinkedIn by launching LinkedinWebOauthActivity for a result, then fetches the
 * member's profile and delivers it as a SocialAccount. onActivityResult handles two request codes.
 * For 3672, it stores the returned token in the SDK session. For 1001, on success it calls the v2
 * "me" endpoint and builds the account from the JSON, reading the token and expiry back from the
 * session. Both paths look up SDK objects through loginActivity, so a login method must run before
 * results arrive.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.AccessToken;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAppErrorCode;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.thirdmanager.activity.LinkedinWebOauthActivity;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkedinAccountManager extends SocialAccountManager {
    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static SocialAccountManager instance;

    public static SocialAccountManager getInstance() {
        if (instance == null) {
            instance = new LinkedinAccountManager();
        }
        return instance;
    }

    /**
     * The activity used to look up LISessionManager and APIHelper. It is set by login and
     * loginAgain and is null until one of them runs.
     */
    Activity loginActivity;

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        LISessionManager sessionManager;
        // The session manager tied to loginActivity. The token stored in this session is what the
        // profile request later reads.
        sessionManager = LISessionManager.getInstance(loginActivity);
        // Runs only for request code 3672 while sessionManager.authListener is non-null.
        // authListener is cleared at the end, so the block runs at most once for each listener.
        if (sessionManager.authListener != null && requestCode == 3672) {
            if (responseCode == Activity.RESULT_OK) {
                // A RESULT_OK intent is expected to carry the token string and its expiry. A
                // missing expiry defaults to 0.
                String tokenStr = data.getStringExtra("token");
                long expiresOn = data.getLongExtra("expiresOn", 0);
                AccessToken token = new AccessToken(tokenStr, expiresOn);
                sessionManager.getSession().setAccessToken(token);
            } else if (responseCode == Activity.RESULT_CANCELED) {
                LIAuthError error = new LIAuthError(LIAppErrorCode.USER_CANCELLED, "user canceled");

            } else {
                String errorType = data.getStringExtra("com.linkedin.thirdparty.authorize" +
                    ".RESULT_ACTION_ERROR_INFO");
                String errorDescription = data.getStringExtra("com.linkedin.thirdparty" +
                    ".authorize.RESULT_ACTION_ERROR_DESCRIPTION");
                LIAuthError error = new LIAuthError(errorType, errorDescription);
            }
            sessionManager.authListener = null;
        }
        // The OAuth activity was launched with request code 1001, so a successful result starts
        // the profile request.
        if (responseCode == Activity.RESULT_OK && requestCode == 1001) {
            // The projection asks for the id, the localized first and last names, and the profile
            // picture streams.
            String apiUrl = "https://api.linkedin.com/v2/me?projection=(id,firstName,lastName,profilePicture(displayImage~:playableStreams))";
            APIHelper apiHelper = APIHelper.getInstance(loginActivity);
            apiHelper.getRequest(loginActivity, apiUrl,
                new ApiListener() {
                    @Override
                    public void onApiSuccess(ApiResponse response) {
                        // Success!
                        if (response != null) {
                            JSONObject object = response.getResponseDataAsJson();
                            if (object != null) {
                                SocialAccount account;
                                account = new SocialAccount();
                                // Both name parts start empty and the image URL starts as an empty
                                // string, so fields missing from the response fall back to these
                                // defaults.
                                account.accountType = 3;
                                String firstName = "";
                                String lastName = "";
                                account.accountImgUrl = "";
                                try {
                                    // accountId is set only when the response has an id. Otherwise
                                    // it stays at whatever SocialAccount defaults to.
                                    if (object.has("id")) {
                                        account.accountId = object.getString(
                                            "id");
                                    }
                                    if (object.has("firstName")) {
                                        // The localized object maps locale keys to name strings.
                                        // Only the value under the first key returned by keys() is
                                        // used.
                                        JSONObject firstNameField =
                                            object.getJSONObject("firstName");
                                        JSONObject firstNameFieldLocalized = firstNameField
                                            .getJSONObject("localized");
                                        Iterator<String> firstNameIterator =
                                            firstNameFieldLocalized.keys();
                                        if (firstNameIterator.hasNext()) {
                                            firstName = firstNameFieldLocalized
                                                .getString(firstNameIterator.next());
                                        }
                                    }
                                    if (object.has("lastName")) {
                                        JSONObject lastNameField =
                                            object.getJSONObject("lastName");
                                        JSONObject lastNameFieldLocalized = lastNameField
                                            .getJSONObject("localized");
                                        Iterator<String> lastNameIterator =
                                            lastNameFieldLocalized.keys();
                                        if (lastNameIterator.hasNext()) {
                                            lastName = lastNameFieldLocalized
                                                .getString(lastNameIterator.next());
                                        }
                                    }

                                    // Both parts present gives "first last". Only the last name
                                    // gives just the last name, and only the first name gives just
                                    // the first name. If both are empty, accountName is not set at
                                    // all.
                                    if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty
                                        (lastName)) {
                                        account.accountName = firstName + " " + lastName;
                                    } else if (TextUtils.isEmpty(firstName) && !TextUtils
                                        .isEmpty(lastName)) {
                                        account.accountName = lastName;
                                    } else if (!TextUtils.isEmpty(firstName)) {
                                        account.accountName = firstName;
                                    }

                                    if (object.has("profilePicture")) {
                                        // The image URL is the identifier of the first identifiers
                                        // entry in the first elements entry. A missing key along
                                        // this path throws JSONException.
                                        JSONObject profileField = object
                                            .getJSONObject("profilePicture");
                                        JSONObject displayImageField = profileField
                                            .getJSONObject("displayImage~");
                                        JSONArray elements = displayImageField.getJSONArray
                                            ("elements");
                                        if (elements != null && elements.length() > 0) {
                                            JSONObject jsonObject = (JSONObject) elements.get(0);
                                            JSONArray identifiers = jsonObject.getJSONArray
                                                ("identifiers");
                                            if (identifiers != null && identifiers.length() > 0) {
                                                JSONObject identifierField = (JSONObject)
                                                    identifiers.get(0);
                                                account.accountImgUrl =
                                                    identifierField.getString(
                                                        "identifier");
                                            }
                                        }
                                    }
                                    // The token and its expiry come from the session held for
                                    // loginActivity, not from the profile response.
                                    account.token = LISessionManager.getInstance(loginActivity).getSession().getAccessToken().getValue();
                                    account.expireTime = LISessionManager.getInstance(loginActivity)
                                        .getSession().getAccessToken().getExpiresOn();
                                } catch (JSONException e) {
                                    // If a JSONException is thrown, every field after the failing
                                    // one stays unset, including the token. The account is still
                                    // delivered.
                                    e.printStackTrace();
                                }
                                // Delivery happens only when both the response and its JSON are
                                // non-null. Otherwise the listener returns without reporting
                                // anything.
                                deliverAccount(account);
                            }
                        }
                    }

                    @Override
                    public void onApiError(LIApiError error) {
                        // Error making GET request!
                        if (callback != null) {
                            // An API failure reports an empty message to the callback, then shows
                            // the API error text as a toast.
                            callback.onLoginError("");
                        }
                        Methods.showToast(error.getMessage());
                    }
                });
        } else if (requestCode == 1001 && callback != null) {
            // Any non-OK result for request 1001, including a cancel, reports an empty error
            // message.
            callback.onLoginError("");
        }
    }

    @Override
    public final void login(Activity activity, ISocialLoginCallback callback) {
        super.login(activity, callback);
        // Must be stored before the OAuth activity returns, because onActivityResult uses it for
        // every session and API lookup.
        loginActivity = activity;
        // The result comes back through onActivityResult under request code 1001.
        LinkedinWebOauthActivity.showForResult(activity, 1001);

    }

    @Override
    public final void login(Fragment fragment, ISocialLoginCallback callback) {
        // Only records the fragment and callback, and clears fromActivity. No authorization is
        // started from here.
        super.login(fragment, callback);
    }

    @Override
    public final void loginAgain(Activity activity, ISocialLoginCallback callback) {
        super.loginAgain(activity, callback);
        // The login call below stores the same activity and callback again and then launches the
        // OAuth activity.
        loginActivity = activity;
        login(activity, callback);
    }
}
