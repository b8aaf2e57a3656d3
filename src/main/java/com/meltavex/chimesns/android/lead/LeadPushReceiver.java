/*
 * Handles broadcasts from lead push notifications. A click records an open event and starts the
 * home screen aimed at a lead detail page, while a dismissal only records a clear event. Both
 * paths read the lead id and push type from the intent extras. Each reports the push type's name
 * through a CommonHidePointHttpService chain that ends with submit().
 */
package com.meltavex.chimesns.android.lead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.chimesns.android.fcmnotification.LeadNotificationManager;
import com.meltavex.chimesns.android.news.LaunchHomeActivityManager;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

public class LeadPushReceiver extends BroadcastReceiver {

    public static final String ACTION_CLICK = "com.meltavex.chimesns.android.LEAD_PUSH.click";
    public static final String ACTION_CLEAR = "com.meltavex.chimesns.android.LEAD_PUSH.cancel";

    public static final String KEY_LEAD_ID = "lead_id";
    public static final String KEY_PUSH_TYPE = "push_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing extras default to 0, so a click without a lead id still opens the detail route,
        // with leadId 0.
        long leadId = intent.getLongExtra(KEY_LEAD_ID, 0);
        int pushType = intent.getIntExtra(KEY_PUSH_TYPE, 0);

        // Any other action, including a null action, matches neither branch and does nothing.
        if (ACTION_CLICK.equals(intent.getAction())) {
            new CommonHidePointHttpService(null)
                    .setBusiness(CommentConstants.leadActivitiesPush)
                    .setRelatedPage(CommentConstants.leadDetails)
                    .setBehavior(CommentConstants.openLabel)
                    .setOperateObject(LeadNotificationManager.getPushTypeName(pushType))
                    .submit();
            LaunchHomeActivityManager.getInstance();
            Bundle bundle = new Bundle();
            // The id is put into the bundle under the same key it was read from, and passed along
            // with the "LeadDetail" route name.
            bundle.putLong(KEY_LEAD_ID, leadId);
            context.startActivity(LaunchHomeActivityManager.createHomeIntent(context, "LeadDetail", bundle));
        } else if (ACTION_CLEAR.equals(intent.getAction())) {
            // Differs from the click report only in the behavior label, and starts no activity.
            new CommonHidePointHttpService(null)
                    .setBusiness(CommentConstants.leadActivitiesPush)
                    .setRelatedPage(CommentConstants.leadDetails)
                    .setBehavior(CommentConstants.clearLabel)
                    .setOperateObject(LeadNotificationManager.getPushTypeName(pushType))
                    .submit();
        }
    }
}
