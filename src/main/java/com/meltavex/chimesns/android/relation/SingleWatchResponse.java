/*
 * Handles a watch reply the way DoubleWatchResponse does, with two differences. Success reports
 * SINGLE_WATCH, and error_code 30018 triggers an immediate friend application through
 * requestFriend, with no dialog. The nested reply handler reads this object's fields through
 * SingleWatchResponse.this, so they must stay unchanged until that second reply arrives. showTips
 * controls only the success toasts; the error_msg toast on other failures is shown regardless.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

final class SingleWatchResponse extends INetResponse {
    /**
     * No constructor sets these fields, so they must be assigned before onValue runs; params is
     * forwarded unchanged to requestFriend.
     */
    long userId;
    boolean showTips;
    IRelationCallback callback;
    boolean notifyChange;
    String[] params;
    @Override
    public final void onValue(INetRequest request, JsonValue value) {
        // Non-object replies, to either the watch or the nested application request, are dropped
        // without calling the callback.
        if(value instanceof JsonObject){
           JsonObject json = (JsonObject)value;
           if(!Methods.isResponseSuccessWithFlag(json, false)){
               if (json.getNum("error_code") == 30018) {
                   // 需要申请时直接发送不带附言的申请
                   RelationHttpService.requestFriend(userId, "", new INetResponse() {
                       @Override
                       public final void onValue(INetRequest request, JsonValue value) {
                           if(value instanceof JsonObject){
                               JsonObject json = (JsonObject)value;
                               // A successful application reports APPLY_WATCH, not SINGLE_WATCH,
                               // and notifies a NO_WATCH to APPLY_WATCH change only when
                               // notifyChange is set.
                               if(Methods.isResponseSuccessWithFlag(json, true)){
                                   if(SingleWatchResponse.this.showTips){
                                       RelationUtils.showToast(R.string.has_send_apply_watch);
                                   }
                                   SingleWatchResponse.this.callback.onRelationResult(true, RelationStatus.APPLY_WATCH, null);
                                   if(SingleWatchResponse.this.notifyChange){
                                       RelationSynchManager.getInstance().notifyRelationChanged(SingleWatchResponse.this.userId, RelationStatus.NO_WATCH, RelationStatus.APPLY_WATCH);
                                   }
                               } else {
                                   // The callback receives the application reply's JSON, not the
                                   // original watch reply that carried 30018.
                                   SingleWatchResponse.this.callback.onRelationResult(false, null, json);
                               }
                           }
                       }
                   }, params);
               } else {
                   Methods.showToastWithFlag(json.getString("error_msg"), false);
                   callback.onRelationResult(false, null, json);
               }
           }else{
               if(showTips){
                   RelationUtils.showToast(R.string.watch_success);
               }
               callback.onRelationResult(true, RelationStatus.SINGLE_WATCH, null);
               if(notifyChange){
                   RelationSynchManager.getInstance().notifyRelationChanged(userId,RelationStatus.NO_WATCH, RelationStatus.SINGLE_WATCH);
               }
           }
        }
    }
}
