/*
 * Logs a user in through the Facebook SDK's LoginManager and turns the result into SocialAccount
 * objects for deliverAccount or a page picker. The singleton's constructor registers one
 * FacebookCallback on a CallbackManager, and onActivityResult must forward results into that
 * CallbackManager for the callback to run. On success a Graph request fetches the user's name and
 * picture. When fromActivity is false the type-1 user account is delivered. Otherwise me/accounts
 * lists pages, which replace the user as type 4, pages already stored with a live token are
 * dropped, and one page is delivered or several are shown in FacebookPageListFragment.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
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

public class FacebookAccountManager extends SocialAccountManager {
    /**
     * Requested through logInWithPublishPermissions by both login overloads.
     */
    public static List<String> publishPermissions = Arrays.asList("manage_pages", "publish_pages");
    /**
     * Created on the first getInstance call. The LoginManager callback is registered only in the
     * constructor, so reusing this instance keeps a single registration.
     */
    private static SocialAccountManager instance;
    private CallbackManager callbackManager;

    /**
     * The callback reads fromActivity, callback and activity from the base class when it fires,
     * not when registered, so results go to whichever login call set them last.
     */
    private FacebookAccountManager() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                final LoginResult result = (LoginResult) o;
                final ArrayList<SocialAccount> socialAccounts = new ArrayList<>();
                // 获取用户账号信息
                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (response.getError() == null) {
                            final SocialAccount socialAccount = new SocialAccount();
                            socialAccount.accountType = 1;
                            socialAccount.accountId = result.getAccessToken().getUserId();
                            socialAccount.token = result.getAccessToken().getToken();
                            // Expiry kept as epoch milliseconds taken from the token's Date.
                            socialAccount.expireTime = result.getAccessToken().getExpires().getTime();
                            socialAccount.isSelected = true;
                            // A parse failure only logs, and the account is still added. If
                            // picture is missing, name is not read either, so both stay unset.
                            try {
                                JSONObject picture = response.getJSONObject().getJSONObject("picture");
                                JSONObject pictureData = picture.getJSONObject("data");
                                socialAccount.accountImgUrl = pictureData.getString("url");
                                socialAccount.accountName = response.getJSONObject().getString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The user account sits at index 0 of socialAccounts; the page
                            // handling below removes it by that index.
                            socialAccounts.add(socialAccount);

                            if (!fromActivity) {
                                deliverAccount(socialAccount);
                            } else {
                                // 获取用户账号下的 Facebook page
                                GraphRequest request = GraphRequest.newGraphPathRequest(result.getAccessToken(), "me/accounts",
                                        new GraphRequest.Callback() {
                                            @Override
                                            public void onCompleted(GraphResponse response) {
                                                if (response.getError() == null) {
                                                    JSONObject json = response.getJSONObject();
                                                    try {
                                                        JSONArray array = json.getJSONArray("data");
                                                        if (array != null && array.length() > 0) {
                                                            // The user account is taken out so only pages
                                                            // remain, and each page keeps the user's id as
                                                            // parentId.
                                                            if (socialAccounts.size() > 0) {
                                                                SocialAccount userAccount = socialAccounts.get(0);
                                                                socialAccounts.remove(0);
                                                                for (int i = 0; i < array.length(); i++) {
                                                                    JSONObject o = (JSONObject) array.get(i);
                                                                    SocialAccount socialAccount = new SocialAccount();
                                                                    // Each page stores its own access token, not the
                                                                    // user token.
                                                                    socialAccount.token = o.getString("access_token");
                                                                    socialAccount.accountName = o.getString("name");
                                                                    socialAccount.accountId = o.getString("id");
                                                                    JSONObject picture = o.getJSONObject("picture");
                                                                    JSONObject pictureData = picture.getJSONObject("data");
                                                                    socialAccount.accountImgUrl = pictureData.getString("url");
                                                                    socialAccount.accountType = 4;
                                                                    socialAccount.isSelected = true;
                                                                    if (userAccount != null) {
                                                                        socialAccount.parentId = userAccount.accountId;
                                                                    }
                                                                    socialAccounts.add(socialAccount);
                                                                }

                                                            } else if (callback != null) {
                                                                Methods.showToastByIdWithFlag(R.string.third_login_failed, false);
                                                                callback.onLoginError("");
                                                            }
                                                        } else if (socialAccounts.size() > 0) {
                                                            socialAccounts.remove(0);
                                                        }
                                                    } catch (JSONException e) {
                                                        if (socialAccounts.size() > 0) {
                                                            socialAccounts.remove(0);
                                                        }
                                                        if (callback != null) {
                                                            Methods.showToastByIdWithFlag(R.string.third_login_failed, false);
                                                            callback.onLoginError("");
                                                        }
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // After a Graph error this removal leaves the list
                                                    // empty. So after onLoginError("") here, the check
                                                    // below also calls onLoginError with the no-page
                                                    // text.
                                                    if (socialAccounts.size() > 0) {
                                                        socialAccounts.remove(0);
                                                    }
                                                    if (callback != null) {
                                                        Methods.showToastByIdWithFlag(R.string.third_login_failed, false);
                                                        callback.onLoginError("");
                                                    }
                                                }

                                                // Empty here means no pages were found or a path
                                                // above removed the user account without adding
                                                // pages.
                                                if (socialAccounts.size() == 0) {
                                                    if (callback != null) {
                                                        callback.onLoginError(AppUtils.getString2(R.string.facebook_no_page_toast));
                                                    }
                                                } else {
                                                    // Captured before filtering, so that if every page
                                                    // is already stored the first page is still
                                                    // delivered.
                                                    SocialAccount firstAccount = socialAccounts.get(0);
                                                    //判断本地是否已经有数据存在
                                                    List<SocialAccountEntity> entities = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
                                                    ArrayList<SocialAccount> existAccounts = new ArrayList<SocialAccount>();
                                                    // A page counts as existing when a stored row has
                                                    // the same accountId and isExpired is false; such
                                                    // pages move from socialAccounts to existAccounts.
                                                    for (Iterator<SocialAccount> iterator = socialAccounts.iterator(); iterator.hasNext(); ) {
                                                        SocialAccount account = iterator.next();
                                                        for (SocialAccountEntity localEntity : entities) {
                                                            if (account.accountId.equals(localEntity.accountId) && !localEntity.isExpired) {
                                                                iterator.remove();
                                                                existAccounts.add(account);
                                                            }
                                                        }

                                                    }
                                                    // Example: with pages A, B and C, where A and B are
                                                    // stored and unexpired, only [C] remains and is
                                                    // delivered directly. With none stored, all three go
                                                    // to the picker along with an empty existAccounts.
                                                    if (socialAccounts.size() == 0) {
                                                        deliverAccount(firstAccount);
                                                        return;
                                                    }
                                                    if (socialAccounts.size() == 1) {
                                                        deliverAccount(socialAccounts.get(0));
                                                        return;
                                                    }
                                                    // Two or more new pages: the picker receives the new
                                                    // pages and the already-stored ones under these two
                                                    // keys.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putParcelableArrayList("page_account_key", socialAccounts);
                                                    bundle.putParcelableArrayList("exist_page_account_key", existAccounts);
                                                    FacebookPageListFragment.show(activity, bundle);
                                                }
                                            }
                                        });
                                Bundle param = new Bundle();
                                param.putString("fields", "name,access_token,picture");
                                request.setParameters(param);
                                request.executeAsync();
                            }
                        } else {
                            // A failed profile request delivers nothing and reports the error.
                            if (callback != null) {
                                callback.onLoginError(response.getError().getErrorMessage());
                            }
                        }

                    }
                });
                Bundle params = new Bundle();
                params.putString("fields", "name,picture");
                request.setParameters(params);
                request.executeAsync();
            }

            // Cancel only shows a toast; the login callback is not called.
            @Override
            public void onCancel() {
                // 取消操作
                Methods.showToastByIdWithFlag(R.string.third_login_canceled, false);
            }

            // An SDK login error shows a toast and calls onLoginError with an empty message.
            @Override
            public void onError(FacebookException error) {
                // 登录报错
                Methods.showToastByIdWithFlag(R.string.third_login_failed, false);
                if (callback != null) {
                    callback.onLoginError("");
                }
            }
        });
    }

    public static SocialAccountManager getInstance() {
        if (instance == null) {
            instance = new FacebookAccountManager();
        }
        return instance;
    }

    /**
     * Must be called from the host's onActivityResult with the same arguments. The SDK's
     * CallbackManager is handed the result before the base class.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses this.activity rather than the parameter, which relies on super.login having stored it.
     * Unlike the Fragment overload, the current access token is not cleared here.
     */
    @Override
    public final void login(Activity activity, ISocialLoginCallback callback) {
        super.login(activity, callback);
        LoginManager manager = LoginManager.getInstance();
        manager.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        manager.logInWithPublishPermissions(this.activity, publishPermissions);
    }

    /**
     * Clears the SDK's current access token before a web-view-only publish login, so an existing
     * session is not reused.
     */
    @Override
    public final void login(Fragment fragment, ISocialLoginCallback callback) {
        super.login(fragment, callback);
        AccessToken.setCurrentAccessToken(null);
        LoginManager manager = LoginManager.getInstance();
        manager.setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        manager.logInWithPublishPermissions(fragment, publishPermissions);
    }

    /**
     * Clears the current token and then runs the Activity login, which does not clear it itself.
     */
    @Override
    public void loginAgain(Activity activity, ISocialLoginCallback callback) {
        super.loginAgain(activity, callback);
        //取前面的token
        AccessToken.setCurrentAccessToken(null);
        login(activity, callback);
    }
}
