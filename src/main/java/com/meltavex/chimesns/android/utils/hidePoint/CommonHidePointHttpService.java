/*
 * Collects the fields of one tracked event and stores it in the local orderList cache. Each setter
 * goes through addParam, which writes a non-empty value both to the request builder made in the
 * constructor and to params. Only params is cached. submit stamps params with operate_time and
 * appends it to the cached array. It then either writes the array back or, at 20 points, sends all
 * of them through CommentUtils.reportBatchHidePoints. The setters return the instance, so a point
 * can be built and submitted in one chain.
 */
package com.meltavex.chimesns.android.utils.hidePoint;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.Methods;

public class CommonHidePointHttpService {
    /**
     * Set once in the constructor from HttpService.newRequestBuilder and never reassigned in this
     * class. The setters and submit do nothing while it is null.
     */
    HttpService.RequestBuilder requestBuilder = null;
    /**
     * Holds a copy of every accepted field. This object, not the request builder, is what submit
     * caches and later sends in a batch.
     */
    JsonObject params;

    public CommonHidePointHttpService(INetResponse callback) {
        HttpService.RequestBuilder rb = HttpService.newRequestBuilder();
        rb.apiMethod = "rss.commonHidePoint";
        rb.callback = callback;
        requestBuilder = rb;
        params = new JsonObject();
    }

    // Points are cached locally and uploaded in one batch once 20 have been collected.
    public void submit() {
        if (null != requestBuilder) {
            // The result of build is not used. What submit stores and sends is params, as part of
            // a batch.
            requestBuilder.build();
            JsonValue jsonValue = JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList);
            JsonArray mPointsCacheArray;
            if (jsonValue != null) {
                mPointsCacheArray = ((JsonArray) jsonValue);
            } else {
                mPointsCacheArray = new JsonArray();
            }
            // Milliseconds since the epoch at submit time. It is added last, so it is present even
            // if every setter was skipped.
            params.put("operate_time", System.currentTimeMillis());
            mPointsCacheArray.add(params);
            // At 20 or more points, the whole array, including this point, goes out as one batch.
            // The file is cleared first, so until the callback runs, these points exist only in
            // this array.
            if (mPointsCacheArray.items.size() >= 20) {
                // arrayCopy refers to the same array, not a copy. Its JSON text is passed as the
                // argument below before any response arrives, so additions in the failure path do
                // not change what was sent.
                JsonArray arrayCopy = mPointsCacheArray;
                JsonFileUtil.clearCache(JsonFileUtil.JSONCACHETYPE.orderList, "");
                CommentUtils.reportBatchHidePoints(new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, JsonValue response) {
                        JsonObject originJson = (JsonObject) response;
                        if (!Methods.isResponseSuccessWithFlag(originJson, false)) {
                            // On failure the array, including the new point, is written back
                            // together with any points cached meanwhile, so the next batch retries it.
                            JsonValue current = JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList);
                            if (current != null) {
                                // Points cached while the batch was in flight are appended after
                                // the failed batch, so the older points stay first in the file.
                                arrayCopy.items.addAll(((JsonArray) current).items);
                            }
                            JsonFileUtil.writeJson(JsonFileUtil.JSONCACHETYPE.orderList, arrayCopy);
                        }
                    }
                }, mPointsCacheArray.toJsonString());
            } else {
                // Below 20, for example 18 cached points plus this one, the grown array replaces
                // the file and nothing is sent.
                JsonFileUtil.writeJson(JsonFileUtil.JSONCACHETYPE.orderList, mPointsCacheArray);
            }
        }
    }

    /**
     * Public so that callers can add a key that has no setter, as reportPrepared does for
     * prepare2.
     */
    public void addParam(HttpService.RequestBuilder requestBuilder, String key, String value) {
        // Null or empty values are skipped, so an unset field, or one set to "", is absent from
        // both the request and the cache. A single space is not empty and is kept.
        if (!TextUtils.isEmpty(value) && null != requestBuilder) {
            requestBuilder.addStringParam(key, value);
            params.put(key, value);
        }

    }

    public CommonHidePointHttpService setRelatedPage(String relatePage) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "related_page", relatePage);
        }
        return this;
    }

    public CommonHidePointHttpService setBehavior(String behavior) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "behavior", behavior);
        }
        return this;
    }

    public CommonHidePointHttpService setOperateObject(String operateObject) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "operate_object", operateObject);
        }
        return this;

    }

    public CommonHidePointHttpService setLabel(String label) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "label", label);
        }
        return this;
    }

    public CommonHidePointHttpService setValue(String value) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "value", value);
        }
        return this;
    }

    public CommonHidePointHttpService setPrepare1(String prepare1) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "prepare1", prepare1);
        }
        return this;
    }

    public CommonHidePointHttpService setBusiness(String business) {
        if (null != requestBuilder) {
            addParam(requestBuilder, "business", business);
        }
        return this;
    }

    /*
     * The same fields under the names other callers use: module is the business, page the
     * related page, action and event the behavior, source and object type the label, object and
     * user the operate object, phone the value, duration the prepare1 field.
     */
    public CommonHidePointHttpService setModule(String module) {
        return setBusiness(module);
    }

    public CommonHidePointHttpService setPage(String page) {
        return setRelatedPage(page);
    }

    public CommonHidePointHttpService setAction(String action) {
        return setBehavior(action);
    }

    public CommonHidePointHttpService setEvent(String event) {
        return setBehavior(event);
    }

    public CommonHidePointHttpService setSource(String source) {
        return setLabel(source);
    }

    public CommonHidePointHttpService setObjectType(String objectType) {
        return setLabel(objectType);
    }

    public CommonHidePointHttpService setObjectNum(String objectNum) {
        return setOperateObject(objectNum);
    }

    /**
     * The long id is written as its decimal text; for example, 1024 becomes "1024".
     */
    public CommonHidePointHttpService setUserId(long userId) {
        return setOperateObject(String.valueOf(userId));
    }

    public CommonHidePointHttpService setPhone(String phone) {
        return setValue(phone);
    }

    public CommonHidePointHttpService setDuration(String duration) {
        return setPrepare1(duration);
    }

    /**
     * Another alias of setBehavior, alongside setAction and setEvent. setObjectId and setExtraInfo
     * below likewise map to the operate object and prepare1.
     */
    public CommonHidePointHttpService setEventType(String eventType) {
        return setBehavior(eventType);
    }

    public CommonHidePointHttpService setObjectId(String objectId) {
        return setOperateObject(objectId);
    }

    public CommonHidePointHttpService setExtraInfo(String extraInfo) {
        return setPrepare1(extraInfo);
    }

    /**
     * Alias of submit for callers that use this name.
     */
    public void send() {
        submit();
    }
}
