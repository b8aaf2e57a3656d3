/*
 * Handles an incoming XMPP message that may carry a visitor count. When the message's type value
 * is "1113", the count is parsed. A broadcast carrying the count is then sent through the
 * application context, unless the locally known visitor number already reaches it or this is the
 * first visit to the app.
 */
package com.meltavex.chimesns.android.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.meltavex.chimesns.android.visitor.VisitorIncSyncUtil;

public class MyTabRedBubbleHelper {

    private static final String TAG = MyTabRedBubbleHelper.class.getSimpleName();

    public static void sendVisitCountUpdate(Message msg) {
        if (msg == null) {
            return;
        }
        String event = msg.typeNode.getValue();
        if (event.equals("1113")) {
            String value = msg.visitCount.getValue();

            if (TextUtils.isEmpty(value)) {
                return;
            }
            // A value that fails to parse leaves count at 0, and that 0 is still used in the
            // comparison below and may be broadcast.
            int count = 0;
            try {
                count = Integer.parseInt(value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context = RenrenApplication.getContext();
            boolean processed = (VisitorIncSyncUtil.getVisitorNum() >= count || VisitorIncSyncUtil.isFirstVisitApp());
            if (!processed) {
                Intent intent = new Intent();
                intent.setAction("com.meltavex.mobile.android.update_message_count");
                intent.putExtra("extra_int_update_message_type", 6);
                intent.putExtra("visit_count_value", count);
                context.sendBroadcast(intent);
            }
        }
    }
}
