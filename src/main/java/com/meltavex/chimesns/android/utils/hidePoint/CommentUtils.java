/*
 * Builds and reports tracked events. Most reporters fill a CommonHidePointHttpService and call
 * submit, which caches the point and sends a batch once enough points have built up.
 * uploadCachedHidePoints flushes that cache on demand through reportBatchHidePoints. The key
 * builders join fields with ':' so that reportSplitPoint can split them back apart.
 * reportNotificationSwitch reports the notification state only when it has changed.
 */
package com.meltavex.chimesns.android.utils.hidePoint;

import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsItem;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentUtils {

    /**
     * The leading empty string makes + build text even when both fields are numbers. The two
     * values are appended with no separator; for example, 1 and 23 give "123".
     */
    public static String friendKey(FriendItem friendItem) {
        return "" + friendItem.dimension + friendItem.userFrom;
    }

    public static String friendKey(RecommendFriendsItem recommendFriendsItem) {
        return "" + recommendFriendsItem.getDimension() + recommendFriendsItem.getUserFrom();
    }

    public static void reportPrepared(String relatePage, String behaveObj, String label, String value) {
        String[] arrays;
        String prepare1 = "";
        // relatePage may carry prepare1 after a comma
        if (relatePage.contains(",")) {
            arrays = relatePage.split(",");
            // "network, email" becomes related page "network" with prepare1 "email", and any text
            // after a second comma is dropped. With a trailing comma, as in "network,", split
            // drops the empty tail and relatePage is sent unchanged, comma included.
            if (arrays.length > 1) {
                relatePage = arrays[0].trim();
                prepare1 = arrays[1].trim();
            }
        }
        CommonHidePointHttpService service = new CommonHidePointHttpService(new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue response) {
            }
        }).setBusiness(CommentConstants.userInvite)
                .setRelatedPage(relatePage).setBehavior(CommentConstants.invite)
                .setOperateObject(behaveObj).setPrepare1(prepare1)
                .setLabel(label);
        // There is no setter for prepare2, so it is added directly. addParam skips it when value
        // is empty, as it does an empty prepare1.
        if (service.requestBuilder != null) {
            service.addParam(service.requestBuilder, "prepare2", value);
        }
        service.submit();
    }

    public static void reportSignUp(String relatePage, String behaveObj) {
        // The current account's user id is the operate object. behaveObj goes in as the value
        // under the label way.
        new CommonHidePointHttpService(null).setBusiness(CommentConstants.signUpKey)
                .setRelatedPage(relatePage).setBehavior(CommentConstants.signUp)
                .setOperateObject("" + AccountManager.INSTANCE.getAccount().userId)
                .setLabel(CommentConstants.way).setValue(behaveObj).submit();
    }

    public static void reportNotInterest(String relatePage, long behaveObj) {
        new CommonHidePointHttpService(null).setBusiness(CommentConstants.articleNotInterest)
                .setRelatedPage(relatePage).setBehavior(CommentConstants.notInterest)
                .setOperateObject(String.valueOf(behaveObj)).submit();
    }

    /**
     * Only a string of exactly five ':'-separated parts is reported. A field containing ':' or a
     * four-field key from buildTimedKey gives another count, and the point is dropped without
     * notice. The " " placeholders arrive as single spaces, which addParam does not treat as
     * empty.
     */
    public static void reportSplitPoint(String point) {
        if (TextUtils.isEmpty(point)) {
            return;
        }
        String[] points = point.split(":");
        if (points.length == 5) {
            String relatePage = points[0];
            String operateObject = points[1];
            String label = points[2];
            String value = points[3];
            String prepare = points[4];
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.userInvite)
                    .setRelatedPage(relatePage).setBehavior(CommentConstants.invite)
                    .setOperateObject(operateObject).setLabel(label)
                    .setValue(value).setPrepare1(prepare).submit();
        }
    }

    // Joined with ':' so that reportSplitPoint can split it back into five parts.
    public static String buildFiveFieldKey(String relatePage, String behaveObj, String label, String value, String prepare) {
        // Empty fields become a single space so that split never drops a trailing empty part,
        // which would cut the count below five. behaveObj is a middle field, so an empty one still
        // keeps its slot.
        return "" + (TextUtils.isEmpty(relatePage) ? " " : relatePage)
                + ":" + behaveObj + ":" + (TextUtils.isEmpty(label) ? " " : label)
                + ":" + (TextUtils.isEmpty(value) ? " " : value)
                + ":" + (TextUtils.isEmpty(prepare) ? " " : prepare);
    }

    /**
     * Uses the same scheme with four fields. For example, page feed, object 42 and an empty label
     * and value give "feed:42: : ".
     */
    public static String buildTimedKey(String relatePage, long behaveObj, String label, String value) {
        return "" + (TextUtils.isEmpty(relatePage) ? " " : relatePage)
                + ":" + behaveObj + ":" + (TextUtils.isEmpty(label) ? " " : label)
                + ":" + (TextUtils.isEmpty(value) ? " " : value);
    }

    public static String describeFriend(FriendItem item) {
        // An empty description becomes a space. describeRecommendFriend always puts a space in
        // that middle slot.
        return item.name + "," + (TextUtils.isEmpty(item.description) ? " " : item.description) + "," + item.inviteId;
    }

    public static String describeRecommendFriend(RecommendFriendsItem item) {
        return item.getName() + ", ," + item.getInviteId();
    }

    public static void reportBatchHidePoints(INetResponse callback, String batchinfo) {
        HttpService.RequestBuilder rb = HttpService.newRequestBuilder();
        // The whole batch travels as one batchinfo string, which is the JSON array text of the
        // cached points.
        rb.apiMethod = "rss.batchCommonHidePoint";
        rb.callback = callback;
        rb.addStringParam("batchinfo", batchinfo).build().execute(false);
    }

    public static void reportNotificationSwitch() {
        boolean devicePreference = NotificationManagerCompat.from(RenrenApplication.getContext()).areNotificationsEnabled();
        // The stored value defaults to the opposite of the current setting, so with nothing stored
        // the first call always reports. The key carries the user id, so each user keeps a
        // separate state.
        boolean localPreference = SharedPrefHelper.getBoolean2(Variables.userId + "last_time_system_notification_status", !devicePreference);
        if (devicePreference == localPreference) {
            return;
        }
        // The new state is saved before the event is submitted, so the next call does not report
        // the same state again.
        SharedPrefHelper.putBoolean2(Variables.userId + "last_time_system_notification_status", devicePreference);
        new CommonHidePointHttpService(null).setBusiness(CommentConstants.notification)
                .setRelatedPage(CommentConstants.settings)
                .setBehavior(devicePreference ? CommentConstants.enabled : CommentConstants.disabled)
                .setOperateObject(CommentConstants.notificationSwitch)
                .setLabel(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())))
                .setPrepare1(Variables.deviceId).submit();
        FirebaseProvider.sendEvent("Notification", "Settings", devicePreference ? "Enabled" : "Disabled", "Notification Switch", null ,null);
    }



    public static void uploadCachedHidePoints() {
        JsonValue jsonValue = JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList);
        if (null != jsonValue) {
            JsonArray jsonArray = (JsonArray) jsonValue;
            // An empty array sends nothing. The cache is cleared only after a successful response;
            // on failure the file stays as it is and is retried on the next call.
            if (jsonArray.items.size() > 0) {
                CommentUtils.reportBatchHidePoints(new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, JsonValue response) {
                        JsonObject originJson = (JsonObject) response;
                        if (Methods.isResponseSuccessWithFlag(originJson, false)) {
                            JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.orderList, "");
                        }

                    }
                }, jsonArray.toJsonString());
            }
        }

    }


}
