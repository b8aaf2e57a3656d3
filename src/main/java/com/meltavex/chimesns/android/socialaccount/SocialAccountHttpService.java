/*
 * Builds requests for the server's third-party account API methods through
 * HttpService.RequestBuilder. Each method sets the API method name, adds its parameters and sets
 * the callback. Most methods run the request at once with execute(false) and return nothing.
 * getThirdSwitch returns its request unexecuted, and bindAccount executes only when skipSession is
 * false, returning the request either way. Optional parameters are added only when a condition
 * holds, either through addStringParamIf and addLongParamIf or through an explicit check.
 */
package com.meltavex.chimesns.android.socialaccount;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;

public class SocialAccountHttpService {

    /**
     * 获取第三方开关
     */
    public static INetRequest getThirdSwitch(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.switch";
        // account_type is fixed to facebook here; the account never supplies it.
        HttpService.RequestBuilder paramBuilder = builder.addStringParam("account_type", "facebook");
        paramBuilder.callback = callback;
        paramBuilder.skipSession = true;
        // The request is built with skipSession set but not executed, so the caller must run it.
        return paramBuilder.build();
    }

    //绑定第三方账号
    public static INetRequest bindAccount(SocialAccount account, boolean skipSession, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.bindAccount";
        builder.callback = callback;
        builder.skipSession = skipSession;
        // tokenSecret is sent as an empty string when it is null or empty, so that parameter is
        // always present. The other strings are passed as they are.
        HttpService.RequestBuilder paramBuilder = builder
                .addStringParam("account_type", SocialAccountType.toTypeName(account.accountType))
                .addStringParam("account_id", account.accountId)
                .addStringParam("account_name", account.accountName)
                .addStringParam("account_url", account.accountImgUrl)
                .addStringParam("token", account.token)
                .addStringParam("token_secret", TextUtils.isEmpty(account.tokenSecret) ? "" : account.tokenSecret)
                .addLongParam("expire_time", account.expireTime);

        // Only for account type 4 is parent_id sent, and only when the account has a non-empty
        // parentId.
        if (account.accountType == 4) {
            if (!TextUtils.isEmpty(account.parentId)) {
                paramBuilder.addStringParam("parent_id", account.parentId);
            }
        }

        INetRequest request = paramBuilder.build();
        // When skipSession is false the request runs here. When it is true the request is returned
        // unexecuted and the caller must execute it.
        if (!skipSession) {
            request.execute(false);
        }
        return request;
    }

    /**
     * Sends the account id, posting frequency and time zone, then runs the request at once; the
     * result reaches the caller only through the callback.
     */
    public static void enableAutoPost(NetCallback callback, long accountId, int freq, String timeZone) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.enableAccountAutoPost";
        HttpService.RequestBuilder paramBuilder = builder
                .addLongParam("account_id", accountId)
                .addLongParam("auto_post_freq", freq)
                .addStringParam("time_zone", timeZone);
        paramBuilder.callback = callback;
        paramBuilder.build().execute(false);
    }


    /**
     * 得到绑定的第三方账号列表
     */
    public static void getAccount(NetCallback callback, boolean filterParent) {
        INetRequest request;
        // With filterParent set, account_type 4 is added to the request; otherwise no parameters
        // are added here.
        if (filterParent) {
            HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
            builder.apiMethod = "third.getAccount";
            builder.callback = callback;
            request = builder.addLongParam("account_type", 4L).build();
        } else {
            HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
            builder.apiMethod = "third.getAccount";
            builder.callback = callback;
            request = builder.build();

        }
        request.execute(false);
    }

    /**
     * 更新第三方账号token
     */
    public static void setAccountToken(SocialAccount account, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.setAccountToken";
        builder.callback = callback;
        // token_secret is sent only for account type 2, and is_expire, always 1, only when the
        // account is flagged expired; otherwise both are omitted.
        builder.addLongParam("account_type", account.accountType)
                .addStringParam("account_id", account.accountId)
                .addStringParam("token", account.token)
                .addStringParamIf("token_secret", account.tokenSecret, account.accountType == 2)
                .addLongParamIf("is_expire", 1L, account.isExpired)
                .build().execute(false);
    }

    /**
     * 上报帖子发送记录
     */
    public static void addPosted(SocialAccount account, String feedId, int feedType, String data, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.addPosted";
        // data is left out entirely when it is null or empty, rather than sent blank.
        HttpService.RequestBuilder paramBuilder = builder
                .addStringParam("feed_id", feedId)
                .addLongParam("feed_type", feedType)
                .addStringParam("account_id", account.accountId)
                .addStringParam("account_type", SocialAccountType.toTypeName(account.accountType))
                .addStringParamIf("data", data, !TextUtils.isEmpty(data));
        paramBuilder.callback = callback;
        paramBuilder.build().execute(false);
    }

    /**
     * 取消绑定第三方帐号
     */
    public static void unBindAccount(SocialAccount account, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.unBindAccount";
        builder.callback = callback;
        // Identifies the account by its id field, not by accountId, under the parameter name t_id.
        builder.addLongParam("t_id", account.id).build().execute(false);
    }
}
