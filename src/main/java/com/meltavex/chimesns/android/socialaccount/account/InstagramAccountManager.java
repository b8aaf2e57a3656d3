/*
 * Logs a user in through the Facebook SDK in two steps, asking first for read permissions and then
 * for publish permissions, and turns the result into an Instagram business account. The firstStep
 * flag tells the one registered callback which step a result belongs to, and loginMode picks how
 * the second step is launched. After the second step it fetches the Facebook profile. For logins
 * started from a fragment it delivers that profile at once. For logins started from an activity it
 * also reads the user's pages, fetches the Instagram business account linked to the first page
 * that has one, and either delivers it or falls back to a matching stored account. Results arrive
 * only if the host forwards onActivityResult.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramAccountManager extends SocialAccountManager {

    /**
     * Created lazily by getInstance, so the constructor and its callback registration run once for
     * the whole app.
     */
    private static SocialAccountManager instance;
    /**
     * Requested in the first step by every login entry point.
     */
    public static List<String> readPermissions = Arrays.asList("instagram_basic");
    /**
     * Requested in the second step, but only when loginMode is 2 or 3.
     */
    public static List<String> publishPermissions = Arrays.asList("manage_pages", "publish_pages");

    /**
     * Set by the entry point that started the flow: 1 for loginAgain, 2 for the fragment login and
     * 3 for the activity login. The success callback reads it to decide how to start the second
     * step.
     */
    private int loginMode = 1;
    /**
     * True while the callback is waiting for the read-permission result. Each login method sets it
     * to true, and the callback clears it on success, cancel or error. Any success after that is
     * treated as the second step until a login method runs again.
     */
    private boolean firstStep = true;

    /**
     * Receives activity results through onActivityResult and passes them to the FacebookCallback
     * registered below. If results are not forwarded here, none of the callbacks run.
     */
    private CallbackManager callbackManager;

    /**
     * Registers one callback with the shared LoginManager. That callback handles the results of
     * both login steps.
     */
    private InstagramAccountManager() {
        callbackManager = CallbackManager.Factory.create();
        // A raw FacebookCallback is used, so onSuccess receives an Object that has to be cast to
        // LoginResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onCancel() {
                // Clearing the flag means a later success is handled as the second step unless a
                // login method resets it first.
                firstStep = false;
                Methods.showToastByIdWithFlag(R.string.third_login_canceled,false);

            }

            @Override
            public void onSuccess(final Object o) {
                // The result's access token is what every Graph request below uses.
                final LoginResult result = (LoginResult) o;
                if (firstStep) {
                    // The read permissions were granted; now ask for the publish permissions
                    firstStep = false;
                    // Mode 1 calls login(Activity, ...), which sets the mode to 3, sets firstStep
                    // to true and requests read permissions again. Modes 2 and 3 request publish
                    // permissions through the stored fragment or activity, using the web view
                    // dialog only.
                    switch (loginMode) {
                        case 1:
                            login(activity, callback);
                            break;
                        case 2:
                            LoginManager manager2 = LoginManager.getInstance();
                            manager2.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
                            manager2.logInWithPublishPermissions(fragment, publishPermissions);
                            break;
                        case 3:
                            LoginManager manager3 = LoginManager.getInstance();
                            manager3.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
                            manager3.logInWithPublishPermissions(activity, publishPermissions);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Second step. The accounts list is shared by all the nested callbacks below.
                    // Its first entry is always the profile account built from the "me" request.
                    Methods.showToastByIdWithFlag(R.string.third_login_success,false);
                    final ArrayList<SocialAccount> accounts = new ArrayList<>();
                    // Fetches the user's own Graph node using the token from the second login
                    // result.
                    GraphRequest graphRequest = GraphRequest.newMeRequest(result.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject me, GraphResponse response) {
                                FacebookRequestError error = response.getError();
                                if (error == null) {
                                    //登录成功
                                    final SocialAccount account = new SocialAccount();
                                    // Id, token and expiry come from the access token, not from
                                    // the response. The expiry is Date.getTime(), so it is in
                                    // milliseconds since the epoch.
                                    account.accountType = 1;
                                    account.accountId = result.getAccessToken().getUserId();
                                    account.token = result.getAccessToken().getToken();
                                    account.expireTime = result.getAccessToken().getExpires().getTime();
                                    account.isSelected = true;
                                    // Reads picture.data.url and name from the response. If either
                                    // is missing, a JSONException leaves that field and any later
                                    // ones unset, yet the account is still added and used.
                                    try {
                                        JSONObject data = response.getJSONObject();
                                        JSONObject jsonObject = data.getJSONObject("picture");
                                        JSONObject object = jsonObject.getJSONObject("data");
                                        String url = object.getString("url");
                                        account.accountImgUrl = url;
                                        String name = data.getString("name");
                                        account.accountName = name;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The profile account sits at index 0 of accounts. Each branch
                                    // of the pages request removes it again with remove(0).
                                    accounts.add(account);
                                    // For a login started from a fragment, fromActivity is false,
                                    // so the profile account is delivered at once and no pages are
                                    // looked up.
                                    if (!fromActivity) {
                                        deliverAccount(account);
                                    } else {
                                        // Lists the pages the user manages. The fields set further
                                        // down include each page's access token and its linked
                                        // Instagram business account.
                                        GraphRequest request = GraphRequest.newGraphPathRequest(result.getAccessToken(), "me/accounts",
                                            new GraphRequest.Callback() {

                                                @Override
                                                public void onCompleted(GraphResponse response) {
                                                    FacebookRequestError error = response.getError();
                                                    if (error == null) {
                                                        try {
                                                            JSONObject jsonObject = response.getJSONObject();
                                                            JSONArray array = jsonObject.getJSONArray("data");
                                                            // A non-empty data array means at least one page
                                                            // came back. The else branch handles an empty array.
                                                            if (array != null && array.length() > 0) {
                                                                //Get The instagram Id associated with the pages
                                                                JSONObject page = null;
                                                                String instagramId = "";
                                                                // The profile account is removed here, so accounts
                                                                // will hold only the Instagram account fetched next.
                                                                if (accounts.size() > 0) {
                                                                    accounts.remove(0);
                                                                }
                                                                // The first page that carries an
                                                                // instagram_business_account wins, and break keeps
                                                                // page pointing at it. If no page has one, page ends
                                                                // on the last entry but instagramId stays empty,
                                                                // which leads to the error branch.
                                                                for (int i = 0; i < array.length(); i++) {
                                                                    page = (JSONObject) array.get(i);
                                                                    if (page.has("instagram_business_account")) {
                                                                        JSONObject business = page.getJSONObject("instagram_business_account");
                                                                        instagramId = business.getString("id");
                                                                        break;
                                                                    }
                                                                }
                                                                if (!TextUtils.isEmpty(instagramId)) {
                                                                    // Copied into a final local so the inner callback
                                                                    // can read the matching page's token and business
                                                                    // id.
                                                                    final JSONObject finalPage = page;
                                                                    // Fetches the Instagram business account node by its
                                                                    // id. The fields requested are username and
                                                                    // profile_picture_url.
                                                                    GraphRequest request = GraphRequest.newGraphPathRequest(result.getAccessToken(),
                                                                        instagramId,
                                                                        new GraphRequest.Callback() {
                                                                            @Override
                                                                            public void onCompleted(
                                                                                GraphResponse response) {
                                                                                FacebookRequestError error = response.getError();
                                                                                // When this request fails, nothing is delivered and
                                                                                // the callback is told of the error.
                                                                                if (error == null) {
                                                                                    JSONObject business = response.getJSONObject();
                                                                                    // The Instagram account takes its name and picture
                                                                                    // from this response. Its token is the page's
                                                                                    // access_token, not the user token. Its id is the
                                                                                    // page's business account id, the same value as
                                                                                    // instagramId.
                                                                                    SocialAccount account = new SocialAccount();
                                                                                    try {
                                                                                        account.accountName = business
                                                                                            .getString(
                                                                                                "username");
                                                                                        account.accountImgUrl = business
                                                                                            .getString(
                                                                                                "profile_picture_url");
                                                                                        account.token = finalPage
                                                                                            .getString(
                                                                                                "access_token");
                                                                                        account.accountId = finalPage
                                                                                            .getJSONObject(
                                                                                                "instagram_business_account")
                                                                                            .getString(
                                                                                                "id");
                                                                                        account.accountType = 5;
                                                                                        accounts.add(account);

                                                                                        // Taken before the filter runs, so it can still be
                                                                                        // delivered if the filter moves it out of accounts.
                                                                                        SocialAccount socialAccount = accounts
                                                                                            .get(
                                                                                                0);
                                                                                        // Loads every stored social account from the user
                                                                                        // database, synchronously, inside this network
                                                                                        // callback.
                                                                                        List<SocialAccountEntity> socialAccountEntities = DbUtils
                                                                                            .getUserDataBase()
                                                                                            .getSocialAccountDao()
                                                                                            .getAll();
                                                                                        // Each fetched account whose id matches a stored
                                                                                        // entity that is not expired moves from accounts
                                                                                        // into existAccount. For example, if a stored entity
                                                                                        // has the same id and isExpired is false, accounts
                                                                                        // becomes empty and existAccount holds the account.
                                                                                        Iterator<SocialAccount> facebookAccountIterator = accounts
                                                                                            .iterator();
                                                                                        ArrayList<SocialAccount> existAccount = new ArrayList<>();
                                                                                        while (facebookAccountIterator
                                                                                            .hasNext()) {
                                                                                            SocialAccount facebookAccount = facebookAccountIterator
                                                                                                .next();
                                                                                            for (SocialAccountEntity entity : socialAccountEntities) {
                                                                                                if (facebookAccount.accountId
                                                                                                    .equals(
                                                                                                        entity.accountId)
                                                                                                    && !entity.isExpired) {
                                                                                                    facebookAccountIterator
                                                                                                        .remove();
                                                                                                    existAccount
                                                                                                        .add(
                                                                                                            facebookAccount);
                                                                                                }
                                                                                            }
                                                                                        }

                                                                                        // When the filter empties accounts, the stored match
                                                                                        // is delivered as socialAccount. A single remaining
                                                                                        // account is delivered directly. More than one
                                                                                        // remaining account opens FacebookPageListFragment
                                                                                        // with both lists.
                                                                                        if (accounts.size() == 0) {
                                                                                            //当前用户所关联的社交账号不需要再次选择用户
                                                                                            deliverAccount(socialAccount);
                                                                                        } else if (accounts.size() == 1) {
                                                                                            //用户拉取到1个用户，直接登录
                                                                                            deliverAccount(accounts.get(0));
                                                                                        } else {
                                                                                            //跳转用户选择页面
                                                                                            Bundle bundle = new Bundle();
                                                                                            // The new and the already-stored accounts go under
                                                                                            // separate keys of the bundle that
                                                                                            // FacebookPageListFragment.show receives.
                                                                                            bundle.putParcelableArrayList("page_account_key", accounts);
                                                                                            bundle.putParcelableArrayList("exist_page_account_key", existAccount);
                                                                                            FacebookPageListFragment.show(activity, bundle);
                                                                                        }
                                                                                    } catch (JSONException e) {
                                                                                        // Any missing field above, in either response, ends
                                                                                        // here. The user sees a toast and gets an empty
                                                                                        // error only if a callback is set; otherwise the
                                                                                        // failure is silent.
                                                                                        e.printStackTrace();
                                                                                        if (callback != null) {
                                                                                            Methods.showToastByIdWithFlag(R.string.third_login_failed,false);
                                                                                            callback.onLoginError("");
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    // A failed business-account request shows a toast
                                                                                    // and passes the Graph error message to the
                                                                                    // callback.
                                                                                    if (callback != null) {
                                                                                        Methods.showToastByIdWithFlag(R.string.third_login_failed,false);
                                                                                        callback.onLoginError(error.getErrorMessage());
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                    // Fields asked for on the Instagram business account
                                                                    // node.
                                                                    Bundle parameters = new Bundle();
                                                                    parameters.putString("fields",
                                                                        "username,profile_picture_url");
                                                                    request.setParameters(parameters);
                                                                    request.executeAsync();
                                                                } else {
                                                                    //提示无法绑定instagram⁻帐号
                                                                    if (callback != null) {
                                                                        // No page had a linked Instagram business account,
                                                                        // so the callback gets the resource text as its
                                                                        // message and no toast is shown.
                                                                        callback.onLoginError(
                                                                            AppUtils.getString2(
                                                                                R.string.facebook_no_instagram_toast));
                                                                    }
                                                                }
                                                            } else {
                                                                // An empty data array drops the profile account and
                                                                // reports that no Instagram account can be bound.
                                                                if (accounts.size() > 0) {
                                                                    // The profile account is dropped even on this error
                                                                    // path, so accounts is empty when the callback is
                                                                    // told.
                                                                    accounts.remove(0);
                                                                }
                                                                if (callback != null) {
                                                                    callback.onLoginError(
                                                                        AppUtils.getString2(
                                                                            R.string.facebook_no_instagram_toast));
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            // Malformed pages data, such as a missing data key,
                                                            // drops the profile account, shows a failure toast
                                                            // and reports an empty message.
                                                            if (accounts.size() > 0) {
                                                                accounts.remove(0);
                                                            }
                                                            if (callback
                                                                != null) {
                                                                Methods.showToastByIdWithFlag(R.string.third_login_failed,false);

                                                                callback
                                                                    .onLoginError("");
                                                            }
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // A failed pages request is handled like a JSON
                                                        // failure. The Graph error message is not passed on.
                                                        if (accounts.size() > 0) {
                                                            accounts.remove(0);
                                                        }
                                                        if (callback != null) {
                                                            Methods.showToastByIdWithFlag(R.string.third_login_failed,false);
                                                            callback.onLoginError("");
                                                        }
                                                    }
                                                }
                                            });
                                        Bundle parameters = new Bundle();
                                        parameters.putString("fields",
                                            "name,access_token,picture,instagram_business_account");
                                        request.setParameters(parameters);
                                        request.executeAsync();

                                    }
                                } else {
                                    //登录失败
                                    if (!fromActivity) {
                                        // A failed profile request started from a fragment only
                                        // reports the Graph error message.
                                        if (callback != null) {
                                            callback.onLoginError(error.getErrorMessage());

                                        }
                                    } else if (callback != null) {
                                        // When started from an activity, a failure toast is shown
                                        // first and then the same message is reported.
                                        Methods.showToastByIdWithFlag(R.string.third_login_failed,false);
                                        callback.onLoginError(error.getErrorMessage());
                                    }
                                }
                            }
                        });
                    // Limits the profile response to the name and picture fields parsed above.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "name,picture");
                    graphRequest.setParameters(parameters);
                    // The fields parameter has to be set before executeAsync() is called.
                    graphRequest.executeAsync();
                }
            }

            @Override
            public void onError(FacebookException error) {
                // Clears the flag so the flow does not stay stuck in the first step, then shows a
                // toast and reports an empty message.
                firstStep = false;
                Methods.showToastByIdWithFlag(R.string.third_login_failed,false);
                if (callback != null) {
                    callback.onLoginError("");
                }
            }

        });
    }


    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static SocialAccountManager getInstance() {
        if (instance == null) {
            instance = new InstagramAccountManager();
        }
        return instance;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK callback manager must get the result first so the registered FacebookCallback
        // runs. The base call after it does nothing.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void login(Activity activity, ISocialLoginCallback callback) {
        // The base method stores the activity and callback and sets fromActivity to true.
        // this.activity below and the mode 3 branch of the callback rely on these values.
        super.login(activity, callback);
        firstStep = true;
        loginMode = 3;
        LoginManager manager3 = LoginManager.getInstance();
        manager3.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        manager3.logInWithReadPermissions(this.activity, readPermissions);
    }

    @Override
    public final void login(Fragment f, ISocialLoginCallback callback) {
        super.login(f, callback);
        firstStep = true;
        loginMode = 2;
        // Clears the SDK's current access token, so this flow begins with no token held.
        AccessToken.setCurrentAccessToken(null);
        LoginManager manager2 = LoginManager.getInstance();
        manager2.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        // The fragment is kept by the base login, so the mode 2 branch can ask for publish
        // permissions through the same fragment.
        manager2.logInWithReadPermissions(f, readPermissions);
    }

    @Override
    public final void loginAgain(Activity activity, ISocialLoginCallback callback) {
        super.loginAgain(activity, callback);
        // The mode set here is replaced with 3 by the login call below before any result can
        // arrive. In effect this behaves like login(Activity) after the current token is cleared.
        firstStep = true;
        loginMode = 1;
        AccessToken.setCurrentAccessToken(null);
        login(activity, callback);
    }


}
