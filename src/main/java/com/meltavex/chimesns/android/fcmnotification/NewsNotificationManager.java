/*
 * Shows notifications for generic news pushes, the fallback for any type the other managers do not
 * claim. After the login, per-user switch and HomeActivity.sVisible checks, it drops type 1089 and
 * items LocalNewsHelper reports as all read, flattens rich text in the content to plain text, and
 * shows it under the COMMENTS group with an intent to NewsPushReceiver.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.news.LocalNewsHelper;
import com.meltavex.chimesns.android.news.NewsPushReceiver;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.util.Map;

public class NewsNotificationManager {

  public static void showNewsNotification(Map<String, String> data, int type) {
    Context appContext = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }
    boolean shouldShowNotification = SharedPrefHelper.getBoolean2(
        AccountUtil.getCurrentUserId() + appContext.getString(R.string.is_show_notification), true);
    if (!shouldShowNotification) {
      return;
    }

    if (HomeActivity.sVisible) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    long id = Long.parseLong(data.get("id"));
    String dbSourceId = data.get("source_id");
    // source_id is optional: absent or empty yields 0L, while "42" yields 42L; a non-numeric value
    // throws NumberFormatException.
    long sourceId = !TextUtils.isEmpty(dbSourceId) ? Long.parseLong(dbSourceId) : 0L;
    // type 1089 is never shown
    boolean shouldNotify = type != 1089 && !LocalNewsHelper.getInstance()
        .isAllRead(id, type);
    if (!shouldNotify) {
      return;
    }
    // Parsing through RichTextParser and then calling toString drops any spans, leaving plain text
    // for the notification fields.
    CharSequence text = RichTextParser.getInstance()
        .parseRichText(appContext, (CharSequence) notifyContent);
    notifyContent = text.toString();
    Intent intent = new Intent(appContext, NewsPushReceiver.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    intent.putExtra("sourceId", sourceId);
    intent.setType(String.valueOf(id));
    // The same text serves as content and summary, and the news id is the notification id.
    NotificationHelper.getInstance().showNotificationForType((int) id,
        NotificationHelper.NotificationGroup.COMMENTS, title, notifyContent, notifyContent, intent,
        256);

  }
}
