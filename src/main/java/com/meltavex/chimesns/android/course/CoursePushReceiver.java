/*
 * Handles broadcasts from a course push notification, keyed by the course id extra. A click sends
 * an "open" tracking event and then starts the home screen, routed to course detail with the id. A
 * clear sends a "clear" tracking event only. Any other action, or a null intent, does nothing.
 */
package com.meltavex.chimesns.android.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

public class CoursePushReceiver extends BroadcastReceiver {

    public static final String KEY_COURSE_ID = "course_id";
    public static final String ACTION_CLICK = "com.meltavex.chimesns.android.COURSE_PUSH.click";
    public static final String ACTION_CLEAR = "com.meltavex.chimesns.android.COURSE_PUSH.cancel";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra yields 0, which is still used in the tracking event and passed on to the
        // home intent.
        long id = intent.getLongExtra(KEY_COURSE_ID, 0L);
        if (ACTION_CLICK.equals(intent.getAction())) {
            // gather data
            new CommonHidePointHttpService(null)
                    .setBusiness(CommentConstants.training)
                    .setRelatedPage(CommentConstants.discoverAcademyCourse)
                    .setBehavior(CommentConstants.openLabel)
                    .setOperateObject(String.valueOf(id))
                    .submit();

            LaunchHomeActivityManager.getInstance();
            Bundle b = new Bundle();
            b.putLong(KEY_COURSE_ID, id);
            // The id travels on under the same `KEY_COURSE_ID` key, inside a bundle that the home
            // intent routes to the "CourseDetail" screen.
            context.startActivity(LaunchHomeActivityManager.createHomeIntent(context, "CourseDetail", b));

        } else if (ACTION_CLEAR.equals(intent.getAction())) {
            // gather data
            new CommonHidePointHttpService(null)
                    .setBusiness(CommentConstants.training)
                    .setRelatedPage(CommentConstants.discoverAcademyCourse)
                    .setBehavior(CommentConstants.clearLabel)
                    .setOperateObject(String.valueOf(id))
                    .submit();
        }
    }
}
