/*
 * Builds calls to friends, news, user and rss API methods through HttpService's request builder.
 * Each method sets the API method name and callback, sometimes skipSession, adds parameters and
 * builds the request. areFriendsRequest, getFriendsRequest and getBySpecificIdRequest only build
 * and return. The methods taking a skipSession argument send at once when it is false, and
 * otherwise return the request unsent. denyFriendRequest, searchRAndIRequest and every void method
 * always send immediately. No state is kept between calls.
 */
package com.meltavex.chimesns.android.friends;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * 好友相关功能的http service
 */
public class FriendHttpService {
    /**
     * @return 判断是否是好友 （单个）
     */
    public static INetRequest areFriendsRequest(long sourceId, long targetId,
            final INetResponse response) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.areFriends";
        requestBuilder.callback = response;
        // skipSession is fixed to true, and the request is returned unexecuted, so the caller must
        // send it.
        requestBuilder.skipSession = true;

        // Both ids go as long parameters. areFriends below sends the same pair as strings and
        // executes at once.
        return requestBuilder.addLongParam("user_id_list_1", sourceId)
                .addLongParam("user_id_list_2", targetId).build();
    }

    /**
     * @return 获取好友线数据
     */
    public static INetRequest getFriendsRequest(long userId, GsonResponse response) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.getFriends";
        requestBuilder.callback = response;
        requestBuilder.skipSession = true;

        // This fetches only the first 4 friends. userId is added only when nonzero, so 0 sends the
        // request without it.
        return requestBuilder.addLongParam("page", 1).addLongParam("page_size", 4)
                .addLongParam("hasNetwork", 1).addLongParam("hasGroup", 1)
                .addLongParam("hasGender", 1).addLongParam("hasIsFriend", 1)
                .addLongParam("head_url_switch", 2)
                .addLongParamIf("userId", userId, userId != 0)
                .addStringParam("misc", getClientId())

                .build();
    }

    private static String getClientId() {
        // The client info string is interned, so equal results share one String instance.
        return Methods.getClientInfo(RenrenApplication.getContext()).intern();
    }

    /**
     * @return 反申请好友
     */
    public static INetRequest denyFriendRequest(long userId, INetResponse response) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.deny";
        requestBuilder.callback = response;
        requestBuilder.skipSession = false;
        INetRequest req = requestBuilder.addLongParam("user_id", userId).build();

        // Unlike the plain builders, this sends immediately and still returns the request.
        req.execute(false);

        return req;
    }

    /**
     * @return 获取所有的好友
     */
    public static INetRequest getAllFriendsRequest(long userId, INetResponse response,
            boolean skipSession) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.getFriends";
        requestBuilder.callback = response;
        requestBuilder.skipSession = skipSession;

        // This asks for up to 7000 friends on page 1 in a single response, with the same flags as
        // getFriendsRequest.
        INetRequest req = requestBuilder.addLongParam("page", 1).addLongParam("page_size", 7000)
                .addLongParam("hasNetwork", 1).addLongParam("hasGroup", 1)
                .addLongParam("hasGender", 1).addLongParam("hasIsFriend", 1)
                .addLongParam("head_url_switch", 2)
                .addLongParamIf("userId", userId, userId != 0)
                .addStringParam("misc", getClientId()).build();

        // With skipSession true, the request is only built and returned, and the caller must
        // execute it. With false, it is sent now.
        if (!skipSession) {
            req.execute(false);
        }

        return req;
    }

    /**
     * @return 获取新的feed
     */
    public static INetRequest newsListRequest(INetResponse response, String typeList,
            final int newsListType, long maxNid, long newStartTime, boolean skipSession) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "news.newsList";
        requestBuilder.callback = response;
        requestBuilder.skipSession = skipSession;

        // start_nid is clamped at 0, so a maxNid of -5 sends 0. start_time is added only when it
        // is positive.
        INetRequest req = requestBuilder.addLongParam("type", newsListType)
                .addLongParam("need_vip_info", 1).addStringParam("sub_types", typeList)
                .addLongParam("page_size", 500).addLongParam("need_source", 1)
                .addLongParam("need_large_head_url", 1).addLongParam("start_nid", maxNid <= 0 ? 0
                        : maxNid).addLongParam("nfw", 1).addLongParamIf("start_time", newStartTime,
                        newStartTime > 0).build();

        if (!skipSession) {
            req.execute(false);
        }

        return req;
    }

    public static INetRequest newsList2Request(NetCallback response, String types, long maxNid,
            boolean pullByLoadMore, int pageSize, boolean skipSession) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "news.newsList2";
        requestBuilder.callback = response;
        requestBuilder.skipSession = skipSession;
        // Here start_nid has a floor of 1: a maxNid of 0 sends 1, and 42 sends 42. load_more is 1
        // for load-more pulls and 0 otherwise.
        INetRequest req =
                requestBuilder.addStringParam("types", types).addLongParam("need_vip_info", 1)
                        .addLongParam("page_size", pageSize)
                        .addLongParam("load_more", pullByLoadMore ? 1 : 0)
                        .addLongParam("need_source", 1).addLongParam("need_large_head_url", 1)
                        .addLongParam("start_nid", maxNid <= 1 ? 1 : maxNid).addLongParam("nfw", 1)
                        .build();
        if (!skipSession) {
            req.execute(false);
        }

        return req;
    }

    /**
     * 好友主页的请求
     * 
     * @param profileId 请求主页的id
     * @return 请求成功后返回该主页的简单信息
     */
    public static INetRequest getBySpecificIdRequest(String profileId, INetResponse response) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "user.getBySpecificId";
        requestBuilder.callback = response;
        requestBuilder.skipSession = true;
        // Looks up by the string profileId and asks for VIP info. The request is returned unsent,
        // with skipSession true.
        return requestBuilder.addStringParam("specific_id", profileId).addLongParam("need_vip_info",
                1).build();
    }

    public static INetRequest searchRAndIRequest(String text, INetResponse response, int page,
            int count) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.searchRAndI";
        requestBuilder.callback = response;
        requestBuilder.skipSession = false;
        // Always executes, passing page and page_size exactly as given.
        INetRequest req = requestBuilder.addStringParam("name", text).addLongParam("page", page)
                .addLongParam("page_size", count).build();
        req.execute(false);
        return req;
    }

    /**
     * @return 搜索好友
     */
    public static INetRequest searchFriendsRequest(String text, INetResponse response, int page,
            int count, boolean skipSession) {
        HttpService.RequestBuilder requestBuilder = HttpService.newRequestBuilder();
        requestBuilder.apiMethod = "friends.search";
        requestBuilder.callback = response;
        requestBuilder.skipSession = skipSession;
        // This endpoint takes the page size under the key pageSize, not page_size.
        INetRequest req = requestBuilder.addStringParam("name", text).addLongParam("page", page)
                .addLongParam("pageSize", count).addLongParam("head_url_switch", 2).build();
        if (!skipSession) {
            req.execute(false);
        }
        return req;
    }

    /**
     * 拉黑好友
     */
    public static void blockUser(int uid, final int blockFlag, NetCallback response) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.blockUser";
        builder.callback = response;
        // The int uid is widened into a long parameter.
        builder.addLongParam("uid", uid).addLongParam("block_flag", blockFlag);

        INetRequest req = builder.build();
        req.execute(false);
    }

    public static void getOnlineFriends(INetResponse response) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.getOnlineFriends";
        builder.callback = response;
        // Uses the same list flags as getAllFriendsRequest, plus hasPhoneNum, and is sent at once.
        builder.addLongParam("page", 1) // page
                .addLongParam("page_size", 7000)// page_size
                .addLongParam("hasNetwork", 1)// hasNetwork
                .addLongParam("hasGroup", 1)// hasGroup
                .addLongParam("hasGender", 1) // hasGender
                .addLongParam("hasIsFriend", 1) // hasIsFriend
                .addLongParam("hasPhoneNum", 1)
                .addLongParamIf("is_online", 1, false)// is_online
                .addLongParamIf("user_id", 0, false);// user_id
        INetRequest req = builder.build();
        req.execute(false);
    }

    public static void removeNewsById(INetResponse response, long newsId) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.removeNewsById";
        builder.callback = response;
        builder.addStringParam("format", "JSON").addLongParam("news_id", newsId);
        INetRequest req = builder.build();
        req.execute(false);
    }

    public static void readNewsBySourceId(INetResponse response, long sourceId, int newsType) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.readNewsBySourceId";
        builder.callback = response;
        builder.addStringParam("format", "JSON").addLongParam("source_id", sourceId)
                .addLongParam("type", newsType);

        INetRequest req = builder.build();
        req.execute(false);
    }

    public static void areFriends(INetResponse response, long userId1, long userId2) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.areFriends";
        builder.callback = response;
        // The ids go as decimal strings. Unlike areFriendsRequest, this request is sent
        // immediately.
        builder.addStringParam("user_id_list_1", String.valueOf(userId1)).addStringParam(
                "user_id_list_2", String.valueOf(userId2));

        INetRequest req = builder.build();
        req.execute(false);
    }

    public static void removeNewsByIds(String delIds) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.removeNewsByIds";
        // With a null callback, nothing here receives the response.
        builder.callback = null;
        builder.addStringParam("news_ids", delIds);

        INetRequest req = builder.build();
        req.execute(false);

    }

    public static void banFriend(String uid, NetCallback response) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.banfriend";
        builder.callback = response;
        // The uid text is passed unchanged as the uids parameter.
        builder.addStringParam("uids", uid);

        INetRequest req = builder.build();
        req.execute(false);

    }

    /**
     * 获取某个类型下的feed数
     */
    public static void getNewsCount(INetResponse response) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.getCount";
        builder.callback = response;
        // Asks for the count of a fixed type 7, with is_auto sent as the string "1".
        builder.addStringParam("format", "JSON")
                .addLongParam("type", 7) // type
                .addStringParam("is_auto", "1") // is_auto
                .addLongParam("update_timestamp", 1); // update_timestamp

        INetRequest req = builder.build();
        req.execute(false);
    }

    public static void readNewsByIds(String newIds) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.readNewsByIds";
        // Like removeNewsByIds, this is sent without a callback.
        builder.callback = null;
        builder.addStringParam("news_ids", newIds);

        INetRequest req = builder.build();
        req.execute(false);
    }
}
