/*
 * Handles the server reply to a watch request. On success it toasts, reports DOUBLE_WATCH to the
 * callback and, if notifyChange is set, notifies listeners of a NO_WATCH to DOUBLE_WATCH change.
 * An error_code of 30018 hands off to RelationUtils.applyWatch; any other failure toasts the
 * server's error_msg and reports failure.
 */
package com.meltavex.chimesns.android.relation;

import android.app.Activity;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

final class DoubleWatchResponse extends INetResponse {
    /**
     * No constructor sets these fields, so they must be assigned before onValue runs; activity is
     * read only on the applyWatch fallback.
     */
    Activity activity;
    long userId;
    IRelationCallback callback;
    boolean notifyChange;
    @Override
    public final void onValue(INetRequest request, JsonValue value) {
        // A reply that is not a JSON object is ignored, and the callback is never called.
        if(value instanceof JsonObject){
           JsonObject json = (JsonObject)value;
           if(!Methods.isResponseSuccessWithFlag(json, false)){
               if (json.getNum("error_code") == 30018) {
                   RelationUtils.applyWatch(activity, userId, callback, notifyChange);
               } else {
                   Methods.showToastWithFlag(json.getString("error_msg"), false);
                   callback.onRelationResult(false, null, json);
               }
           }else{
               RelationUtils.showToast(R.string.watch_success);
               callback.onRelationResult(true, RelationStatus.DOUBLE_WATCH, null);
               if(notifyChange){
                   RelationSynchManager.getInstance().notifyRelationChanged(userId,RelationStatus.NO_WATCH, RelationStatus.DOUBLE_WATCH);
               }
           }
        }
    }
}
