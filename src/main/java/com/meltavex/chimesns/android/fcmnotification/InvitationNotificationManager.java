/*
 * Shows an invitation push as a notification whose intent targets NewsPushReceiver with the
 * payload id and push type as extras. It skips display when no user is logged in or
 * HomeActivity.sVisible is set; unlike the chat and news paths it does not check the per-user
 * notification switch.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.app.Application;
import android.content.Intent;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.news.NewsPushReceiver;
import com.meltavex.chimesns.android.news.NotificationHelper;

import java.util.Map;

public class InvitationNotificationManager {

  public static void showInvitationNotification(Map<String, String> data, int type) {
    Application app = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }

    if (HomeActivity.sVisible) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    // id serves both as the intent type and as the notification id; a missing or non-numeric value
    // throws NumberFormatException.
    long id = Long.parseLong(data.get("id"));
    Intent intent = new Intent(app, NewsPushReceiver.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    intent.setType(String.valueOf(id));

    NotificationHelper.getInstance().showNotificationForType((int) id,
        NotificationHelper.NotificationGroup.INVITATION, title, notifyContent, notifyContent,
        intent, 256);
  }

  /**
   * Type 256 is the only invitation type.
   */
  static boolean isInvitationType(int type) {
    return type == 256;
  }
}
