/*
 * Static helpers that each build one HttpService request for a "third." API method, attach the
 * caller's NetCallback and execute it, so results arrive only through that callback. The paged
 * calls send the caller's page number with a fixed page_size of 20. Several public methods are
 * thin wrappers that fix one argument of another request: clearScheduleTime sends a zero schedule
 * time, and the two delete methods share one private request.
 */
package com.meltavex.chimesns.android.feed;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;

public class ThridFeedHttpService {

    public static void getUnpublishedList(int pageNo, String accountId, int snsFlag, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.getUnpublishList";
        builder.callback = callback;
        builder.skipSession = false;
        builder = builder.addLongParam("page", pageNo)
                .addLongParam("page_size", 20L)
                .addLongParam("sns_flag", snsFlag);
        // The accounts filter is sent only when accountId is non-empty; null or an empty string
        // leaves it out of the request.
        if (!TextUtils.isEmpty(accountId)){
            builder.addStringParam("accounts", accountId);
        }

        builder.build().execute(false);
    }

    /**
     * Shared by deleteUnpublished, which sends t_status 0, and deleteAndArchive, which sends 1.
     */
    private static void deletePost(long thirdpartyId, int status, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.deletePost";
        builder.callback = callback;
        builder.addLongParam("t_id", thirdpartyId)
                .addLongParam("t_status", status)
                .build().execute(false);

    }

    //取消定时发布 或 修改定时发布
    public static void editScheduleTime(long thirdpartyId, long milliseconds, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.editScheduleTime";
        builder.callback = callback;
        builder.skipSession = false;
        builder.addLongParam("t_id", thirdpartyId)
                .addLongParam("schedule_time", milliseconds)
                .build().execute(false);
    }

    public static void clearScheduleTime(long thirdpartyId, NetCallback callback){
        // Reuses editScheduleTime with a schedule time of 0.
        editScheduleTime(thirdpartyId, 0L, callback);
    }

    public static void deleteUnpublished(long thirdpartyId, NetCallback callback){
        deletePost(thirdpartyId, 0, callback);
    }

    public static void deleteAndArchive(long thirdpartyId, NetCallback callback){
        deletePost(thirdpartyId, 1, callback);
    }

    //获取第三方渠道的发布内容
    public static void getPosted(SocialAccount socialAccount, int pageNo, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "third.getPosted";
        builder.callback = callback;
        // account_type is sent as the value SocialAccountType.toRequestValue gives for the
        // account's type, not the raw field.
        builder.addStringParam("account_id", socialAccount.accountId)
                .addLongParam("account_type", SocialAccountType.toRequestValue(socialAccount.accountType))
                .addLongParam("page", pageNo)
                .addLongParam("page_size", 20L)
                .build().execute(false);

    }

    public static void cancelSchedule(long movementId, NetCallback callback){
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        // Unlike clearScheduleTime, this calls the editScheduleStatus method and sends a fixed
        // status of -1, with the id passed under the key t_id.
        builder.apiMethod = "third.editScheduleStatus";
        builder.callback = callback;
        builder.skipSession = false;
        builder.addLongParam("t_id",  movementId)
                .addLongParam("status", -1L)
                .build().execute(false);

    }


}
