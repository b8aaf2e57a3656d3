/*
 * Shows a lead push and reports its receipt. showLeadNotification builds click and dismiss
 * broadcast PendingIntents for LeadPushReceiver that share the lead id and push type extras and
 * differ only in action, shows them under LEAD_PUSH with the lead id as notification id, then
 * submits a tracking event named after the push type. isLeadType and getPushTypeName cover the
 * same five types, 200000 to 200004.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.lead.LeadPushReceiver;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.Map;

/**
 * 获客Push
 */
public class LeadNotificationManager {

  public static void showLeadNotification(Map<String, String> data, int type) {
    Application app = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    // A missing or non-numeric lead_id throws NumberFormatException before anything is shown.
    long leadId = Long.parseLong(data.get("lead_id"));
    Intent intent = new Intent(app, LeadPushReceiver.class);
    intent.setAction("com.meltavex.chimesns.android" + ".LEAD_PUSH.click");
    intent.putExtra("lead_id", leadId);
    intent.putExtra("push_type", type);
    // Using the lead id as type keeps PendingIntents for different leads apart, since all use
    // request code 0.
    intent.setType(String.valueOf(leadId));
    PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    PendingIntent deleteIntent = PendingIntent.getBroadcast(app, 0,
        new Intent(intent).setAction(
            "com.meltavex.chimesns.android" + ".LEAD_PUSH.cancel"),
        PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationHelper.getInstance().showNotification((int) leadId,
        NotificationHelper.NotificationGroup.LEAD_PUSH, title, notifyContent, notifyContent,
        pendingIntent, deleteIntent);
    // Tracking is keyed by push type, not lead id, so events for different leads of the same type
    // carry the same label.
    createLeadClickEvent(type);
  }

  static boolean isLeadType(int type) {
    switch (type) {
      case 200000:
      case 200001:
      case 200002:
      case 200003:
      case 200004:
        return true;
      default:
        return false;
    }
  }

  /**
   * Maps a lead type to its tracking label, e.g. 200002 gives LeaveMessage; any other type gives
   * an empty string.
   */
  public static String getPushTypeName(int type) {
    switch (type) {
      case 200000:
        return "Register";
      case 200001:
        return "Favorite";
      case 200002:
        return "LeaveMessage";
      case 200003:
        return "ShowingRequest";
      case 200004:
        return "Revisit";
      default:
        return "";
    }
  }

  /**
   * Submits a receive event on the lead push page with the type label as the operated object.
   */
  private static void createLeadClickEvent(int type) {
    new CommonHidePointHttpService(null)
        .setBusiness(CommentConstants.LEAD_BUSINESS)
        .setRelatedPage(CommentConstants.LEAD_PUSH_PAGE)
        .setBehavior(CommentConstants.RECEIVE_BEHAVIOR)
        .setOperateObject(getPushTypeName(type))
        .submit();
  }
}
