/*
 * Maps a response body with Gson onto the given entity class and ends in onSuccess. A network
 * error, an empty body or one Gson cannot map is replaced by the JSON of createErrorResponse()
 * first, so subclasses tell failures apart only by the entity's content.
 */
package com.meltavex.chimesns.android.framework.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.base.BaseGsonEntity;

public abstract class GsonResponse<T extends BaseGsonEntity> extends NetCallback {

    private final Gson gson;
    private final Class<T> entityClass;

    public GsonResponse(Class<T> entityClass) {
        this.entityClass = entityClass;
        gson = new Gson();
    }

    @Override
    protected final void onError(INetRequest req) {
        String errorJsonString = createErrorResponse().toJsonString();
        T object = gson.fromJson(errorJsonString, entityClass);
        onSuccess(req, object);
    }

    public abstract void onSuccess(INetRequest req, T object);

    @Override
    protected void onResponseBody(String content, INetRequest req) {
        String jsonString = null;
        if (TextUtils.isEmpty(content)) {
            jsonString = createErrorResponse().toJsonString();
        } else {
            jsonString = content;
        }
        try {
            T entity = gson.fromJson(jsonString, entityClass);
            onSuccess(req, entity);

        } catch (Throwable e) {
            // A mapping failure falls back to the error JSON, so the subclass still gets an
            // entity.
            e.printStackTrace();
            String errorJsonString = createErrorResponse().toJsonString();
            T object = gson.fromJson(errorJsonString, entityClass);
            onSuccess(req, object);
        }
    }
}
