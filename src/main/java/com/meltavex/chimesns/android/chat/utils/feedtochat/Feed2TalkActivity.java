/*
 * Runs the share-to-chat flow for one feed item. show() puts a Feed2TalkDataItem into the launch
 * intent. onCreate hands the item to the event held by Feed2TalkCommand, which builds the chat
 * message and opens the picker, and then registers a receiver for TALK_FEED_ACTION. When that
 * broadcast arrives, the receiver reads the chosen target from its extras and shows a
 * Feed2TalkShareDialog; dismissing the dialog, or getting an unknown target type, finishes the
 * activity. mReceiverRegistered links the registration in onCreate to the unregister call in
 * onDestroy.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.chat.view.Feed2TalkShareDialog;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;

import java.util.ArrayList;

public class Feed2TalkActivity extends BaseActivity {

    private static final String TAG = Feed2TalkActivity.class.getSimpleName();
    private static final String ARG_KEY = "feed_data";
    /**
     * Action the receiver listens for; Feed2TalkImpl passes this same string to the picker under
     * the source_filter key.
     */
    public static final String TALK_FEED_ACTION = "com.meltavex.mobile.android.FEED_TO_TALK_ACTION";

    /**
     * Set only after registerReceiver has run, so onDestroy skips unregisterReceiver when onCreate
     * finished early; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private boolean mReceiverRegistered;

    public static void show(Context context, Feed2TalkDataItem item) {
        Intent intent = new Intent(context, Feed2TalkActivity.class);
        intent.putExtra(ARG_KEY, item);
        // Lets the receiving side rebuild the Feed2TalkDataItem through its CREATOR using this
        // class's loader.
        intent.setExtrasClassLoader(Feed2TalkDataItem.class.getClassLoader());
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Feed2TalkDataItem item = getIntent().getParcelableExtra(ARG_KEY);
            // A missing extra leaves nothing to share, so the activity closes before it registers
            // anything.
            if (item == null) {
                finish(false);
                return;
            }
            // Builds the chat message and opens the friend, group or conversation picker, giving
            // the picker TALK_FEED_ACTION as its broadcast identifier.
            Feed2TalkCommand.getInstance().event.shareToTalk(item);
            // Android 13 (API 33) and later take an export flag; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps away from this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mTalkFeedReceiver, new IntentFilter(TALK_FEED_ACTION),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mTalkFeedReceiver, new IntentFilter(TALK_FEED_ACTION));
            }
            mReceiverRegistered = true;
        } else {
            finish(false);
            return;
        }
        StatusBarColorUtil.setStatusBarColor(this, Color.TRANSPARENT, false);
    }

    private BroadcastReceiver mTalkFeedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent myIntent) {
            // The dialog is set up on the handler from RenrenApplication.getHandler() 100 ms after
            // delivery, not inside onReceive itself.
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the message under the same feed_message key that Feed2TalkImpl uses
                    // when it puts the message into the picker bundle.
                    final MessageHistory msg = (MessageHistory) myIntent
                            .getSerializableExtra("feed_message");

                    // show the share confirmation dialog
                    final Feed2TalkShareDialog shareView = new Feed2TalkShareDialog(
                            Feed2TalkActivity.this);
                    shareView.setCanceledOnTouchOutside(false);
                    // Any dismissal of the dialog finishes the activity, so the activity does not
                    // stay open once its dialog is gone.
                    shareView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Feed2TalkActivity.this.finish(false);
                        }
                    });

                    String target_type = myIntent.getStringExtra("target_type");
                    String toName = myIntent.getStringExtra("to_name");
                    // target_type selects the extra that holds the destination: a contact list, a
                    // Room or a Session. Each goes to the matching setViews overload, and the
                    // title uses to_name; for example, to_name "Team" gives "Send to Team".
                    if ("contacts".equals(target_type)) {
                        ArrayList contacts = (ArrayList) myIntent
                                .getSerializableExtra("contact");
                        shareView.setViews(msg, contacts);
                        shareView.setExternalTitleStr("Send to " + toName);
                        shareView.show();
                    } else if ("room".equals(target_type)) {
                        Room room = (Room) myIntent.getSerializableExtra("room");
                        shareView.setViews(msg, room);
                        shareView.setExternalTitleStr("Send to " + toName);
                        shareView.show();
                    } else if ("session".equals(target_type)) {
                        Session session = (Session) myIntent
                                .getSerializableExtra("session");
                        shareView.setViews(msg, session);
                        shareView.setExternalTitleStr("Send to " + toName);
                        shareView.show();
                    } else {
                        // Any other or missing target_type ends the activity without showing the
                        // dialog.
                        Feed2TalkActivity.this.finish(false);
                    }
                }
            }, 100);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiverRegistered) {
            unregisterReceiver(mTalkFeedReceiver);
            mReceiverRegistered = false;
        }
    }
}
