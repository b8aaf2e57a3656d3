/*
 * Sends the referral API requests. Each method fills a new request builder with an API method
 * name, the caller's callback and skipSession false. It then adds its parameters, builds the
 * request and executes it at once. Every method returns void, so the outcome reaches the caller
 * only through the callback.
 */
package com.meltavex.chimesns.android.referrals;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;

/**
 * Referral相关的http请求
 */

public class ReferralsHttpService {

    /**
     * 获取可见referral列表
     *
     * @param page     分页
     * @param callback 回调
     */
    public static void loadVisibleReferrals(int page, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.visibleReferrals";
        builder.callback = callback;
        builder.skipSession = false;
        // The visible list always asks for 20 entries per page.
        builder.addLongParam("page", page)
                .addLongParam("size", 20L)
                .build().execute(false);
    }

    /**
     * 公开的referral收藏
     *
     * @param referralId referral的id
     * @param favType    收藏的类型
     * @param callback   回调
     */
    public static void loadReferralFavorites(long referralId, long favType, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.referralFavorites";
        builder.callback = callback;
        builder.skipSession = false;
        builder.addLongParam("referral_id", referralId)
                .addLongParam("page", favType)
                .build().execute(false);
    }

    public static void loadMyReferrals(long fromId, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.getMyReferrals";
        builder.callback = callback;
        builder.skipSession = false;
        // Sends fromId as from_id, together with a fixed referral_type of 1 and a size of 10.
        builder.addLongParam("referral_type", 1L)
                .addLongParam("from_id", fromId)
                .addLongParam("size", 10L)
                .build().execute(false);
    }


    /**
     * The keyword travels as the "location" parameter. pageNo and pageSize pass through unchanged,
     * as ReferralSearchFragment supplies them.
     */
    public static void searchReferrals(String keyWord, int pageNo, int pageSize, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.searchReferral";
        builder.callback = callback;
        builder.skipSession = false;
        builder.addStringParam("location", keyWord)
                .addLongParam("page", pageNo)
                .addLongParam("pageSize", pageSize)
                .build().execute(false);
    }


    /**
     * Sends a new referral, with the price range going out as price and price_max.
     */
    public static void postReferral(String description, int leadType, String location, int propertyType, long priceMin,
                                    long priceMax, int bed, String bath,
                                    int referralFee, int sourceControl, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.postReferral";
        builder.callback = callback;
        builder.skipSession = false;
        // Description, lead type, location, both price bounds and source control are always sent.
        // The remaining fields are added only when set.
        HttpService.RequestBuilder tmp = builder
                .addStringParam("description", description)
                .addLongParam("lead_type", leadType)
                .addStringParam("location", location)
                .addLongParam("price", priceMin)
                .addLongParam("price_max", priceMax)
                .addLongParam("source_control", sourceControl);
        // -1 marks an absent fee, so a fee of 0 is still sent.
        if (referralFee != -1) {
            tmp.addLongParam("referral_fee", referralFee);
        }
        // Property type goes out only when positive, so 0 or a negative value omits it.
        if (propertyType > 0) {
            tmp.addLongParam("property_type", propertyType);
        }
        // A bed count of 0 is sent; only negative values are left out.
        if (bed >= 0) {
            tmp.addLongParam("bed", bed);
        }
        // A null or empty bath string is left out.
        if (!TextUtils.isEmpty(bath)) {
            tmp.addStringParam("bath", bath);
        }
        tmp.build().execute(false);
    }

    public static void loadMyFavoriteReferrals(long page, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.myFavoriteReferrals";
        builder.callback = callback;
        builder.skipSession = false;
        // Favorites are requested 10 entries at a time.
        builder.addLongParam("page", page)
                .addLongParam("size", 10L)
                .build().execute(false);
    }

    /**
     * 删除一条referral
     */
    public static void deleteReferral(long referralId, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "status.deleteReferral";
        builder.callback = callback;
        builder.skipSession = false;
        // Sends only the referral id.
        builder.addLongParam("referral_id", referralId)
                .build().execute(false);
    }
}
