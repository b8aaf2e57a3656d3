/*
 * Removes the notification filed under the task's id, the same int key that
 * CommonTaskNotificationUpdater posts under.
 */
package com.meltavex.chimesns.android.publish.task;

import android.app.NotificationManager;
import android.content.Context;

import com.meltavex.chimesns.android.base.RenrenApplication;

class CommonTaskNotificationCanceller implements Runnable {
    /**
     * Must be set before run, which dereferences it.
     */
    PublishTask task;

    @Override
    public void run() {
        NotificationManager mNotificationManager = (NotificationManager) RenrenApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The long id is cast to int, keeping its low 32 bits, to match the key used by notify.
        mNotificationManager.cancel((int) task.getId());
    }
}
