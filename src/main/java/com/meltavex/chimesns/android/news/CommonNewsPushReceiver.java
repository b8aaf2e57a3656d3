/*
 * Turns push payloads into notifications and handles the taps on them. processNotificationData
 * parses the JSON content for three push types: recommended friend, new follower and feed update.
 * For each it builds an explicit intent back to this receiver carrying model_type and ids. That
 * intent is either shown as a notification through NotificationHelper or broadcast at once under
 * COMMON_NEWS_ACTION. sendNotification replays pushes queued in Variables.pushNewsDataHolder.
 * onReceive reads model_type and opens a profile or a feed tab, or goes to the splash screen when
 * there is no session key.
 */
package com.meltavex.chimesns.android.news;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.SplashActivity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

public class CommonNewsPushReceiver extends BroadcastReceiver {
    /**
     * These codes serve as push types for processNotificationData and as model_type extras for
     * onReceive. Only RECOMMEND_FRIEND, NEWS_RECOMMEND_FRIEND and NEWS_FEED are handled in either
     * place.
     */
    public static final int NEWS_FEED = 60001;
    public static final int NEWS_GUIDE = 60002;
    public static final int NEWS_WEB = 60003;
    public static final int NEWS_RECOMMEND_FRIEND = 60004;
    public static final int NEWS_RECOMMEND_PAGE = 60005;
    public static final int NEWS_CONTACT_UPLOAD = 60006;


    public static final int HOS_SPOT_PUSH_MESSAGE = 64003;

    public static final int CREATE_GROUP = 63002;
    public static final int NEAR_GROUP = 63001;
    public static final int PROFILE_GROUP = 63003;

    public static final int ADD_FRIEND = 64004;

    //PUSH类型
    public static final int RECOMMEND_FRIEND = 20000;
    public static final int PUSH_TAGS = 20002;
    public static final int PUSH_BIRTHDAY_TAGS = 20003;
    public static final int PUSH_LIVE_VIDEO_AGGREGATION = 20004;
    public static final int PUSH_LIVE_VIDEO_ROOM = 20005;
    public static final int PUSH_INCOME = 20006;
    public static final int PUSH_HOT_LIVE_VIDEO_ROOM = 20007;

    public static final int NEW_USER_SIGN_IN = 68001;
    public static final int LIVE_SUBSCRIBE = 69001;
    public static final int SHORT_VIDEO_NEW_PUSH = 72001;
    public static final int SHORT_VIDEO_GATHER_PUSH = 72002;
    public static final int SHORT_VIDEO_COMMENT = 72006;
    public static final int SHORT_VIDEO_REPLY = 72008;
    public static final int LIVE_ROOM_SEND_GIFT_TO_USER_PUSH = 73001;
    public static final int FANS_GROUP_RED_PACKET = 71003;



    public static final String COMMON_NEWS_ACTION = "com.meltavex.chimesns.android.COMMON_NEWS_PUSH";
    public static final String NEWS_FEED_SHOW_LIVE_VIDEO = "com.meltavex.android.NEWS_FEED_SHOW_LIVE_VIDEO";

    /**
     * Per-type notification ids passed to NotificationHelper. Follower pushes use FRIEND_NEWS_ID,
     * feed pushes use NEWS_ID and recommended-friend pushes use CONTACT_NEWS_ID.
     */
    private static final int NEWS_ID = 1991;
    private static final int GUIDE_NEWS_ID = 1992;
    private static final int FRIEND_NEWS_ID = 1993;
    private static final int PAGE_NEWS_ID = 1994;
    private static final int WEB_NEWS_ID = 1995;
    private static final int CONTACT_NEWS_ID = 1996;
    private static final int NEAR_GROUP_ID = 1997;
    private static final int CREATE_GROUP_ID = 1998;
    private static final int PROFILE_GROUP_ID = 1999;
    private static final int HOT_SPOT_NOTIFICATION_ID = 2000;

