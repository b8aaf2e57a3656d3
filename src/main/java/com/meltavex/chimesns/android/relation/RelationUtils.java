/*
 * Provides helpers for watch actions between users: mapping server codes to RelationStatus,
 * sending watch and friend-application requests, and reflecting results in toasts, listener
 * notifications, broadcasts and hide-point reports. watchUser and singleWatchUser call
 * RelationHttpService.modifyRelation. When the server answers with error_code 30018, they fall
 * back to applyWatch, which asks for a message in a dialog and then calls
 * RelationHttpService.requestFriend. Results go to an IRelationCallback and, when requested, to
 * RelationSynchManager. showToast reuses one shared Toast across calls.
 */
package com.meltavex.chimesns.android.relation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.RenrenConceptDialog;

import org.greenrobot.eventbus.EventBus;

public class RelationUtils {
    /**
     * Shared custom toast that showToast creates once and then reuses by replacing its text, so
     * repeated tips do not inflate a new layout each time.
     */
    private static Toast toast;

    /**
     * Feeds the edit-text length in applyWatch: 30 + watchHintMax - 15, which is 45 with this
     * default, the same length the text watcher there checks for.
     */
    private static int watchHintMax = 30;
    private static int nameMaxLength = 16;
    
    /**
     * respSource picks which code is read. With 0, applyRelation maps 2 to APPLY_WATCH and 3 to
     * APPLY_WATCHED. With any other value, simpleRelation maps 2 to SINGLE_WATCH and 3 to
     * SINGLE_WATCHED. In both cases 1 is DOUBLE_WATCH, and 0 or any unknown code gives NO_WATCH.
     * Example: resolveStatus(1, 2, 3) ignores the 2 and returns SINGLE_WATCHED.
     */
    public static RelationStatus resolveStatus(int respSource, int applyRelation, int simpleRelation){
        if (respSource == 0) {
            switch (applyRelation) {
            case 0:
                return RelationStatus.NO_WATCH;
            case 1:
                return RelationStatus.DOUBLE_WATCH;
            case 2:
                return RelationStatus.APPLY_WATCH;
            case 3:
                return RelationStatus.APPLY_WATCHED;

            default:
                return RelationStatus.NO_WATCH;
            }
        } else {
            switch (simpleRelation) {
            case 0:
                return RelationStatus.NO_WATCH;
            case 1:
                return RelationStatus.DOUBLE_WATCH;
            case 2:
                return RelationStatus.SINGLE_WATCH;
            case 3:
                return RelationStatus.SINGLE_WATCHED;
            default:
                return RelationStatus.NO_WATCH;
            }
        }
    }
    
    public static void showToast(final int id) {
        // The string is resolved on the calling thread; creating, updating and showing the toast
        // are deferred to the application's handler.
        final String tips = RenrenApplication.getContext().getResources().getString(id);
        Runnable send = new Runnable() {
            @Override
            public void run() {
                // Only the first call builds the toast. Later calls change the text of
                // R.id.textview in place, which relies on the view having been built by
                // createToast.
                if (RenrenApplication.getContext() != null && toast == null) {
                    toast = createToast(tips);
                } else {
                    TextView toast_textview = (TextView) toast.getView().findViewById(R.id.textview);
                    toast_textview.setText(tips);
                }
                toast.show();
            }
        };
        RenrenApplication.getHandler().post(send);
    }
    
