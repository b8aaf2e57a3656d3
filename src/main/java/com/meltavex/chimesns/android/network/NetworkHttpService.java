/*
 * Builds HttpService requests for friend recommendations, invites, referrals, give-away courses
 * and event logging. Each method takes a fresh builder, sets apiMethod, adds its parameters and a
 * callback, then calls build. Most methods run the request at once with execute(false) and return
 * it so the caller can hold on to it; several return void. saveGiveAwayCourses never runs its
 * request, and recommendAndInviteByContact and postInvites skip running it when their boolean flag
 * is true; those three are the only methods that can set skipSession to true, leaving execution to
 * the caller. Some methods set skipSession to false, and some leave it at whatever the builder
 * starts with.
 */
package com.meltavex.chimesns.android.network;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;

public class NetworkHttpService {
    /**
     * page and count are sent as page and page_size. skipInstallReferrers both sets skipSession
     * and decides whether to run, so true returns a built request that has not been sent.
     */
    public static INetRequest recommendAndInviteByContact(int page, int count,
                                                          int contactFlag, NetCallback callback, boolean skipInstallReferrers) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.recommendAndInvite";
        // The add methods return the builder, so their chained result is assigned back.
        requestBuilder = requestBuilder.addLongParam("page", page).addLongParam("page_size", count)
                .addLongParam("contact_flag", contactFlag);
        requestBuilder.callback = callback;
        requestBuilder.skipSession = skipInstallReferrers;
        INetRequest request = requestBuilder.build();
        if (!skipInstallReferrers) {
            request.execute(false);
        }
        return request;
    }

    public static INetRequest listInnerRecommendAndInvites(int page,
                                                           int contactFlag, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.innerRecommendAndInvite";
        // Unlike the contact variant, page_size is fixed at 20 here.
        requestBuilder = requestBuilder.addLongParam("page", page).addLongParam("page_size", 20)
                .addLongParam("contact_flag", contactFlag);
        requestBuilder.callback = callback;
        requestBuilder.skipSession = false;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    public static INetRequest listWapAndWebFriends(int contactFlag, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.wapAndWeb";
        // Always asks for the first page of 50 entries; there is no paging.
        requestBuilder = requestBuilder.addLongParam("page", 1).addLongParam("page_size", 50)
                .addLongParam("contact_flag", contactFlag);
        requestBuilder.callback = callback;
        requestBuilder.skipSession = false;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    /**
     * Sends an event report with no callback, so no result or error reaches the caller.
     */
    public static INetRequest logEvent(int eventType,
                                       String exceptionType, String stackInfo) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "phoneclient.eventLog";
        requestBuilder = requestBuilder.addLongParam("event_type", eventType)
                .addStringParam("exception_type", exceptionType)
                .addStringParam("stack_info", stackInfo);
        requestBuilder.callback = null;
        requestBuilder.skipSession = false;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    public static INetRequest getRecommendReferrals(long id,
                                                    int size, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "status.recommendReferrals";
        // The id argument goes out under the key from_id.
        requestBuilder = requestBuilder.addLongParam("from_id", id)
                .addLongParam("size", size);
        // skipSession is not set here and keeps whatever newRequestBuilder gives it.
        requestBuilder.callback = callback;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    public static INetRequest registerRecommendAndInvite(NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "register.recommendAndInvite";
        requestBuilder.callback = callback;
        requestBuilder.skipSession = false;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    public static INetRequest listGiveAwayCourses(NetCallback callback, int courseId) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "academy.listGiveAwayCourses";
        // The courseId argument is sent under the key type.
        requestBuilder = requestBuilder.addLongParam("type", courseId);
        requestBuilder.callback = callback;
        requestBuilder.skipSession = false;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    /**
     * skipSession is never set here; postType is sent under the key post_Type, exactly as spelled.
     */
    public static INetRequest getInvites(NetCallback call, int postType, int page, int count) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.getInvites";
        builder.callback = call;
        INetRequest request = builder.addLongParam("page", page)
                .addLongParam("page_size", count)
                .addLongParam("post_Type", postType)
                .build();
        request.execute(false);
        return request;
    }

    /**
     * userName is sent as from_type and circleId as ugc_id. When isCache is true the request is
     * built with skipSession true and returned unsent.
     */
    public static INetRequest postInvites(String userIdList, String userName, long circleId,
                                          NetCallback callback, boolean isCache) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.postInvites";
        requestBuilder = requestBuilder.addStringParam("inviteIds", userIdList)
                .addStringParam("from_type", userName)
                .addLongParam("ugc_id", circleId);
        requestBuilder.callback = callback;
        requestBuilder.skipSession = isCache;
        INetRequest request = requestBuilder.build();

        if (!isCache) {
            request.execute(false);
        }
        return request;
    }

    /**
     * Returns nothing, so the result reaches the caller only through call.
     */
    public static void deleteInvite(long id, NetCallback call) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.deleteInvite";
        builder.callback = call;
        INetRequest request = builder.addLongParam("invite_id", id).build();
        request.execute(false);
    }

    // source_type is only sent when type is not -1, search_word only when keyword is not empty
    public static void postInvite(long id, String userName, int type, String keyword,
                                  NetCallback call) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.postInvite";
        builder.callback = call;
        INetRequest request = builder.addLongParam("invite_id", id)
                .addStringParam("from_type", userName)
                .addLongParam("ugc_id", 0)
                .addLongParamIf("source_type", type, type != -1)
                .addStringParamIf("search_word", keyword, !TextUtils.isEmpty(keyword))
                .build();
        request.execute(false);
    }

    public static void postInviteWithDefaults(long id, String userName, NetCallback call) {
        // The request carries only invite_id, from_type and ugc_id 0.
        postInvite(id, userName, -1, null, call);
    }

    public static INetRequest academyFreeForInvites(NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.academyFreeForInvites";
        requestBuilder.callback = callback;
        requestBuilder.skipSession = false;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    /**
     * Always returns an unsent request with skipSession true; nothing is sent until the caller
     * executes it.
     */
    public static INetRequest saveGiveAwayCourses(int courseId, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "academy.saveGiveAwayCourses";
        requestBuilder = requestBuilder.addLongParam("type", courseId);
        requestBuilder.callback = callback;
        requestBuilder.skipSession = true;
        return requestBuilder.build();
    }

    /**
     * The referral methods below share one shape: a single referral_id parameter, skipSession left
     * at the builder's default and immediate execution.
     */
    public static INetRequest hideReferral(long referralId, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "status.hideReferral";
        requestBuilder = requestBuilder.addLongParam("referral_id", referralId);
        requestBuilder.callback = callback;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;

    }

    public static INetRequest getReferralDetails(long referralId, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "status.referralDetails";
        requestBuilder = requestBuilder.addLongParam("referral_id", referralId);
        requestBuilder.callback = callback;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    /**
     * Sends no parameters and returns nothing, so the request cannot be kept or reused by the
     * caller.
     */
    public static void searchRecommend(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.searchRecommend";
        builder.callback = callback;
        INetRequest request = builder.build();
        request.execute(false);
    }

    public static INetRequest favoriteReferral(long referralId, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "status.favoriteReferral";
        requestBuilder = requestBuilder.addLongParam("referral_id", referralId);
        requestBuilder.callback = callback;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }

    public static INetRequest unfavoriteReferral(long referralId, NetCallback callback) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "status.unfavoriteReferral";
        requestBuilder = requestBuilder.addLongParam("referral_id", referralId);
        requestBuilder.callback = callback;
        INetRequest request = requestBuilder.build();
        request.execute(false);
        return request;
    }
}