    /**
     * Static cache filled by processNewsFeedData and reassigned by sendNotification.
     */
    private static NotificationManager mNotificationManager;

    public static final int PUSH_WITH_HOME_REMIND = 1091;

    public static final int SEND_GIFT = 1109;
    public static final int SEND_GIFT_TO_PHOTO = 1109;
    public static final int SEND_GIFT_TO_ALBLUM = 1110;
    public static final int SEND_GIFT_TO_VIDEO = 1111;
    public static final int STAR_BALANCE = 1112;
    public static final int RENRENGUO_INCOME = 40001;
    public static final int BALANCE_INCOME = 40002;
    public static final int COUPON_INCOME = 40003;



    /**
     * Simple activity names, compared exactly against the name returned by
     * Methods.getTopActivityName.
     */
    private final String[] PHOTO_PROCESS_ACTIVITIES = new String[]{
            "CameraActivity",
            "PhotoEditActivity",
            "PhotoTagActivity",
            "PhotoAddTagActivity",
            "InputPublisherActivity",
            "StampLibActivity",
            "GalleryActivity"
    } ;

    /**
     * 判断当前是否处于相片处理过程中
     */
    private boolean isPhotoEditProcess(Context context){
        String topActivity = Methods.getTopActivityName(context) ;
        // With no top activity name, the answer is not editing.
        if(TextUtils.isEmpty(topActivity)){
            return false ;
        }
        Methods.logWithCaller("topActivity = " + topActivity);
        for(String temp : this.PHOTO_PROCESS_ACTIVITIES){
            if(temp.equals(topActivity)){
                return true ;
            }
        }
        return false ;
    }

    /**
     * 判断当前应用是否在前台
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the top task. It requires getRunningTasks to return at
        // least one entry, because get(0) throws on an empty list.
        ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
        String currentPackageName = cinfo.topActivity.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 处理好友推送
     */
    private static void processFriendData(Context context, String content, boolean showNotification) throws Exception {
        JsonObject object = (JsonObject) JsonParser.parse(content);
        // user_id arrives as a string. A non-numeric value throws here, the exception reaches the
        // catch in processNotificationData, and no notification is shown.
        long userId = Long.valueOf(object.getString("user_id"));
        String userName = object.getString("user_name");

        String summary = object.getString("title");
        String label = object.getString("prior_title");
        // A non-empty prior_title overrides title. Title A with prior_title B gives summary B, and
        // an empty prior_title keeps A.
        if (!TextUtils.isEmpty(label)) {
            summary = label;
        }

        // An explicit intent back to this receiver. onReceive reads model_type, userId and
        // userName under the same keys.
        Intent intent = new Intent(context, CommonNewsPushReceiver.class);
        intent.putExtra("model_type", NEWS_RECOMMEND_FRIEND);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        if (showNotification) {
            // The timestamp action makes each notification intent differ under
            // Intent.filterEquals, which ignores extras. Intents for different users are therefore
            // not treated as equal.
            intent.setAction("" + System.currentTimeMillis());
            // The title comes from a resource, and the summary serves as both ticker and text.
            String title = context.getResources().getString(R.string.notification_new_follower);
            String ticker = summary;

            NotificationHelper.getInstance().showNotificationForType(FRIEND_NEWS_ID, null, title,
                    ticker, ticker, intent, 256);
        } else {
            // Without a notification, the intent is delivered now, with its action replaced by
            // COMMON_NEWS_ACTION.
            sendBrodcast(context, intent);
        }
    }

