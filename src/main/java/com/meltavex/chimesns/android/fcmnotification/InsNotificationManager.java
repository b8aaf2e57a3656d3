/*
 * Shows a scheduled ins push whose intent opens the home screen on the Scheduled section. The
 * payload id rides in the launch arguments as args_scheduled_id, serves as the intent type so
 * intents stay distinct, and becomes the notification id. Nothing is shown when logged out.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.news.NotificationHelper;

import java.util.Map;

public class InsNotificationManager {

  public static void showInsNotification(Map<String, String> data) {
    Application app = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    // A missing or non-numeric id throws NumberFormatException before anything is built.
    long id = Long.parseLong(data.get("id"));
    Bundle args = new Bundle();
    args.putLong("args_scheduled_id", id);
    Intent intent = LaunchHomeActivityManager.getInstance()
        .createHomeIntent(app, "Scheduled", args);
    intent.setType(String.valueOf(id));

    NotificationHelper.getInstance().showNotificationForType((int) id,
        NotificationHelper.NotificationGroup.INS_SCHEDULED, title, notifyContent,
        notifyContent, intent, 257);
  }

  /**
   * Only type 4001 routes here.
   */
  static boolean isInsType(int type) {
    return type == 4001;
  }
}
