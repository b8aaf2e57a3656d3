/*
 * Handles a tap on a news push notification: without a session it sends the user to the splash
 * screen, otherwise it updates the local news record and opens the matching home screen. Type 256
 * opens the invitation screen, type 1089 opens nothing, and any other type opens the Notification
 * screen.
 */
package com.meltavex.chimesns.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.chimesns.android.service.HttpServiceConfig;

/**
 * 消息推送的点击回调，直接从这里处理
 */
public class NewsPushReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SOURCE_ID = "sourceId";
    public static final String EXTRA_ID = "id";
    private static final String TAG = "NewsPushReceiverLog";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        new StringBuilder("onReceive extras = ").append(extras);
        // A push intent with no extras is ignored entirely.
        if (extras != null) {
            newsCancelAndRedirect(context, extras);
        }
    }

    private void newsCancelAndRedirect(Context context, Bundle extras) {
        // An empty session key means no logged-in session, so the user is sent to splash and the
        // local news is not updated.
        if (TextUtils.isEmpty(HttpServiceConfig.sessionKey)) {
            LaunchHomeActivityManager.getInstance().goToSplash(context);
            return;
        }
        // Missing extras read as 0, so a push without an id or type still goes on, and type 0
        // reaches the default branch.
        long id = extras.getLong(EXTRA_ID);
        int type = extras.getInt(EXTRA_TYPE);
        long sourceId = extras.getLong(EXTRA_SOURCE_ID);
        // The local news is updated before any navigation, including for type 1089, which opens
        // nothing.
        LocalNewsHelper.handleNewsChanged(context, id, type, sourceId);
        switch (type) {
            case 256:
                //跳转好友邀请页
                context.startActivity(LaunchHomeActivityManager.getInstance().createHomeIntent(context, "INVITATION", null));
                break;
            case 1089:
                break;
            default:
                context.startActivity(LaunchHomeActivityManager.getInstance().createHomeIntent(context, "Notification", null));
                break;
        }
    }

}
