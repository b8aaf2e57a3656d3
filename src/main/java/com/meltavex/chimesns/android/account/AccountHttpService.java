/*
 * Builds and sends the account API calls: login and logout, registration by phone or third party,
 * verification codes, mail settings, push tokens, client config, and user and list lookups. Each
 * public method gets a request builder from HttpService, sets the api method name, a callback and
 * parameters, then builds and executes the request with false. Most methods pass the caller's
 * callback through. fetchLoginInfo uses its own two response classes instead, which write server
 * values into the account held by AccountManager.INSTANCE and save it through the account DAO. The
 * class holds no fields.
 */
package com.meltavex.chimesns.android.account;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.database.common.CommonDbUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.entity.ContactInfoEntity;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

public class AccountHttpService {

    /**
     * 获取当前登录用户信息
     */
    public static void fetchLoginInfo() {
        // Sends two separate requests: the login info call and a profile lookup for the current
        // user with type 1048576. Each response updates different fields of the same account and
        // saves it on its own, so neither waits for the other.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.getLoginInfo";
        // session_key is read from HttpServiceConfig when this runs, so a key stored there later
        // is not sent with this request.
        HttpService.RequestBuilder paramBuilder = builder.addStringParam("session_key", HttpServiceConfig.sessionKey);
        paramBuilder.callback = new LoginInfoResponse();
        // The callback is set on the builder that addStringParam returned, which is then built and
        // executed.
        paramBuilder.build()
                .execute(false);

        ProfileHttpService.getProfileInfoByType(AccountUtil.getCurrentUserId(), 1048576L, new ProfileInfoResponse());
    }

    /**
     * Copies the login info response onto the in-memory account and saves it. Nothing happens when
     * the response is not a success or no account is loaded.
     */
    private static class LoginInfoResponse extends INetResponse {
        /**
         * Assumes the response value is a JsonObject; the cast is not checked first.
         */
        @Override
        public void onValue(INetRequest r, JsonValue v) {
            JsonObject jsonObject = (JsonObject) v;
            if (Methods.isResponseSuccess(jsonObject)) {
                Account account = AccountManager.INSTANCE.getAccount();
                // Captures the previous real-name state before the fields are overwritten,
                // treating no account or a null value as 0, so the broadcast below fires only on a
                // real change. For example, stored null and server 0 compare 0 with 0 and send
                // nothing, while stored 0 and server 1 send it.
                int oldRealNameState = account != null && account.realNameVerify != null ? account.realNameVerify : 0;
                if (account != null) {
                    // These values replace the stored fields without any check, including the
                    // session key, secret key and tickets.
                    account.userId = jsonObject.getNum("uid");
                    account.username = jsonObject.getString("user_name");
                    account.headUrl = jsonObject.getString("head_url");
                    account.mainUrl = jsonObject.getString("main_url");
                    account.company = jsonObject.getString("user_company");
                    account.job = jsonObject.getString("user_job");
                    account.sessionKey = jsonObject.getString("session_key");
                    account.secretKey = jsonObject.getString("secret_key");
                    account.ticket = jsonObject.getString("ticket");
                    account.webTicket = jsonObject.getString("web_ticket");
                    account.uniqKey = jsonObject.getString("uniq_key");
                    String cityStateCity = jsonObject.getString("state_city");
                    if (!TextUtils.isEmpty(cityStateCity)) {
                        // Reads "state, city" split at ", ". For example, "A, B" gives state "A"
                        // and city "B", and any further parts are dropped; "A" alone gives an
                        // empty city. An empty value keeps the previous state and city.
                        String[] stateCity = cityStateCity.split(", ");
                        account.state = stateCity[0];
                        account.city = stateCity.length > 1 ? stateCity[1] : "";
                    }
                    // The long values returned by optNum are narrowed to int by the cast.
                    account.upgradeUser = (int) jsonObject.optNum("is_upgrade_user", 0l);
                    account.realNameVerify = (int) jsonObject.optNum("real_name_state", 0l);

                    //判断是否要补全资料
                    if (TextUtils.isEmpty(account.company)
                            || TextUtils.isEmpty(account.job)
                            || TextUtils.isEmpty(cityStateCity)) {
                        // The flag key joins Variables.userId with the need_additional_info
                        // string, so each user id gets its own flag. It is set true when company,
                        // job or the raw state_city text is empty, and false otherwise.
                        SharedPrefHelper.putBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info), true);
                    } else {
                        SharedPrefHelper.putBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info), false);
                    }