    /**
     * 处理新鲜事推送
     */
    private static void processNewsFeedData(Context context, String content, boolean showNotification) throws Exception {
        Methods.logWithCaller("processNewsFeedData");
        JsonObject object = (JsonObject) JsonParser.parse(content);
        Methods.logWithCaller("processNewsFeedData object = " + object.toJsonString());
        String userName = object.getString("user_name");
        String titleName = object.getString("title");
        String headUrl = object.getString("head_url");

        String summary = object.getString("prior_title");
        // stype must be numeric text, and onReceive acts only on 0 and 1.
        int stype = Integer.valueOf(object.getString("stype"));
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) RenrenApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Same priority as processFriendData: prior_title first, then title when prior_title is
        // empty.
        if (TextUtils.isEmpty(summary)) {
            summary = titleName;
        }
        Intent intent = new Intent(context, CommonNewsPushReceiver.class);
        intent.putExtra("model_type", NEWS_FEED);
        intent.putExtra("stype", stype);
        if (showNotification) {
            intent.setAction("" + System.currentTimeMillis());
            String title = context.getResources().getString(R.string.notification_feed);
            String ticker = summary;
            NotificationHelper.getInstance().showNotificationForType(NEWS_ID, null, title,
                    ticker, ticker, intent, 256);
        } else {
            sendBrodcast(context, intent);
        }

    }

    /**
     * Shows a notification by default.
     */
    public static void processNotificationData(Context context, int push_type, String content) {
        processNotificationData(context, push_type, content, true);
    }

    /**
     * 处理通知信息接口
     */
    public static void processNotificationData(Context context, int push_type, String content, boolean showNotification) {
        // A parse or cast failure in any handler is caught and logged, so a malformed payload is
        // dropped without crashing the caller. Unknown push types do nothing.
        try {
            switch (push_type) {
                case RECOMMEND_FRIEND:
                    processRecommendFriendData(context, content, showNotification);
                    break;
                case NEWS_RECOMMEND_FRIEND:
                    processFriendData(context, content, showNotification);
                    break;
                case NEWS_FEED:
                    processNewsFeedData(context, content, showNotification);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Methods.logDebugWithTag(null, "Exception");
            ex.printStackTrace();
        }
    }

    private static void processRecommendFriendData(Context context, String content, boolean showNotification) throws Exception {
        JsonObject object = (JsonObject) JsonParser.parse(content);
        String summary = object.getString("notify_content");

        Intent intent = new Intent(context, CommonNewsPushReceiver.class);
        intent.putExtra("model_type", RECOMMEND_FRIEND);
        // friendID stays a string here and is parsed to a long only in onReceive.
        intent.putExtra("friendname", object.getString("friendname"));
        intent.putExtra("friendID", object.getString("friendID"));

        Methods.logDebug("XiaoMiPullReciver ", " " + intent.getStringExtra("friendname") + "   " + intent.getStringExtra("friendID"));
        if (showNotification) {
            intent.setAction("" + System.currentTimeMillis());
            String title = context.getResources().getString(R.string.notification_new_follower);
            String ticker = summary;
            NotificationHelper.getInstance().showNotificationForType(CONTACT_NEWS_ID, null, title,
                    ticker, ticker, intent, 256);
        } else {
            Methods.logDebug("XiaoMiPullReciver ", "发广播了 ");
            sendBrodcast(context, intent);

        }
    }

    private static void sendBrodcast(Context context, Intent intent) {
        // Overwrites any action already set, including a timestamp action.
        intent.setAction(COMMON_NEWS_ACTION);
        context.sendBroadcast(intent);
    }

    public static void sendNotification(Context context, boolean isCompareWithUid) {
        Methods.logDebugWithTag(null, "begin sendNOtification~~~~~~~~~~");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Drains the queue completely, sending each popped entry through the notification path
        // with showNotification true.
        if (Variables.pushNewsDataHolder.hasNews()) {
            Methods.logDebugWithTag(null, "has Notification data~~~~~~~~~");
            while (!Variables.pushNewsDataHolder.newsStack.isEmpty()) {
                PushCommonNewsDataHolder.CommonNewsModel model = Variables.pushNewsDataHolder.newsStack.pop();
                processNotificationData(context, model.type, model.content);
            }
        }
    }

    /**
     * 发送隐藏红点的广播
     */
    private void sendUpdateRedBubbleBroadcast() {
        Methods.logDebugWithTag(null, "发送隐藏红泡的广播");
        // Listeners for this action read pushTagBubbleStatus. It is sent through the application
        // context, so no caller context is needed.
        Intent intent = new Intent();
        intent.setAction("com.meltavex.mobile.android.push_tag");
        intent.putExtra("pushTagBubbleStatus","hidden");
        RenrenApplication.getContext().sendBroadcast(intent);
        Methods.logDebugWithTag(null,"广播发送完毕");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Without a session key, every tap goes to the splash screen and the intent's model_type
        // is ignored.
        if (TextUtils.isEmpty(HttpServiceConfig.sessionKey)) {
            LaunchHomeActivityManager.getInstance().goToSplash(context);
            return;
        }

        // A missing model_type reads as 0, which matches no case.
        int modelType = intent.getIntExtra("model_type", 0);
        switch (modelType) {

            case NEWS_RECOMMEND_FRIEND:
                String name = intent.getStringExtra("userName");
                // userId falls back to 0 when the extra is absent.
                long userId = intent.getLongExtra("userId", 0);
                String head_url = intent.getStringExtra("url");
                ProfileFragment.show(context,userId);
                break;
            case NEWS_FEED:
                int stype = intent.getIntExtra("stype", 0);
                // stype 1 opens the special-follow feed tab and 0 opens the follow tab. Other
                // values do nothing.
                if (stype == 1) {
                    LaunchHomeActivityManager.getInstance().openFeed(context,"特别关注");
                } else if (stype == 0) {
                    LaunchHomeActivityManager.getInstance().openFeed(context,"关注");
                }
                break;
                //小米推荐人。
            case RECOMMEND_FRIEND:
                Methods.logDebug("XiaomiPullReciver ", "Variables.user_id " + Variables.userId);
                // Acts only when a user id is set, since 0 means no logged-in user.
                if (Variables.userId != 0) {
                    String friendname = intent.getStringExtra("friendname");
                    String friendId = intent.getStringExtra("friendID");

                    Bundle args = new Bundle();
                    args.putString("name", friendname);
                    // Long.parseLong throws NumberFormatException for a missing or non-numeric
                    // friendID, and nothing in onReceive catches it.
                    args.putLong("uid", Long.parseLong(friendId));

                    // The user's own id opens the profile directly, without the pending-launch
                    // setup.
                    if (Long.parseLong(friendId) == Variables.userId) {
                        ProfileFragment.show(context,Long.parseLong(friendId));
                    } else {
                        LaunchHomeActivityManager manager = LaunchHomeActivityManager.getInstance();
                        // These are set before the branch so both paths carry the same request.
                        // pendingTag and pendingExtra are cleared.
                        manager.pendingTag = null;
                        manager.pendingFragmentClass = ProfileFragment.class;
                        manager.pendingArgs = args;
                        manager.pendingExtra = null;
                        // 首页已启动时直接打开目标页面，否则经由启动页打开
                        if (manager.loggedIn) {
                            Intent tempIntent = new Intent(context, TempActivity.class);
                            // A receiver context is not an activity, so starting an activity from
                            // it needs FLAG_ACTIVITY_NEW_TASK.
                            tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            tempIntent.putExtra("the_fragment_args", manager.pendingArgs);
                            tempIntent.putExtra("the_show_fragment", ProfileFragment.class.getName());
                            context.startActivity(tempIntent);
                        } else {
                            manager.pendingLaunch = true;
                            Intent splashIntent = new Intent(context, SplashActivity.class);
                            // CLEAR_TASK drops the app's existing task so the splash screen starts
                            // a fresh one. pendingLaunch is set before this point, so the request
                            // is recorded before the launch.
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(splashIntent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
