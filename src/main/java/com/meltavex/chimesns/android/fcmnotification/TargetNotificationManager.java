/*
 * Shows target pushes of types 900000 to 900006 and reports their receipt through three channels.
 * showTargetNotification copies every payload entry into a click intent for TargetPushReceiver,
 * derives a dismiss intent by changing the action, and shows both under TARGET_PUSH with push_id
 * as notification id. createTargetClickEvent then sends a GTM event, a Firebase event and a
 * tracking request, each labelled with push_id and named through the type-to-string tables below.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.news.TargetPushReceiver;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.Map;

public class TargetNotificationManager {

  public static void showTargetNotification(Map<String, String> data, int type) {
    Application app = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    // push_id must parse as an int; a missing value throws NumberFormatException before any intent
    // is built.
    int pushId = Integer.parseInt(data.get("push_id"));
    Intent intent = new Intent(app, TargetPushReceiver.class);
    intent.setAction("com.meltavex.chimesns.android" + ".TARGET_PUSH.click");
    // Every payload key, including type and push_id, travels as a string extra, so the receiver
    // sees the raw payload.
    for (Map.Entry<String, String> entry : data.entrySet()) {
      intent.putExtra(entry.getKey(), entry.getValue());
    }
    // Setting the type to push_id keeps PendingIntents for different pushes apart even though all
    // share request code 0.
    intent.setType(String.valueOf(pushId));
    PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    PendingIntent deleteIntent = PendingIntent.getBroadcast(app, 0,
        new Intent(intent).setAction(
            "com.meltavex.chimesns.android" + ".TARGET_PUSH.cancel"),
        PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationHelper.getInstance()
        .showNotification(pushId, NotificationHelper.NotificationGroup.TARGET_PUSH,
            title, notifyContent, notifyContent, pendingIntent, deleteIntent);
    // Receipt is reported for each shown target push, with the type used for naming and push_id as
    // label.
    createTargetClickEvent(type, pushId);
  }

  /**
   * Seven consecutive types, 900000 to 900006; 900007 belongs to course pushes.
   */
  static boolean isTargetType(int type) {
    return type == 900000 || type == 900001 || type == 900002 || type == 900003 || type == 900004
        || type == 900005 || type == 900006;
  }

  /**
   * Page name for the Firebase event, e.g. 900003 gives Me_Profile; unknown types give an empty
   * string.
   */
  public static String getTargetName(int type) {
    switch (type) {
      case 900006:
        return "Chat Details";
      case 900005:
        return "Network";
      case 900004:
        return "Me_Account Settings";
      case 900003:
        return "Me_Profile";
      case 900002:
        return "Discover_Discussion";
      case 900001:
        return "Discover_Featured articles";
      case 900000:
        return "Discover_For you";
      default:
        return "";
    }
  }

  /**
   * Category for the GTM event, e.g. 900000 gives Push Discover For you; unknown types give an
   * empty string.
   */
  public static String getTargetEventName(int type) {
    switch (type) {
      case 900006:
        return "Push Chat Details";
      case 900005:
        return "Push Discover Discussion";
      case 900004:
        return "Push Me Account Settings";
      case 900003:
        return "Push Me Profile";
      case 900002:
        return "Push Network";
      case 900001:
        return "Push Discover Featured articles";
      case 900000:
        return "Push Discover For you";
      default:
        return "";
    }
  }

  /**
   * Related page for the tracking request, taken from CommentConstants; unknown types give an
   * empty string.
   */
  public static String getTargetPage(int type) {
    switch (type) {
      case 900000:
        return CommentConstants.TARGET_FOR_YOU;
      case 900001:
        return CommentConstants.TARGET_POST_ARTICLES;
      case 900002:
        return CommentConstants.TARGET_DISCUSSION;
      case 900003:
        return CommentConstants.TARGET_PROFILE;
      case 900004:
        return CommentConstants.TARGET_SETTINGS;
      case 900005:
        return CommentConstants.TARGET_NETWORK;
      case 900006:
        return CommentConstants.TARGET_CHAT;
      default:
        return "";
    }
  }

  /**
   * The three senders run one after another and each receives the same push id as label.
   */
  private static void createTargetClickEvent(int type, int pushId) {
    String path = getTargetPage(type);
    // 发送GTM事件
    sendGtmClickEvent(getTargetEventName(type), pushId);
    // 发送Firebase事件
    sendFirebaseClickEvent(getTargetName(type), pushId);
    // 发送隐点
    createTargetClickEventHide(path, pushId);
  }

  /**
   * GTM event with the given category, action Receive and the push id as label.
   */
  private static void sendGtmClickEvent(String category, int pushId) {
    new GTMEventSender.EventBuilder()
        .setCategory(category)
        .setAction("Receive")
        .setLabel(String.valueOf(pushId))
        .send();
  }

  /**
   * Firebase event under category Push with action Receive and the push id as label; the last two
   * arguments are passed as null.
   */
  private static void sendFirebaseClickEvent(String pageName, int pushId) {
    FirebaseProvider.sendEvent(
        "Push",
        pageName,
        "Receive",
        String.valueOf(pushId),
        null, null
    );
  }

  /**
   * Tracking request on the target page with a receive behaviour, labelled by push id rather than
   * carrying an operated object.
   */
  private static void createTargetClickEventHide(String targetPage, int pushId) {
    new CommonHidePointHttpService(null)
        .setBusiness(CommentConstants.TARGET_PUSH_BUSINESS)
        .setRelatedPage(targetPage)
        .setBehavior(CommentConstants.RECEIVE_BEHAVIOR)
        .setLabel(String.valueOf(pushId))
        .submit();
  }
}
