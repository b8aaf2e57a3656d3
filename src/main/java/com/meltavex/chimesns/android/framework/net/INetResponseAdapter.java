/*
 * Splits parsed values between onSuccess and onError(JsonObject), using
 * Methods.isResponseSuccessWithFlag to decide.
 */
package com.meltavex.chimesns.android.framework.net;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.utils.Methods;

public abstract class INetResponseAdapter extends INetResponse {


    @Override
    public final void onValue(INetRequest req, JsonValue value) {
        // A null value calls neither hook; a value that is not a JsonObject fails the cast with
        // ClassCastException.
        if (value != null) {
            JsonObject object = (JsonObject) value;
            if (Methods.isResponseSuccessWithFlag(object, false)) {
                onSuccess(object);
            } else {
                onError(object);
            }
        }
    }

    public abstract void onSuccess(JsonObject object);

    /**
     * Overloads, and does not replace, the final onError(INetRequest) inherited from INetResponse.
     */
    public abstract void onError(JsonObject object);
}