    /**
     * Sends a watch request for userId once the verification check passes. Success toasts, sends
     * the hide point with state true, reports SINGLE_WATCH and always notifies listeners of a
     * NO_WATCH to SINGLE_WATCH change. On failure the error_code picks the branch. params are
     * forwarded to both modifyRelation and the applyWatch fallback, and eventId is used only in
     * the 30009 branch.
     */
    public static void watchUser(final long eventId, final Activity activity, final long userId, final String hidePoint, final IRelationCallback callback, final String ... params) {
        
        // 校验未通过时直接返回
        if (ProfileUtil.handleVerifyStatus(activity)) {
          // Nothing is sent and the callback is not called in this case.
          return;
        }
        RelationHttpService.modifyRelation(userId, new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject json = (JsonObject) value;
                    if (!Methods.isResponseSuccessWithFlag(json, false)) {
                        if (json.getNum("error_code") == 30018) {
                            // The fallback always passes notifyChange as true here;
                            // singleWatchUser passes its caller's flag instead.
                            applyWatch(activity, userId, callback, true, params);
                        } else if (json.getNum("error_code") == 30009) {
                            // For 30009 the callback is not called. Instead the stored news for
                            // eventId is deleted, and a broadcast with type 0 and this user id
                            // prompts the friend-request list to update.
                            Methods.showToastWithFlag(json.getString("error_msg"), false);

                            FriendNewsDaoManager.getInstance();
                            FriendNewsDaoManager.deleteNews(eventId);

                            //通知好友申请列表更新
                            Intent broadIntent = new Intent();
                            broadIntent.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");
                            broadIntent.putExtra("type", 0);
                            broadIntent.putExtra("user_id", userId);
                            RenrenApplication.getContext().sendBroadcast(broadIntent);
                        } else if((json.getNum("error_code") == 300 || json.getNum("error_code") == 400) ){
                            // 该错误码下不做处理
                        }
                        else {
                            // Remaining failures show the server's error_msg and pass the raw JSON
                            // back, so the caller can inspect the error code.
                            Methods.showToastWithFlag(json.getString("error_msg"), false);
                            callback.onRelationResult(false, null, json);
                        }
                    } else {
                        showToast(R.string.watch_success);
                        // A state of true reports ACTION_ON with EVENT_ON, if hidePoint has the
                        // four-part format sendHidePointWithState expects.
                        sendHidePointWithState(hidePoint, true);
                        callback.onRelationResult(true, RelationStatus.SINGLE_WATCH, null);
                        if(true){
                            RelationSynchManager.getInstance().notifyRelationChanged(userId,RelationStatus.NO_WATCH, RelationStatus.SINGLE_WATCH);
                        }
                    }
                }
            }
        }, params);
    }
    
    /**
     * Sends two notifications. The first is an immediate context broadcast,
     * "update_following_and_follower", with target_id and the status; the status goes in as a
     * Serializable extra because RelationStatus is an enum. The second is a fetch of fresh follow
     * and relation data that posts a RelationUpdateEvent on the default EventBus, but only when
     * the reply succeeds and contains relationInfo.
     */
    public static void broadcastRelationChange(final long userId, RelationStatus status){
        Intent intent = new Intent();
        intent.putExtra("target_id", userId);
        intent.putExtra("relation_status", status);
        intent.setAction("update_following_and_follower");
        RenrenApplication.getContext().sendBroadcast(intent);
        ProfileHttpService.getFollowAndRelation(userId, new INetResponse() {
            
            @Override
            public void onValue(INetRequest request, JsonValue value) {
               JsonObject json = (JsonObject) value;     
               if (Methods.isResponseSuccessWithFlag(json, false) && json.containsKey("relationInfo")) {
                   EventBus.getDefault().post(new RelationUpdateEvent(userId, json.getJsonObject("relationInfo")));
               }
            }
        });
    }
    
    /**
     * Everything runs on the activity's UI thread, and no request is sent until the user taps
     * send. Send posts the typed text through requestFriend. Success toasts, reports APPLY_WATCH
     * and, if notifyChange is set, notifies a NO_WATCH to APPLY_WATCH change. Failure reports
     * false with the JSON. The dialog closes only after a JSON-object reply, so any other reply
     * leaves it open.
     */
    public static void applyWatch(final Activity activity, final long userId, final IRelationCallback callback, 
            final boolean notifyChange, final String ... params) {
        
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(activity).create();
                dialog.setMessage(activity.getString(R.string.apply_watch_msg));
                dialog.setEditText("", "", 0);
                //TODO 入参数值
                dialog.setEditText(30 + watchHintMax - 15);

                dialog.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The test is equality, so the hint appears only when an edit leaves
                        // exactly 45 characters, not at other lengths.
                        if (s != null && s.length() == 45) {
                            Methods.showToastByIdWithFlag(R.string.apply_watch_text_reach_max, false);
                        }
                    }
                });
                dialog.setNegativeButton(activity.getString(R.string.cancel), null);
                dialog.setPositiveButton(activity.getString(R.string.send), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is read at the moment of tapping and may be empty; it is sent
                        // as typed.
                        String message = dialog.getEditText().getText().toString();
                        RelationHttpService.requestFriend(userId, message, new INetResponse() {
                            @Override
                            public final void onValue(INetRequest request, JsonValue value) {
                                if(value instanceof JsonObject){
                                    JsonObject json = (JsonObject)value;
                                    if(Methods.isResponseSuccessWithFlag(json, true)){
                                        showToast(R.string.has_send_apply_watch); 
                                        callback.onRelationResult(true, RelationStatus.APPLY_WATCH, null);
                                        if(notifyChange){
                                            RelationSynchManager.getInstance().notifyRelationChanged(userId,RelationStatus.NO_WATCH, RelationStatus.APPLY_WATCH);

                                        }
                                    } else {
                                        callback.onRelationResult(false, null, json);
                                    }
                                    // Dismissal is posted back to the UI thread because this reply
                                    // handler may run on another thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }, params);
                    }
                });
                dialog.show();
            }
        });
    }
    
    
    /**
     * Follows the same request flow as watchUser, but the caller's notifyChange controls both the
     * success notification and the applyWatch fallback. There is no 30009 branch, so that code
     * ends in the generic toast-and-fail path. On success the hide point is sent before the toast.
     */
    public static void singleWatchUser(final Activity activity, final long userId, final String hidePoint, final boolean notifyChange, final IRelationCallback callback, final String ... params) {
        
        // 校验未通过时直接返回
        if (ProfileUtil.handleVerifyStatus(activity)) {
          return;
        }
        RelationHttpService.modifyRelation(userId, new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject json = (JsonObject) value;
                    if (!Methods.isResponseSuccessWithFlag(json, false)) {
                        if (json.getNum("error_code") == 30018) {
                            // Passing notifyChange through means a caller that turns notifications
                            // off also gets none from a friend application sent from the dialog.
                            applyWatch(activity, userId, callback, notifyChange, params);
                        } else if((json.getNum("error_code") == 300 || json.getNum("error_code") == 400) ){
                            // 该错误码下不做处理
                        }
                        else {
                            Methods.showToastWithFlag(json.getString("error_msg"), false);
                            callback.onRelationResult(false, null, json);
                        }
                    } else {
                        sendHidePointWithState(hidePoint, true);
                        showToast(R.string.watch_success);
                        callback.onRelationResult(true, RelationStatus.SINGLE_WATCH, null);
                        if(notifyChange){
                            RelationSynchManager.getInstance().notifyRelationChanged(userId,RelationStatus.NO_WATCH, RelationStatus.SINGLE_WATCH);
                        }
                    }
                }
            }
        }, params);
    }
    
    /**
     * Styles a list button from the status. NO_WATCH and SINGLE_WATCHED get white text on the blue
     * background with the no-watch hint. APPLY_WATCH, SINGLE_WATCH and DOUBLE_WATCH get the
     * disabled look with their own hints.
     */
    public static void bindStatusButton(TextView status, RelationStatus relationStatus){
        // Stays 0 for DOUBLE_WATCH, whose text is set directly, and for APPLY_WATCHED, so the
        // final setText is skipped for both.
        int text = 0;
        switch (relationStatus) {
        case NO_WATCH:
        case SINGLE_WATCHED:
            status.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.white));
            status.setBackgroundResource(R.drawable.list_relation_blue_btn_bg);
            text = R.string.list_no_watch_hint;
            break;
        case APPLY_WATCH:
            status.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
            status.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.relation_btn_common_disable_text_color));
            text = R.string.list_apply_watch_hint;
            break;
        case APPLY_WATCHED:
            // APPLY_WATCHED changes nothing, so the view keeps whatever text and style it already
            // had.
            break;
        case SINGLE_WATCH:
            status.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
            status.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.relation_btn_common_disable_text_color));
            text = R.string.list_single_watch_hint;
            break;
        case DOUBLE_WATCH:
            status.setBackgroundResource(R.drawable.list_relation_disable_btn_bg);
            status.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.relation_btn_common_disable_text_color));
            status.setText(R.string.list_watched_each_other_hint);
            break;
        }
        if(text != 0){
            status.setText(text);
        }
    }
    
    /**
     * hidePoint must split on ":" into exactly four parts, in the order source, objectNum, page,
     * objectType. For example "a:b:c:d" sets source a and objectType d. Because split drops
     * trailing empty strings, "a:b:c:" yields three parts and nothing is sent. This variant always
     * reports ACTION_OFF with EVENT_DEFAULT.
     */
    public static void sendHidePoint(String hidePoint){
        if (!TextUtils.isEmpty(hidePoint)) {
            String params[] = hidePoint.split(":");
            if (params.length == 4) {
                String source = params[0];
                String objectNum = params[1];
                String page = params[2];
                String objectType = params[3];
                CommonHidePointHttpService httpHidePoint = new CommonHidePointHttpService(null);
                httpHidePoint.setAction(CommentConstants.ACTION_OFF).setSource(source).setEvent(CommentConstants.EVENT_DEFAULT)
                . setObjectNum(objectNum).setPage(page).setObjectType(objectType).send();
            }
        }
    }
    
    /**
     * Parses hidePoint the same way as sendHidePoint. A state of true sends ACTION_ON with
     * EVENT_ON; false sends ACTION_OFF with EVENT_OFF.
     */
    public static void sendHidePointWithState(String hidePoint, boolean state){
        if (!TextUtils.isEmpty(hidePoint)) {
            String params[] = hidePoint.split(":");
            if (params.length == 4) {
                String source = params[0];
                String objectNum = params[1];
                String page = params[2];
                String objectType = params[3];
                CommonHidePointHttpService httpHidePoint = new CommonHidePointHttpService(null);
                httpHidePoint.setAction(state ? CommentConstants.ACTION_ON: CommentConstants.ACTION_OFF).setSource(source)
                . setEvent(state ? CommentConstants.EVENT_ON : CommentConstants.EVENT_OFF)
                . setObjectNum(objectNum).setPage(page).setObjectType(objectType).send();
            }
        }
    }

    
    /**
     * Builds a short, centered toast from the relation_tips layout. showToast later finds
     * R.id.textview in this same view to swap the text, so the layout must keep that id.
     */
    public static Toast createToast(String tips){
        LayoutInflater inflater = (LayoutInflater) RenrenApplication.getContext()
                .getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.relation_tips, null);

        TextView toast_textview = (TextView) layout.findViewById(R.id.textview);
        toast_textview.setText(tips);

        Toast toast = new Toast(RenrenApplication.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        
        return toast;
    }
}
