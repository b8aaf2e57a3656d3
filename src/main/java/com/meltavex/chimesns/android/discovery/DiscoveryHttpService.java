/*
 * Builds and sends the discovery-screen API calls. Each static method gets a fresh builder from
 * HttpService.newRequestBuilder(), sets an apiMethod name and the caller's NetCallback, adds long
 * or string params, then builds the request. All methods except getCombinedFeed execute at once
 * with execute(false) and return nothing, so results reach the caller only through the callback.
 * getCombinedFeed returns the built request and sends it only when autoExecute is false. The class
 * holds no state, and a few calls read the current user from the account classes when they are
 * made.
 */
package com.meltavex.chimesns.android.discovery;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;

public class DiscoveryHttpService {


    /**
     * 获取专栏文章列表
     * @param type        文章类型
     * @param page        页码
     * @param page_size   页大小
     */
    public static INetRequest getCombinedFeed(String type, int page, int page_size, NetCallback callback, boolean autoExecute) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.getCombinedFeed";
        builder.callback = callback;
        // autoExecute does two jobs here. Its value is copied into skipSession, and when it is
        // true the request is only built and handed back for the caller to execute later. When it
        // is false, the request is sent below before being returned.
        builder.skipSession = autoExecute;
        // The flag block from has_at_id through need_friends_comment is the same fixed set that
        // getUnfollowedFeed sends, so a change to one usually belongs in both. page and page_size
        // are widened from int to long.
        INetRequest request = builder.
                addStringParam("type", type).
                addLongParam("has_at_id", 1L).
                addLongParam("page", page).
                addLongParam("page_size", page_size).
                addLongParam("ne_gif", new Long(1)).
                addLongParam("need_share_count", new Long(1)).
                addLongParam("param_control", 7L).
                addLongParam("head_url_switch", 2L).
                addLongParam("main_privacy", 1L).
                addLongParam("feed.get", 20L).
                addLongParam("need_friends_comment", 1L).
                build();
        if(!autoExecute) {
            request.execute(false);
        }
        return request;
    }

    /**
     * 获取指定标签下的专栏文章列表(如本地标签)
     * @param page        页码
     * @param page_size   页大小
     */
    public static void listRssArticles(int tag_id, int page, int page_size, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.listRssArticles";
        builder.callback = callback;
        // article_flag is always 3. The tag_id param is added only when its condition tag_id != 0
        // holds, so a tag_id of 0 sends no tag filter.
        builder.
                addLongParam("article_flag", 3L)
                .addLongParamIf("tag_id", tag_id, tag_id != 0) // 非必要参数, 表示标签ID
                .addLongParam("page", page)
                .addLongParam("page_size", page_size)
                .build().execute(false);
    }

    /**
     * 获取课程列表
     */
    public static void listCourses(int page, int page_size, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.listCourse2";
        // Params and the callback are set in one chain: the trailing assignment puts the callback
        // on the object returned by the last addLongParam, and build() then runs as its own
        // statement.
        builder.
                addLongParam("page", page).
                addLongParam("page_size", page_size).
                callback = callback;
        builder.build().execute(false);
    }

    /**
     * 设置文章的兴趣标记
     */
    public static void setInterest(long article_id, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.interest";
        builder.callback = callback;
        // interest_flag is always -1, so the caller chooses only which article the mark applies
        // to.
        builder.addLongParam("article_id", article_id) // 文章ID
                .addLongParam("interest_flag", -1L)
                .build().execute(false);
    }

    public static void fastSaveTag(long tagId, long cityId, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.fastSaveTag";
        // tag_id is always sent, but city_id is added only when cityId is not -1, so callers pass
        // -1 to leave the city out.
        builder.
                addLongParam("tag_id", tagId).
                addLongParamIf("city_id", cityId, cityId != -1L).
                callback = callback;
        builder.build().execute(false);
    }

    public static void recordUserInterestingInfo(long article_id, String reading_time, NetCallback callback) {
    	HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    	builder.apiMethod = "rss.recordUserInterestingInfo";
    	builder.callback = callback;
    	// user_id is read from AccountManager.INSTANCE.getAccount() at send time, so the request
    	// always carries the account current when the call is made. reading_time is sent as a
    	// string; DiscoveryLocalPageFragment builds it from seconds, such as "12.5".
    	builder.addLongParam("user_id", AccountManager.INSTANCE.getAccount().userId)
    			.addLongParam("article_id", article_id)
    			.addStringParam("reading_time", reading_time)
    			.build()
    			.execute(false);
    }

    public static void listTags(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.listTag2";
        builder.callback = callback;
        // Only the method name and callback are set, so the server gets no paging or filter params
        // for this list.
        builder.build().execute(false);
    }

    public static void getUnfollowedFeed(String type, int page, int page_size, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "feed.getUnfollowed";
        builder.callback = callback;
        // Same fixed flags as getCombinedFeed, but this request is always executed here and never
        // returned, and skipSession is left at the builder's default.
        builder.
                addStringParam("type", type).
                addLongParam("has_at_id", new Long(1)).
                addLongParam("page", page).
                addLongParam("page_size", page_size).
                addLongParam("ne_gif", new Long(1)).
                addLongParam("need_share_count", new Long(1)).
                addLongParam("param_control", 7L).
                addLongParam("head_url_switch", 2L).
                addLongParam("main_privacy", 1L).
                addLongParam("feed.get", 20L).
                addLongParam("need_friends_comment", 1L).
                build().execute(false);
    }

    public static void saveTags(String tag_ids, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.saveTag2";
        builder.callback = callback;
        // tag_ids is passed through as one string, so joining several ids into it is the caller's
        // job.
        builder.addStringParam("tag_ids", tag_ids).build().execute(false);
    }

    public static void listTabCourses(int tab_id, int page, int page_size, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.
                apiMethod = "academy.listTabCourse";
        // tab_id, page and page_size are all widened from int to long before they are sent.
        builder.
                addLongParam("tab_id", tab_id).
                addLongParam("page", page).
                addLongParam("page_size", page_size).
                callback = callback;
        builder.build().execute(false);
    }

    public static void listPublishedCourses(int page, int page_size, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.listPublished";
        // The current user id comes from AccountUtil.getCurrentUserId() at call time, under the
        // key userId rather than the user_id key that recordUserInterestingInfo uses.
        builder.
                addLongParam("userId", AccountUtil.getCurrentUserId()).
                addLongParam("page", page).addLongParam("page_size", page_size).
                callback = callback;
        builder.build().execute(false);
    }

    public static void addLocalTag(int tag_id, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.addLocalTag";
        builder.callback = callback;
        builder.addLongParam("tag_id", tag_id).build().execute(false);
    }

    public static void listSubscribed(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.subscribed";
        builder.callback = callback;
        builder.build().execute(false);
    }

    public static void saveLocalTags(String tagIds, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.saveLocalTag";
        builder.callback = callback;
        // Same shape as saveTags, taking one tag_ids string, but aimed at rss.saveLocalTag.
        builder.addStringParam("tag_ids", tagIds).build().execute(false);
    }

    public static void listBoughtCourses(int page, int page_size, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.listBought";
        builder.
                addLongParam("page", page).
                addLongParam("page_size", page_size).
                callback = callback;
        builder.build().execute(false);
    }

    public static void recommendSimilar(int contentId, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.recommendSimilar";
        // Paging is fixed at page 1 with page_size 5, so callers can choose only the content id
        // and never ask for further pages.
        builder.
                addLongParam("page", 1).
                addLongParam("page_size", 5).
                addLongParam("content_id", contentId).
                callback = callback;
        builder.build().execute(false);
    }

    public static void getLocalTagList(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.getLocalTagList";
        // Only page 1 with page_size 50 is requested, and the method takes no paging arguments.
        builder.
                addLongParam("page", 1).
                addLongParam("page_size", 50).
                callback = callback;
        builder.build().execute(false);
    }

    public static void searchLocalTags(String name, NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "rss.searchLocalTag";
        builder.callback = callback;
        // The search name goes as a string, and the results are fixed to page 1 with page_size 50,
        // as in getLocalTagList.
        builder.
                addStringParam("name", name).
                addLongParam("page", 1). // page
                addLongParam("page_size", 50).
                build().execute(false);
    }

    public static void listBannerCourses(NetCallback callback) {
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "academy.listBannerCourse";
        // Banner courses are always requested as page 1 of size 5 with data_version 1.
        builder.addLongParam("page", 1).
                addLongParam("page_size", 5).
                addLongParam("data_version", 1). // data_version
                callback = callback;
        builder.build().execute(false);
    }
}
