/*
 * Builds the relation, follow and friend-request API calls, one static method per call. Each
 * method fills an HttpService.RequestBuilder with apiMethod, callback, skipSession and parameters,
 * then calls build. Most methods also call execute(false) right away. requestRelation,
 * requestAllFriends and modifyRelationBatch only build and return the request, so their callers
 * must execute it, and these three are also the ones that set skipSession to true. The String
 * varargs of modifyRelation, modifyRelationBatch and requestFriend contribute only their first
 * element, sent as "" when it is missing or empty.
 */
package com.meltavex.chimesns.android.relation;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;

public class RelationHttpService {

    /**
     * page and limit are guarded by != -1, so -1 means "leave out". Example: page 2 with limit -1
     * sends page=2 and no page_size. type is fixed at 3, and headUrlSwitch is widened to long.
     */
    public static INetRequest requestVisitors(long pageId, long page, long limit, int headUrlSwitch, final NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "user.getVisitors";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest request = builder
                .addLongParam("uid", pageId)
                .addLongParam("type",3)
                .addLongParam("need_vip_info", 1L)
                .addLongParam("need_work_info", 1L)
                .addLongParamIf("page", page, page != -1)
                .addLongParamIf("page_size", limit, limit != -1)
                .addStringParam("format", "json")
                .addLongParam("head_url_switch", headUrlSwitch)
                .build();
        request.execute(false);
        return request;
    }

    public static INetRequest denyFriend(long uid,  NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.deny";
        // callback and skipSession are set on the builder returned by addLongParam, before build.
        HttpService.RequestBuilder paramBuilder = builder.addLongParam("user_id", uid);
        paramBuilder.callback = callback;
        paramBuilder.skipSession = false;
        INetRequest request = paramBuilder.build();
        request.execute(false);
        return request;
    }

