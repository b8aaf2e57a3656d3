/*
 * Shows a notification for a course push and reports its receipt. showCourseNotification builds a
 * broadcast intent to CoursePushReceiver carrying the course id, wraps it in a click PendingIntent
 * and a delete PendingIntent that differ only by action, hands both to NotificationHelper, then
 * submits a tracking event. Nothing is shown when no user is logged in.
 */
package com.meltavex.chimesns.android.fcmnotification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.course.CoursePushReceiver;
import com.meltavex.chimesns.android.news.NotificationHelper;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.Map;

public class CourseNotificationManager {

  public static void showCourseNotification(Map<String, String> data) {
    Application app = RenrenApplication.getContext();
    if (!AccountManager.INSTANCE.isLogin()) {
      return;
    }
    String title = data.get("title");
    String notifyContent = data.get("notify_content");
    // publish_id is parsed as an int and widened, so a missing key or a value outside int range
    // throws NumberFormatException.
    long publishId = Integer.parseInt(data.get("publish_id"));
    Intent intent = new Intent(app, CoursePushReceiver.class);
    intent.setAction("com.meltavex.chimesns.android" + ".COURSE_PUSH.click");
    intent.putExtra("course_id", publishId);
    intent.setType(String.valueOf(publishId));
    // Request code 0 is shared by all course pushes; the per-course type keeps intents distinct,
    // and FLAG_UPDATE_CURRENT refreshes extras when a matching one already exists.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    // Copying the intent and changing only the action yields a separate dismissal PendingIntent
    // with the same course extras.
    PendingIntent deleteIntent = PendingIntent.getBroadcast(app, 0,
        new Intent(intent).setAction(
            "com.meltavex.chimesns.android" + ".COURSE_PUSH.cancel"),
        PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationHelper.getInstance().showNotification((int) publishId,
        NotificationHelper.NotificationGroup.COURSE_PUSH, title, notifyContent,
        notifyContent, pendingIntent, deleteIntent);
    createCourseClickEvent(publishId);
  }

  /**
   * Records a receive behaviour on the course push page with the course id as the operated object.
   */
  private static void createCourseClickEvent(long courseId) {
    new CommonHidePointHttpService(null)
        .setBusiness(CommentConstants.COURSE_BUSINESS)
        .setRelatedPage(CommentConstants.COURSE_PUSH_PAGE)
        .setBehavior(CommentConstants.RECEIVE_BEHAVIOR)
        .setOperateObject(String.valueOf(courseId))
        .submit();
  }

  /**
   * Only type 900007 is a course push.
   */
  static boolean isCourseType(int type) {
    return type == 900007;
  }

}
