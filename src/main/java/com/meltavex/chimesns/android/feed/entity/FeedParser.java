/*
 * Turns a JSON response into a list of FeedEntity objects. It takes one array out of the response,
 * re-serialises each element to text, and lets Gson map that text onto FeedEntity. parse handles a
 * plain feed array. parseCombinedFeed handles a mixed array whose elements carry a numeric flag
 * saying whether they wrap an article or a feed, and it gives articles a location tag and a
 * negative type code. Both methods return a new list in input order, empty when the array is
 * absent or empty, and log each element.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class FeedParser {

    private static final String TAG = "FeedParser";

    /**
     * 获取原始动态列表数据
     */
    public static List<FeedEntity> parse(JsonObject json) {
        // The caller always gets a list, never null, even when feed_list is missing.
        List<FeedEntity> list = new ArrayList<>();
        JsonArray jsonArray = json.getArray("feed_list");
        if (jsonArray != null && jsonArray.list.size() > 0) {
            // One Gson instance per call, reused for every element.
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.list.size(); i++) {
                JsonValue jsonValue = jsonArray.get(i);
                Logger.t(TAG).d(jsonValue.toJson());
                // The element is turned back into JSON text because Gson is given a String here.
                FeedEntity feedData = gson.fromJson(jsonValue.toJson(), FeedEntity.class);
                list.add(feedData);
            }
        }
        return list;
    }

    /**
     * 获取新的动态列表数据
     */
    public static List<FeedEntity> parseCombinedFeed(JsonObject json) {
        List<FeedEntity> list = new ArrayList<>();
        JsonArray jsonArray = json.getArray("mixList");
        if (jsonArray != null && jsonArray.list.size() > 0) {
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.list.size(); i++) {
                // The cast assumes every element is an object; any other value throws
                // ClassCastException.
                JsonObject jsonValue = (JsonObject)jsonArray.get(i);
                Logger.t(TAG).d(jsonValue.toJson());
                // mixFlag 1 marks an article in mixArticle, and 2 marks a feed in mixFeed. Any
                // other flag drops the element without an error.
                if (jsonValue.getLong("mixFlag") == 1) {
                    FeedEntity feedData = gson.fromJson(jsonValue.getJsonObject("mixArticle").toJson(), FeedEntity.class);
                    // 用城市和省份作为标签
                    if (!TextUtils.isEmpty(feedData.getCity())) {
                        // Both parts must be non-empty: city "Austin" and province "Texas" give
                        // the tag "Austin, Texas". If either part is empty, the tag from the JSON
                        // stays as it was.
                        if (!TextUtils.isEmpty(feedData.getProvince())) {
                            feedData.setTag(feedData.getCity() + ", " + feedData.getProvince());
                        }
                    }
                    feedData.setType(feedData.resource_type ==
                            ArticleInfo.SOURCE_TYPE_VIDEO? -101 : -100);// 设置类型，普通图文-100  短视频文章-101
                    list.add(feedData);
                } else if (jsonValue.getLong("mixFlag") == 2) {
                    // Feed entries are added unchanged, so they keep the type and tag from their
                    // JSON.
                    FeedEntity feedData = gson.fromJson(jsonValue.getJsonObject("mixFeed").toJson(), FeedEntity.class);
                    list.add(feedData);
                }
            }
        }
        return list;
    }
}