    /**
     * @param page the limit is always 10
     */
    public static INetRequest requestMayKnows(INetResponse callback, int page) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.getMayKnows";
        builder.callback = callback;
        builder.skipSession = false;
        // page is always sent, even 0, unlike requestFriendRequests.
        INetRequest request = builder
                .addLongParam("page", page)
                .addLongParam("limit", 10)
                .addLongParam("need_photo", 0L)
                .addLongParam("photo_count", 0L)
                .addLongParam("need_vip_info", 1L)
                .build();
        request.execute(false);
        return request;
    }

    public static INetRequest requestFriendRequests(NetCallback listener, int page) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.getRequests";
        // Page 0 is left out, so the first page goes without a page parameter, while page 1 sends
        // page=1. page_size is fixed at 10.
        HttpService.RequestBuilder paramBuilder = builder
                .addLongParamIf("page", page, page != 0)
                .addLongParam("page_size", 10);
        paramBuilder.callback = listener;
        paramBuilder.skipSession = false;
        INetRequest request = paramBuilder.build();
        request.execute(false);
        return request;
    }

    public static INetRequest requestRelation(NetCallback callback, long targetUid) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.getRelation";
        builder.callback = callback;
        builder.skipSession = true;
        // Not executed here; the caller must run the returned request.
        return builder
                .addLongParam("targetUid", targetUid)
                .build();
    }

    public static INetRequest requestAllFriends(String uidList, INetResponse callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.requestAll";
        // uidList is passed through unchanged as one to_uids string; the request is built but not
        // executed.
        HttpService.RequestBuilder paramBuilder = builder.addStringParam("to_uids", uidList);
        paramBuilder.callback = callback;
        paramBuilder.skipSession = true;
        return paramBuilder.build();
    }

    public static INetRequest searchPublishers(String word, final INetResponse callback, long userId) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "follow.searchPublishers2";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest request = builder
                .addStringParam("word", word)
                .addLongParam("userId", userId)
                .build();
        request.execute(false);
        return request;
    }

    public static INetRequest modifyRelationBatch(String ids, INetResponse callback, String ... param) {
        // Only param[0] is used; a null, empty or missing first element sends addfollowfrom as "".
        String params = (param != null && param.length > 0 && !TextUtils.isEmpty(param[0])) ? param[0] : "";
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "follow.modifyRelationBatch";
        HttpService.RequestBuilder paramBuilder = builder
                .addStringParam("to_uids", ids)
                .addStringParam("addfollowfrom", params);
        paramBuilder.callback = callback;
        paramBuilder.skipSession = true;
        INetRequest request = paramBuilder.build();
        // Returned unexecuted, like requestRelation and requestAllFriends.
        return request;
    }

    public static void removeFriend(long uid, INetResponse callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.removeFriend";
        builder.callback = callback;
        builder.skipSession = false;
        // remove_focus is fixed at 0, and the executed request is not returned to the caller.
        builder
                .addLongParam("uid", uid)
                .addLongParam("remove_focus", 0L)
                .build()
                .execute(false);
    }

    public static void modifyRelation(long uid, final INetResponse callback, String...param) {
        // Same source rule as modifyRelationBatch. flag is always 1, and the user id goes in as
        // p_id.
        String params = (param != null && param.length > 0 && !TextUtils.isEmpty(param[0])) ? param[0] : "";
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "follow.modifyRelation";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest request = builder
                .addLongParam("p_id", uid)
                .addLongParam("flag", 1L)
                .addStringParam("addfollowfrom", params)
                .build();
        request.execute(false);
    }

    public static void requestFriend(long uid, String content, final INetResponse callback, String ... param) {
        String source = (param != null && param.length > 0 && !TextUtils.isEmpty(param[0])) ? param[0] : "";
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.request";
        builder.callback = callback;
        builder.skipSession = false;
        // content is added only when non-empty, while addfriendfrom is always sent, as "" without
        // a source.
        INetRequest request = builder
                .addLongParam("uid", uid)
                .addStringParamIf("content", content, !TextUtils.isEmpty(content))
                .addStringParam("addfriendfrom", source)
                .build();
        request.execute(false);
    }

    public static void removeNews(INetResponse mCallback, long nid) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "news.removeNewsById";
        builder.callback = mCallback;
        // skipSession is not set here, so whatever the builder starts with applies.
        INetRequest request = builder
                .addStringParam("format", "JSON")
                .addLongParam("news_id", nid)
                .build();
        request.execute(false);
    }

    public static INetRequest getSubscribers(INetResponse mCallback, long userId) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "follow.getSubscribers2";
        builder.callback = mCallback;
        builder.skipSession = false;
        // A single request with offset 0 and limit 7000 fetches the whole subscriber list, with no
        // paging.
        INetRequest request = builder
                .addLongParam("userId", userId)
                .addLongParam("offset", 0)
                .addLongParam("limit", 7000)
                .addLongParam("need_vip_info", 1L)
                .build();
        request.execute(false);
        return request;
    }

    public static INetRequest searchSubscribers(String searchkey, INetResponse callback, long userId) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "follow.searchSubscribers";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest request = builder
                .addStringParam("word", searchkey)
                .addLongParam("userId", userId)
                .build();
        request.execute(false);
        return request;
    }

    public static void acceptFriend(long uid, INetResponse callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "friends.accept";
        builder.callback = callback;
        builder.skipSession = false;
        INetRequest request = builder
                .addLongParam("user_id", uid)
                .addLongParam("htf", 525L)
                .build();
        request.execute(false);
    }

    public static INetRequest getPublishers(INetResponse mCallback, long pid) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "follow.getPublishers2";
        builder.callback = mCallback;
        builder.skipSession = false;
        // Mirrors getSubscribers: offset 0, limit 7000, with pid sent as userId.
        INetRequest request = builder
                .addLongParam("userId", pid)
                .addLongParam("offset", 0)
                .addLongParam("limit", 7000)
                .addLongParam("need_vip_info", 1L)
                .build();
        request.execute(false);
        return request;
    }
}