                    account.privacySwitch = (int) jsonObject.optNum("basic_config", 0l);

                    account.coach = (int) jsonObject.optNum("is_coach", 0l);
                    // channel is replaced only when the response has a non-empty value that
                    // differs from the stored one, so an empty channel keeps the old value.
                    if (!TextUtils.isEmpty(jsonObject.getString("channel"))
                            && !jsonObject.getString("channel").equals(account.channel)) {
                        account.channel = jsonObject.getString("channel");
                    }

                    // identity is the only field here that gets 1 rather than 0 as its optNum
                    // default.
                    account.identity = (int) jsonObject.optNum("identity", 1l);

                    account.leadWhiteList = (int) jsonObject.optNum("can_access_lead", 0l);
                    account.accountName = jsonObject.getString("account");

                    // Unlike the optNum reads above, vip_level, vip_expire_date and has_tried are
                    // read with getNum and getBool and given no default.
                    account.vipLevel = (int) jsonObject.getNum("vip_level");
                    account.vipExpireDate = jsonObject.getNum("vip_expire_date");
                    account.mlsName = jsonObject.getString("mls_name");
                    account.hasTried = jsonObject.getBool("has_tried");
                    // Tracker info and user properties are refreshed after every field is set and
                    // before the account is saved.
                    RenrenApplication.updateTrackerInfo();
                    RenrenApplication.updateUserProperties();
                    // Saves the changed account through the account DAO.
                    CommonDbUtil.getDatabase().getAccountDao().update(account);
                    // The update_real_name_verify broadcast is sent only after the account has
                    // been saved, and only if the real-name state changed.
                    if (oldRealNameState != account.realNameVerify) {
                        RenrenApplication.getContext().sendBroadcast(new Intent("update_real_name_verify"));
                    }
                }
            }
        }
    }

    /**
     * Reads contact_info from the profile response, copies its email and license id onto the
     * current account and saves it. A failed response, a null contact_info or no loaded account
     * leaves everything unchanged.
     */
    private static class ProfileInfoResponse extends INetResponse {
        @Override
        public void onValue(INetRequest r, JsonValue v) {
            JsonObject jsonObject = (JsonObject) v;
            if (Methods.isResponseSuccess(jsonObject)) {
                JsonObject contacInfoJsonObject = jsonObject.getJsonObject("contact_info");
                Account account = AccountManager.INSTANCE.getAccount();
                // Both checks are needed: without an account there is nothing to update, and
                // without contact_info there is nothing to parse.
                if (contacInfoJsonObject != null && account != null) {
                    // Gson maps contact_info onto ContactInfoEntity. Its licenseid field is copied
                    // to account.licenseID.
                    ContactInfoEntity parsedArray = new Gson().fromJson(contacInfoJsonObject.toJsonString(), ContactInfoEntity.class);

                    account.email = parsedArray.email;
                    account.licenseID = parsedArray.licenseid;
                    // Saved through the same DAO as the login info result, so whichever response
                    // arrives last writes the account last.
                    CommonDbUtil.getDatabase().getAccountDao().update(account);
                }
            }
        }
    }

    /**
     * Sends a mail setting update of type 1 with noSend set to the given value. No callback is
     * set, so the caller is not told the result.
     */
    public static void updateMailNoSend(int statue) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.updateMailConfig";
        HttpService.RequestBuilder paramBuilder = builder.addLongParam("type", 1l)
                .addLongParam("noSend", statue);
        paramBuilder.callback = null;
        paramBuilder.build()
                .execute(false);
    }

    /**
     * Sends a user search with the given type and one parameter chosen by the caller: key gives
     * the parameter's name and value its content.
     */
    public static void searchUser(int searchType, String key, String value, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.searchInfo";
        builder.callback = callback;
        builder.addLongParam("type", searchType)
                .addStringParam(key, value)
                .build()
                .execute(false);
    }

    /**
     * Only the callback is set; no parameters are added here.
     */
    public static void getMailConfig(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.getMailConfig";
        builder.callback = callback;
        builder.build()
                .execute(false);
    }

    /**
     * Registers a push token. The login state picks both the api method and the parameter name:
     * logged in, it calls push.addToken with pusher 21; logged out, it calls push.addTokenNoReg
     * with pusherId 21. manufacturers_type is 23 in both cases.
     */
    public static void addPushToken(String token, INetResponse callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = AccountManager.INSTANCE.isLogin() ? "push.addToken" : "push.addTokenNoReg";
        builder.callback = callback;
        HttpService.RequestBuilder paramBuilder = builder.addStringParam("token", token)
                .addLongParam("manufacturers_type", 23L)
                .addLongParamIf("pusher", 21L, AccountManager.INSTANCE.isLogin())
                .addLongParamIf("pusherId", 21L, !AccountManager.INSTANCE.isLogin());
        // skipClientInfo is set only on this request among those in this class.
        paramBuilder.skipClientInfo = true;
        paramBuilder.build()
                .execute(false);
    }

    /**
     * The phone number goes under the key mobile, the same key that registration and
     * validateVerifyCode use.
     */
    public static void getVerifyCode(String phoneNum, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "register.getVerifyCode";
        builder.callback = callback;
        builder.addStringParam("mobile", phoneNum)
                .build()
                .execute(false);
    }

    /**
     * group and key are both added unconditionally.
     */
    public static void getClientConfig(String group, String key, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.config";
        builder.callback = callback;
        builder.addStringParam("group", group)
                .addStringParam("key", key)
                .build()
                .execute(false);
    }

    /**
     * rkey is added only when uniqueKey is non-null, so an empty string is still sent. The
     * verification code goes under the key password, and the device id goes as uniq_id.
     */
    public static void login(String phone, String vertifyCode, String uniqueKey, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.login";
        builder.callback = callback;
        builder.addStringParamIf("rkey", uniqueKey, uniqueKey != null)
                .addStringParam("user", phone)
                .addStringParam("password", vertifyCode)
                .addStringParam("uniq_id", Variables.deviceId)
                .build()
                .execute(false);
    }

    /**
     * Unlike login, rkey is added unconditionally here, along with the reason text. No device id
     * is sent.
     */
    public static void closeAccount(String phone, String vertifyCode, String uniqueKey, String reason, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.closeAccount";
        builder.callback = callback;
        builder.addStringParam("user", phone)
                .addStringParam("password", vertifyCode)
                .addStringParam("rkey", uniqueKey)
                .addStringParam("reason", reason)
                .build()
                .execute(false);
    }

    /**
     * companyId, regionId and licenseId are sent only when non-empty, while company, position and
     * city are always added.
     */
    public static void fillCityInfo(String company, String companyId, String position, String city, String regionId, String licenseId, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.fillCityInfo";
        builder.callback = callback;
        builder.addStringParam("company", company)
                .addStringParamIf("companyId", companyId, !TextUtils.isEmpty(companyId))
                .addStringParam("position", position)
                .addStringParam("city", city)
                .addStringParamIf("regionId", regionId, !TextUtils.isEmpty(regionId))
                .addStringParamIf("licenseId", licenseId, !TextUtils.isEmpty(licenseId))
                .build()
                .execute(false);
    }

    /**
     * companyId and state must not be null, because equals is called on them while the parameters
     * are built.
     */
    public static void registerByMobile(String phone, String password, String vertifyCode,
                                        String firstName, String lastName, String email, String company,
                                        String city, String state, String position, String licenseId,
                                        String companyId, String mlsOrgId, String mlsAgentKey, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "register.byMobile";
        builder.callback = callback;
        // work_place_id is left out when companyId is "0", and regionId when state is "0". The
        // city argument goes under the key state and the state argument under regionId. mls_org_id
        // and mls_agent_key are sent only when non-empty, and the device id goes as uniq_id.
        builder.addStringParam("firstName", firstName)
                .addStringParam("lastName", lastName)
                .addStringParam("mobile", phone)
                .addStringParam("password", password)
                .addStringParam("verify_code", vertifyCode)
                .addStringParam("email", email)
                .addStringParam("work_place_name", company)
                .addStringParamIf("work_place_id", companyId, !companyId.equals("0"))
                .addStringParam("state", city)
                .addStringParamIf("regionId", state, !state.equals("0"))
                .addStringParam("jobId", position)
                .addStringParam("licenseId", licenseId)
                .addStringParamIf("mls_org_id", mlsOrgId, !TextUtils.isEmpty(mlsOrgId))
                .addStringParamIf("mls_agent_key", mlsAgentKey, !TextUtils.isEmpty(mlsAgentKey))
                .addStringParam("uniq_id", Variables.deviceId)
                .build()
                .execute(false);
    }

    /**
     * Uses the same parameter mapping as registerByMobile, with the same non-null rule for
     * companyId and state. It adds the head url and the third-party user, type and token, and
     * sends no password.
     */
    public static void registerByThirdParty(String vertifyCode, String email, String firstName,
                                            String lastName, String city, String state,
                                            String position, String licenseId, String phone,
                                            String headUrl, String thirdId, String thirdType,
                                            String thirdKey, String company, String companyId,
                                            String mlsOrgId, String mlsAgentKey, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "register.byThirdParty";
        builder.callback = callback;
        builder.addStringParam("firstName", firstName)
                .addStringParam("lastName", lastName)
                .addStringParam("mobile", phone)
                .addStringParam("verify_code", vertifyCode)
                .addStringParam("email", email)
                .addStringParam("work_place_name", company)
                .addStringParamIf("work_place_id", companyId, !companyId.equals("0"))
                .addStringParam("state", city)
                .addStringParamIf("regionId", state, !state.equals("0"))
                .addStringParam("jobId", position)
                .addStringParam("licenseId", licenseId)
                .addStringParam("head_url", headUrl)
                .addStringParam("third_user", thirdId)
                .addStringParam("third_type", thirdType)
                .addStringParam("third_token", thirdKey)
                .addStringParamIf("mls_org_id", mlsOrgId, !TextUtils.isEmpty(mlsOrgId))
                .addStringParamIf("mls_agent_key", mlsAgentKey, !TextUtils.isEmpty(mlsAgentKey))
                .addStringParam("uniq_id", Variables.deviceId)
                .build()
                .execute(false);
    }

    /**
     * Takes no parameters and no callback from the caller, so the caller cannot see the result.
     */
    public static void getStartTimes() {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.getStartTimes";
        builder.callback = new INetResponse() {
            @Override
            public void onValue(INetRequest r, JsonValue v) {
                // the response is not used
            }
        };
        builder.build()
                .execute(false);
    }

    /**
     * Sends the same request as updateMailNoSend, but with type 2 and a noReceive parameter, and
     * likewise without a callback.
     */
    public static void updateMailNoReceive(int statue) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.updateMailConfig";
        HttpService.RequestBuilder paramBuilder = builder.addLongParam("type", 2l)
                .addLongParam("noReceive", statue);
        paramBuilder.callback = null;
        paramBuilder.build()
                .execute(false);
    }
    /**
     * 退出登录
     */
    public static void logout(NetCallback callback) {
        // push_type is fixed at 21, the same value that addPushToken sends as pusher or pusherId.
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.logout";
        builder.callback = callback;
        builder.addLongParam("push_type", 21L)
                .build()
                .execute(false);
    }

    /**
     * vc_flag is always sent as 0 and need_login_info as 1; only the two passwords vary.
     */
    public static void changePassword(String oldPassword, String newPassword, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();

        builder.apiMethod = "user.changePassword";
        builder.callback = callback;
        builder.addStringParam("old_password", oldPassword)
                .addStringParam("new_password", newPassword)
                .addLongParam("vc_flag", 0l)
                .addLongParam("need_login_info", 1l)
                .build()
                .execute(false);
    }

    /**
     * Unlike login, this sends no rkey; the device id still goes as uniq_id.
     */
    public static void loginByThirdParty(String thirdUserId, String thirdType, String thirdToken, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.loginByThirdParty";
        builder.callback = callback;
        builder.addStringParam("third_user", thirdUserId)
                .addStringParam("third_type", thirdType)
                .addStringParam("third_token", thirdToken)
                .addStringParam("uniq_id", Variables.deviceId)
                .build()
                .execute(false);
    }

    /**
     * Only the callback is set; the request carries no parameters.
     */
    public static void getMlsList(NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.getMLSList";
        builder.callback = callback;
        builder.build()
                .execute(false);
    }

    /**
     * Sends only the mobile number and the code; no device id is added.
     */
    public static void validateVerifyCode(String mobilePhone, String verifyCode, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "register.validateVerifyCode";
        builder.callback = callback;
        builder.addStringParam("mobile",mobilePhone)
                .addStringParam("nexmo_verify_code",verifyCode)
                .build()
                .execute(false);
    }

    /**
     * Only the callback is set; the request carries no parameters.
     */
    public static void getSiteDetailOfUser(NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "site.getSiteDetailOfUser";
        builder.callback = callback;
        builder.build()
                .execute(false);
    }

    /**
     * name goes as user_name and mslId as org_id, both added unconditionally.
     */
    public static void getMlsAgentByName(String name, String mslId, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "client.getMlsAgentByName";
        builder.callback = callback;
        builder.addStringParam("user_name", name)
                .addStringParam("org_id", mslId)
                .build()
                .execute(false);
    }
}
