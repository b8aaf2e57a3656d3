/*
 * Holds the one signed-in account for the process and drives phone and third-party login,
 * auto-login from the local database, logout and password change. A login request is sent with a
 * LoginResponse. On success, saveAccount merges the server JSON with the previous Account, writes
 * it to the database and copies session keys and tickets into the static fields of
 * HttpServiceConfig and Variables; listener callbacks are then posted to the main handler.
 * mAccount, the input account and password, and the login type are shared mutable state, so
 * loginAsync or loginThirdParty must set them before the response arrives. EventBus profile events
 * keep the cached account and its database row in step with later edits.
 */
package com.meltavex.chimesns.android.account;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.database.common.CommonDbUtil;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.HttpProvider;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.utils.RSA;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.profile.event.BaseInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.ContactInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.HeadImageUpdateEvent;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Md5;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public enum AccountManager {

    /**
     * Enum singleton: the constructor runs once on first access, loading the RSA key and
     * subscribing this instance to EventBus.
     */
    INSTANCE;

    //最新的类型：FaceBook\Google
    public static final String TYPE_FACEBOOK = "FaceBook";
    public static final String TYPE_GOOGLE = "Google";

    /**
     * Login type recorded for account-and-password logins; saveAccount stores it in the new
     * Account.
     */
    public static final String TYPE_PHONE = "Phone";

    private static final String TAG = "AccountManager";

    /**
     * Set by every login entry point; when true, LoginResponse logs a statistics event for the
     * outcome of that login.
     */
    private boolean mFromRegister;

    private Account mAccount;
    private SocialAccount mSocialAccount;

    /**
     * Raw account name and encrypted (or MD5) password from the latest login or password change;
     * saveAccount copies both into the new Account and into Variables.
     */
    private String mInputAccount;
    private String mInputPassword;

    /**
     * Holds TYPE_PHONE, TYPE_FACEBOOK or TYPE_GOOGLE, set before the request and read when the
     * response is saved.
     */
    private String mLoginType;

    /**
     * Guarded by synchronizing on the list itself; dispatch iterates a copy, so a listener may
     * register or unregister from inside a callback.
     */
    private List<AccountCallback> mCallbacks = new ArrayList<AccountCallback>();

    public interface OnChangePwdCallback {
        void onChangeSucceeded();

        void onChangeFailed(final String msg);
    }

    /**
     * True only when the account's vipLevel equals 0; getAccount() is dereferenced directly, so
     * this must be called only while an account is loaded.
     */
    public static boolean showVipGuide() {
        return Integer.valueOf(0).equals(AccountManager.INSTANCE.getAccount().vipLevel);
    }

    AccountManager() {
        // Starts the key load early so a key id is usually ready by the first loginAsync; if it is
        // still missing then, loginAsync starts the load again.
        RSA.loadEncryptKey();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the caller's thread: LoginResponse posts it to the main handler, while autoLoginSync
     * calls it directly. autoLogin is true only from autoLoginSync.
     */
    private void dispatchCallbacksOnLogin(boolean autoLogin) {

        AccountCallback[] allCallbacks = getCallbacks();
        if (allCallbacks != null) {
            for (AccountCallback accountCallback : allCallbacks) {
                accountCallback.onAccountLogin(autoLogin);
            }
        }
    }

    private void dispatchCallbacksOnLoginFailed(final int errorCode, final String errorMessage) {
        AccountCallback[] allCallbacks = getCallbacks();
        if (allCallbacks != null) {
            for (AccountCallback accountCallback : allCallbacks) {
                accountCallback.onAccountLoginFailed(errorCode, errorMessage);
            }
        }
    }

    private void dispatchCallbacksOnLogout() {
        AccountCallback[] allCallbacks = getCallbacks();
        if (allCallbacks != null) {
            for (AccountCallback accountCallback : allCallbacks) {
                accountCallback.onAccountLogout();
            }
        }
    }

    private void dispatchCallbacksOnUpdate() {
        AccountCallback[] allCallbacks = getCallbacks();
        if (allCallbacks != null) {
            for (AccountCallback accountCallback : allCallbacks) {
                accountCallback.onAccountUpdate();
            }
        }
    }

    /**
     * Returns null rather than an empty array when no listener is registered, which is why every
     * dispatch method checks for null; the copy is taken under the lock so callbacks run outside
     * it.
     */
    private AccountCallback[] getCallbacks() {
        AccountCallback[] callbacks = null;
        synchronized (mCallbacks) {
            if (mCallbacks.size() > 0) {
                callbacks = mCallbacks.toArray(new AccountCallback[mCallbacks.size()]);
            }
        }
        return callbacks;
    }

    public final void setSocialAccount(final SocialAccount socialAccount) {
        this.mSocialAccount = socialAccount;
    }

    public final Account getAccount() {
        return mAccount;
    }

    public final void setAccount(Account account) {
        this.mAccount = account;
    }

    /**
     * A loaded account whose userId is 0 still counts as logged out; userId is a boxed Long
     * compared with equals against 0L.
     */
    public final boolean isLogin() {
        return mAccount != null && !mAccount.userId.equals(0L);
    }

    public final void loginAsync(String accountString, String passwordString) {
        loginAsync(accountString, passwordString, false);
    }

    /**
     * The password is encrypted before the key-id check, so the input fields are overwritten even
     * when the request is then skipped.
     */
    public final void loginAsync(String accountString, String passwordString, boolean fromRegister) {
        mFromRegister = fromRegister;
        mInputAccount = accountString;
        mInputPassword = passwordString;
        mInputPassword = getEncryptPassword(mInputPassword);
        mLoginType = TYPE_PHONE;

        // An empty key id means the RSA key has not loaded: a toast is shown, another load is
        // started and the method returns without a request, so no callback fires.
        String keyId = RSA.getKeyId();

        if (TextUtils.isEmpty(keyId)) {
            Methods.showToastByIdWithFlag(R.string.groupchat_iqerror_toast, false);
            RSA.loadEncryptKey();
            return;
        }

        AccountHttpService.login(mInputAccount, mInputPassword, keyId, new LoginResponse());

    }

    public final void loginThirdParty(final String openId, final String token, final String type) {
        loginThirdParty(openId, token, type, false);
    }

    public final void loginThirdParty(final String openId, final String token, final String type, boolean fromRegister) {
        mFromRegister = fromRegister;

        // Any type other than TYPE_FACEBOOK is recorded as TYPE_GOOGLE, while the raw type string
        // is what goes to the server.
        String loginType = null;
        if (TYPE_FACEBOOK.equals(type)) {
            loginType = AccountManager.TYPE_FACEBOOK;
        } else loginType = AccountManager.TYPE_GOOGLE;
        mLoginType = loginType;

        AccountHttpService.loginByThirdParty(openId, type, token, new LoginResponse());

    }

    /**
     * Runs on the network response thread before the login callbacks are posted. Optional fields
     * fall back to the previous account: a response without "vip_level" after an account with
     * vipLevel 2 keeps 2, and with no previous account gives 0 (identity defaults to 1 instead).
     */
    private void saveAccount(JsonObject jsonObject) {
        // The session key and request secret are written globally first, so any request signed
        // after this point uses the new session.
        HttpServiceConfig.sessionKey = jsonObject.getString("session_key");
        HttpServiceConfig.requestSecret = jsonObject.getString("secret_key");

        Account oldAccount = getAccount();

        long uid = jsonObject.getNum("uid");
        String userName = jsonObject.getString("user_name");
        String headUrl = jsonObject.getString("head_url");
        String oldMainUrl = oldAccount == null ? "" : oldAccount.mainUrl;
        String mainUrl = jsonObject.has("main_url") ? jsonObject.getString("main_url") : oldMainUrl;
        String ticket = jsonObject.getString("ticket");
        String webTicket = jsonObject.getString("web_ticket");
        String uniqKey = jsonObject.getString("uniq_key");
        String userCompany = jsonObject.getString("user_company");
        String userJob = jsonObject.getString("user_job");
        String hometown = jsonObject.getString("state_city");
        String state = "";
        String city = "";
        // "state_city" is split on comma-space: "Ohio, Columbus" gives state "Ohio" and city
        // "Columbus", while "Ohio" alone leaves city empty.
        if (!TextUtils.isEmpty(hometown)) {
            String[] states = hometown.split(", ");
            state = states[0];
            city = states.length > 1 ? states[1] : "";
        }

        int oldIsUpgradeUser = oldAccount == null ? 0 : oldAccount.upgradeUser.intValue();
        int isUpgradeUser = jsonObject.has("is_upgrade_user") ? (int) jsonObject.getNum("is_upgrade_user", 0) : oldIsUpgradeUser;

        // realNameVerify is the only old field checked for null; the other old boxed fields are
        // unboxed directly.
        int oldRealNameAuth = oldAccount == null || oldAccount.realNameVerify == null ? 0 : oldAccount.realNameVerify.intValue();
        int realNameAuth = jsonObject.has("real_name_state") ? (int) jsonObject.getNum("real_name_state", 0) : oldRealNameAuth;

        int oldBasicConfig = oldAccount == null ? 0 : oldAccount.privacySwitch.intValue();
        int basicConfig = jsonObject.has("basic_config") ? (int) jsonObject.getNum("basic_config", 0) : oldBasicConfig;

        String oldChannel = oldAccount == null ? "" : oldAccount.channel;
        String channel = jsonObject.has("channel") ? jsonObject.getString("channel") : oldChannel;

        int oldIdentity = oldAccount == null ? 1 : oldAccount.identity.intValue();
        int identity = jsonObject.has("identity") ? (int) jsonObject.getNum("identity", 1) : oldIdentity;

        int oldIsCoach = oldAccount == null ? 0 : oldAccount.coach.intValue();
        int isCoach = jsonObject.has("is_coach") ? (int) jsonObject.getNum("is_coach", 0) : oldIsCoach;

        int oldCanAccessLead = oldAccount == null ? 0 : oldAccount.leadWhiteList.intValue();
        int canAccessLead = jsonObject.has("can_access_lead") ? (int) jsonObject.getNum("can_access_lead", 0) : oldCanAccessLead;

        String oldAccountValue = oldAccount == null ? "" : oldAccount.accountName;
        String accountValue = jsonObject.has("account") ? jsonObject.getString("account") : oldAccountValue;

        Variables.userId = uid;
        Variables.userName = userName;
        Variables.headUrl = headUrl;
        Variables.ticket = ticket;
        Variables.webTicket = webTicket;
        Variables.uniqKey = uniqKey;
        // For third-party login these hold whatever the last account login or password change
        // left, since loginThirdParty does not set them.
        Variables.loginAccount = mInputAccount;
        Variables.password = mInputPassword;

        // The flag key is the user id plus a string resource, so each user has a separate marker;
        // this path only ever sets it to true.
        if (TextUtils.isEmpty(userCompany) || TextUtils.isEmpty(userJob)
                || TextUtils.isEmpty(hometown)) {
            SharedPrefHelper.putBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info),
                    true);
        }

        int oldVipLevel = oldAccount == null ? 0 : oldAccount.vipLevel;
        int vipLevel = jsonObject.has("vip_level") ? (int) jsonObject.getNum("vip_level") : oldVipLevel;

        long oldVipExpire = oldAccount == null ? 0 : oldAccount.vipExpireDate;
        long vipExpire = jsonObject.has("vip_expire_date") ? jsonObject.getNum("vip_expire_date") : oldVipExpire;

        String oldMlsName = oldAccount == null ? "" : oldAccount.mlsName;
        String mlsName = jsonObject.has("mls_name") ? jsonObject.getString("mls_name") : oldMlsName;

        boolean oldTriedVip = oldAccount == null ? false : oldAccount.hasTried;
        boolean triedVip = jsonObject.has("has_tried") ? jsonObject.getBool("has_tried") : oldTriedVip;

        // isDefault is passed as true, which is the mark autoLoginSync looks for when choosing the
        // account to restore.
        mAccount = new Account(uid, userName, mInputAccount, mInputPassword, headUrl, mainUrl, userCompany,
                userJob, HttpServiceConfig.sessionKey, HttpServiceConfig.requestSecret, ticket, webTicket,
                uniqKey, true, mLoginType, state, city,
                isUpgradeUser, realNameAuth, basicConfig, channel, identity, isCoach, canAccessLead, accountValue, vipLevel, vipExpire, mlsName, triedVip);
        // 保存用户信息
        CommonDbUtil.getDatabase().getAccountDao().insert(mAccount);
    }

    /**
     * Needs a loaded account, since mAccount is dereferenced at once. The row loses its default
     * mark first so autoLoginSync will not restore it, and cookies are cleared before the logout
     * request is sent.
     */
    public final void logoutSync() {
        mAccount.isDefault = false;
        CommonDbUtil.getDatabase().getAccountDao().update(mAccount);

        HttpProvider.getInstance().cookieStore.clear();

        AccountHttpService.logout(new INetResponse() {

            @Override
            public final void onValue(INetRequest request, JsonValue jsonValue) {
                if (!(jsonValue instanceof JsonObject) || HttpResponseUtil.hasErrorCode((JsonObject) jsonValue)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("logout fail").append(", ").append(jsonValue);
                }
            }
        });

        // Cleared right after sending, without waiting for the server reply, so isLogin() is false
        // from here on.
        mAccount = null;

        // Falls back to the static secretKey and an empty session key, the request state used
        // while logged out.
        HttpServiceConfig.requestSecret = HttpServiceConfig.secretKey;
        HttpServiceConfig.sessionKey = "";

        // Listeners hear of the logout synchronously on the caller's thread.
        RenrenApplication.setNeedGetLoginInfo(true);
        dispatchCallbacksOnLogout();

        // Statistics: user logout;
        RenrenApplication.updateTrackerInfo();
        RenrenApplication.updateUserProperties();
    }

    /**
     * The new password is encrypted into mInputPassword so that saveAccount writes it into the
     * refreshed account when the server answers; the request itself carries the plain old and new
     * strings.
     */
    public final void changePassword(final String oldPwd, final String newPwd, final OnChangePwdCallback callback) {
        mInputAccount = getAccount().account;
        mInputPassword = newPwd;
        mInputPassword = getEncryptPassword(mInputPassword);
        AccountHttpService.changePassword(oldPwd, newPwd, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest request, JsonObject jsonObject) {
                // The success response is handled like a login response, replacing the account,
                // keys and tickets before listeners get onAccountUpdate on the main thread.
                saveAccount(jsonObject);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.this.dispatchCallbacksOnUpdate();

                        if (callback != null) {
                            callback.onChangeSucceeded();
                        }
                    }
                });
            }

            @Override
            public final void handleResult(final INetRequest request, final JsonValue jsonValue, final boolean success) {
                super.handleResult(request, jsonValue, success);

                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final String errmsg = success ? null : HttpResponseUtil
                                .getErrorMessage((JsonObject) jsonValue);
                        if (callback != null) {
                            callback.onChangeFailed(errmsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing if already logged in. Restores the first database row marked default into
     * memory and into the global request state without contacting the server, then notifies
     * listeners with autoLogin true; if no row is marked default, nothing changes.
     */
    public final void autoLoginSync() {
        if (isLogin()) {
            return;
        }

        final List<Account> accounts = CommonDbUtil.getDatabase().getAccountDao().getAll();
        for (int i = 0; i < accounts.size(); i++) {
            Account userInfo = accounts.get(i);
            if (userInfo.isDefault) {
                mAccount = userInfo;
                Variables.userId = mAccount.userId;
                Variables.userName = mAccount.username;
                Variables.loginAccount = mAccount.account;
                Variables.password = mAccount.password;
                Variables.headUrl = mAccount.headUrl;
                HttpServiceConfig.requestSecret = mAccount.secretKey;
                HttpServiceConfig.sessionKey = mAccount.sessionKey;

                Variables.ticket = mAccount.ticket;
                Variables.webTicket = mAccount.webTicket;
                Variables.uniqKey = mAccount.uniqKey;

                // The extra-info flag is false only when company, job and at least one of state or
                // city are present; unlike saveAccount, this path can also reset it to false.
                if (!TextUtils.isEmpty(mAccount.company)
                        && !TextUtils.isEmpty(mAccount.job)
                        && (!TextUtils.isEmpty(mAccount.state) || !TextUtils.isEmpty(mAccount.city))) {
                    SharedPrefHelper.putBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info),
                            false);
                } else {
                    SharedPrefHelper.putBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info),
                            true);
                }

                dispatchCallbacksOnLogin(true);

                return;
            }
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener is called once per event.
     */
    public final void registerAccountCallback(final AccountCallback accountCallback) {
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(accountCallback)) {
                mCallbacks.add(accountCallback);
            }
        }
    }

    public final void unRegisterAccountCallback(final AccountCallback accountCallback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(accountCallback);
        }
    }

    /**
     * Delivered on the main thread by EventBus; there is no isLogin() check here, so mAccount must
     * be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onHeadImageUpdate(HeadImageUpdateEvent event) {
        mAccount.headUrl = event.headImageUrl;
        mAccount.mainUrl = event.largeHeadImageUrl;
        Variables.headUrl = mAccount.headUrl;
        CommonDbUtil.getDatabase().getAccountDao().update(mAccount);
    }

    /**
     * Ignored when logged out; otherwise copies name, avatar URLs and license id into the account,
     * saves it and notifies listeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onProfileUpdate(BaseInfoUpdateEvent event) {
        if (isLogin()) {
            mAccount.username = event.baseInfo.getUserName();
            mAccount.headUrl = event.baseInfo.getHeadUrl();
            mAccount.mainUrl = event.baseInfo.getMainUrl();
            mAccount.licenseID = event.baseInfo.getLicenseID();
            Variables.userName = mAccount.username;
            Variables.headUrl = mAccount.headUrl;
            CommonDbUtil.getDatabase().getAccountDao().update(mAccount);

            dispatchCallbacksOnUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onContactInfoUpdate(ContactInfoUpdateEvent event) {
        if (isLogin()) {
            mAccount.email = event.contactInfo.getEmail();
            CommonDbUtil.getDatabase().getAccountDao().update(mAccount);
        }
    }

    /**
     * Shared by phone and third-party login and called on the network thread. All listener calls
     * are posted to the main handler, and saveAccount runs first so listeners already see the new
     * account.
     */
    class LoginResponse extends INetResponse {

        @Override
        public final void onValue(INetRequest request, final JsonValue value) {

            // A response that is not a JSON object is reported as a failure with error code 0.
            if (!(value instanceof JsonObject)) {
                // 此处应该可以不会发生
                RenrenApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        AccountManager.this.dispatchCallbacksOnLoginFailed(0, "Invalid service data");
                    }
                });
                return;
            }

            JsonObject jo = (JsonObject) value;
            if (HttpResponseUtil.hasErrorCode(jo)) {
                final int errorCode = HttpResponseUtil.getErrorCode(jo);
                final String errorMsg = HttpResponseUtil.getErrorMessage(jo);

                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.this.dispatchCallbacksOnLoginFailed(errorCode, errorMsg);
                    }
                });
            } else {
                // 成功
                saveAccount(jo);
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.this.dispatchCallbacksOnLogin(false);
                    }
                });
            }

            // Statistics ----- START -----
            if (mFromRegister) {
                // Only logins started with fromRegister true are logged: REQUEST_CODE_20001 for an
                // error response, REQUEST_CODE_20000 otherwise. A non-object response has already
                // returned, so it is never logged.
                NetworkHttpService.logEvent(HttpResponseUtil.hasErrorCode(jo) ? Constants.REQUEST_CODE_20001 : Constants.REQUEST_CODE_20000,
                        request.getUrl(), value.toJsonString());
            }
            // Statistics ----- END -----
        }

    }

    /**
     * Returns RSA ciphertext and sets keyFlag to 1 when a key id exists and encryption gives a
     * non-empty string; if encryption throws or gives an empty string, it falls back to MD5 with
     * keyFlag 2. With a null key id the plain text is kept, and only an empty password then
     * reaches the MD5 branch. RSA.keyFlag is global, so it reflects the last password processed.
     */
    private String getEncryptPassword(String passwordString) {
        String encryptPassword = null;
        if (RSA.getKeyId() != null) {
            try {
                encryptPassword = RSA.encrypt(passwordString);
                // 1: password encrypted with RSA
                RSA.keyFlag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            encryptPassword = passwordString;
        }
        if (TextUtils.isEmpty(encryptPassword)) {
            encryptPassword = Md5.toMd5(passwordString);
            // 2: password hashed with MD5 as fallback
            RSA.keyFlag = 2;
        }

        return encryptPassword;
    }
}
