/*
 * Sorts a parsed response into outcomes: a JSON object without an error code goes to handleObject,
 * while null, a non-object value or an object carrying an error code goes to handleResult with a
 * failure flag.
 */
package com.meltavex.chimesns.android.framework.net;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.service.HttpResponseUtil;

public abstract class DefaultResponse extends INetResponse {

    public abstract void handleObject(INetRequest req, JsonObject object);

    @Override
    public final void onValue(INetRequest req, JsonValue value) {
        boolean isFailed = false;
        if (value == null) {
            //null
            value = null;
        } else {
            if (!(value instanceof JsonObject)) {
                //not jsonobject
                handleResult(req, value, false);
                return;
            }
            JsonObject object = (JsonObject) value;
            if (!HttpResponseUtil.hasErrorCode(object)) {
                //jsonobject no error
                handleObject(req, object);
                return;
            }
            //jsonobject has error
            isFailed = HttpResponseUtil.isFailedResponse(object);
        }
        handleResult(req, value, isFailed);
    }

    /**
     * Empty by default, so subclasses that do not override it drop these results.
     */
    public void handleResult(INetRequest req, JsonValue object, boolean isFailed) {

    }
}
