/*
 * Receives Firebase Cloud Messaging data messages and new registration tokens. onMessageReceived
 * reads the numeric type field and hands the whole payload to the first manager whose type test
 * matches, falling back to the news manager for any unmatched type. onNewToken stores the token
 * and registers it only while a user is logged in.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "FirebaseMessageService";

  private static final String KEY_TYPE = "type";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);

    Map<String, String> data = remoteMessage.getData();
    StringBuilder builder = new StringBuilder();
    builder.append("Message data payload: " + data);
    // A payload without a numeric type throws NumberFormatException here, so no manager runs.
    int type = Integer.parseInt(data.get(KEY_TYPE));
    // The type sets tested below do not overlap, so order only matters for the fallback: e.g. type
    // 1089 matches none and reaches showNewsNotification.
    if (ChatNotificationManager.isChatType(type)) {
      ChatNotificationManager.showChatNotification(data, type);
    } else if (InsNotificationManager.isInsType(type)) {
      InsNotificationManager.showInsNotification(data);
    } else if (TargetNotificationManager.isTargetType(type)) {
      TargetNotificationManager.showTargetNotification(data, type);
    } else if (InvitationNotificationManager.isInvitationType(type)) {
      InvitationNotificationManager.showInvitationNotification(data, type);
    } else if (CourseNotificationManager.isCourseType(type)) {
      CourseNotificationManager.showCourseNotification(data);
    } else if (LeadNotificationManager.isLeadType(type)) {
      LeadNotificationManager.showLeadNotification(data, type);
    } else {
      NewsNotificationManager.showNewsNotification(data, type);
    }

  }

  /**
   * The token is saved before addToken because addToken reads it back from preferences; when
   * logged out it is only stored.
   */
  @Override
  public void onNewToken(String token) {
    if (!TextUtils.isEmpty(token)) {
      SharedPrefHelper.putString2("fcm_token", token);
      // 登陆状态 添加Token
      if (AccountManager.INSTANCE.isLogin()) {
        FcmTokenManager.INSTANCE.addToken();
      }
    }
  }
}
