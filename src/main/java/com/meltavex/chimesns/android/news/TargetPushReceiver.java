/*
 * Handles broadcasts from tapped or dismissed targeted push notifications. It reads a numeric type
 * and a push id from the intent extras and reports an Open or Clear event to three analytics
 * channels keyed by them. On a click it also opens the screen that the type selects. Most
 * destinations go through LaunchHomeActivityManager.createHomeIntent with a destination name and
 * an optional Bundle; the network case builds a HomeActivity intent directly.
 */
package com.meltavex.chimesns.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.fcmnotification.TargetNotificationManager;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTab;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

public class TargetPushReceiver extends BroadcastReceiver {

    /**
     * The intent's action picks the branch. An intent with any other action has its extras parsed
     * and then does nothing.
     */
    public static final String ACTION_CLICK = "com.meltavex.chimesns.android.TARGET_PUSH.click";
    public static final String ACTION_CLEAR = "com.meltavex.chimesns.android.TARGET_PUSH.cancel";

    /**
     * Holds the push type as a decimal string, for example "900006". onReceive parses it to an int
     * and switches on it.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ARTICLE_URL= "article_url"; //String
    public static final String EXTRA_ARTICLE_TITLE= "article_title"; //String

    /**
     * The session extras are read only for type 900006. session_id must be a decimal string
     * because openChatSession parses it with Long.parseLong.
     */
    public static final String EXTRA_SESSION_NAME = "session_name"; //String
    public static final String EXTRA_SESSION_ID = "session_id";
    /**
     * The push id also arrives as a string and is parsed to an int. It is used only as the
     * analytics label.
     */
    private static final String KEY_PUSH_ID = "push_id";


    public TargetPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent returns before any extra is read.
        if (intent == null)
            return;

        String type = intent.getStringExtra(EXTRA_TYPE);
        String pushId = intent.getStringExtra(KEY_PUSH_ID);

        // Both extras are parsed before the action is checked, so a clear event also needs a
        // numeric type and push id. A missing or non-numeric value throws NumberFormatException.
        int typeInt = Integer.parseInt(type);
        int pushIdInt = Integer.parseInt(pushId);
        if (ACTION_CLICK.equals(intent.getAction())) {

            // The same type and push id feed three trackers: a GTM event, a Firebase event under
            // category "Push" and the hide-point HTTP service. For example, type 900001 with push
            // id 42 is logged with action "Open" and label "42".
            new GTMEventSender.EventBuilder().setCategory(TargetNotificationManager.getTargetEventName(typeInt))
                    .setAction("Open").setLabel(String.valueOf(pushIdInt)).send();
            FirebaseProvider.sendEvent("Push",TargetNotificationManager.getTargetName(typeInt),"Open",String.valueOf(pushIdInt),null,null);
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.push).setRelatedPage(TargetNotificationManager.getTargetPage(typeInt)).setBehavior(CommentConstants.openLabel).setLabel(String.valueOf(pushIdInt)).submit();

            // A type with no matching case is logged but opens nothing.
            switch (typeInt) {

                case 900006:
                    openChatSession(context, intent);
                    break;
                case 900001:
                    openDiscoverArticle(context,intent);
                    break;
                case 900003:{
                    LaunchHomeActivityManager.getInstance();
                    // Opens the "MeProfile" destination with no extra arguments.
                    context.startActivity(LaunchHomeActivityManager.createHomeIntent(context, "MeProfile", null));
                }
                    break;
                case 900002:
                    openNetwork(context);
                    break;
                case 900004:{
                    LaunchHomeActivityManager.getInstance();
                    // The "AccountSetting" destination gets two flags: select_account false and
                    // show_local_account true.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("select_account", false);
                    bundle.putBoolean("show_local_account", true);
                    context.startActivity(LaunchHomeActivityManager.createHomeIntent(context, "AccountSetting", bundle));
                }
                    break;
                case 900000:{
                    LaunchHomeActivityManager.getInstance();
                    // Types 900000 and 900005 both open Discover. They differ only in the int
                    // passed to startDiscover: -1 versus -2.
                    LaunchHomeActivityManager.startDiscover(context, -1);
                }
                    break;
                case 900005:
                    LaunchHomeActivityManager.getInstance();
                    LaunchHomeActivityManager.startDiscover(context, -2);
            }
        } else if (ACTION_CLEAR.equals(intent.getAction())) {
            // A dismissal logs the same three events with action "Clear" and opens nothing.
            new GTMEventSender.EventBuilder().setCategory(TargetNotificationManager.getTargetEventName(typeInt))
                    .setAction("Clear").setLabel(String.valueOf(pushIdInt)).send();
            FirebaseProvider.sendEvent("Push",TargetNotificationManager.getTargetName(typeInt),"Clear",String.valueOf(pushIdInt),null,null);
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.push).setRelatedPage(TargetNotificationManager.getTargetPage(typeInt)).setBehavior(CommentConstants.clearLabel).setLabel(String.valueOf(pushIdInt)).submit();

        }
    }

    private void openChatSession(Context context, Intent intent) {
        // Builds the "ChatSession" destination for a single chat. The session id and name come
        // from the intent, and the member count is fixed at 1. The unread count is read from the
        // static counter on Session at the moment of the click.
        long sessionId = Long.parseLong(intent.getStringExtra(TargetPushReceiver.EXTRA_SESSION_ID));
        String sessionName = intent.getStringExtra(TargetPushReceiver.EXTRA_SESSION_NAME);
        LaunchHomeActivityManager.getInstance();
        Bundle bundle = new Bundle();
        bundle.putLong("sessionId", sessionId);
        bundle.putString("sessionName", sessionName);
        bundle.putInt("memberCount", 1);
        bundle.putInt("unReadCount", Session.sUnReadNotificationSingleAndDiscussCount);
        bundle.putString("sessionType", MessageSource.SINGLE.name());
        bundle.putString("actionType", ChatAction.NORMAL_MESSAGE.name());
        bundle.putBoolean("isFromFlashChat",false);
        context.startActivity(LaunchHomeActivityManager.createHomeIntent(context, "ChatSession", bundle));
    }

    /**
     * Passes the article URL and title to the "Discover" destination unchecked, so a missing extra
     * arrives as a null value in the Bundle.
     */
    private void openDiscoverArticle(Context context, Intent intent) {
        String articleUrl = intent.getStringExtra(EXTRA_ARTICLE_URL);
        String title = intent.getStringExtra(EXTRA_ARTICLE_TITLE);

        LaunchHomeActivityManager.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("extra_discover_article_url", articleUrl);
        bundle.putString("extra_discover_article_title", title);
        context.startActivity(LaunchHomeActivityManager.createHomeIntent(context, "Discover", bundle));

    }

    private void openNetwork(Context context){
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
        // Context rather than an Activity. The extra selects HomeActivity's NETWORK tab.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_select_tab_type",HomeTab.NETWORK);
        context.startActivity(intent);
    }
}
