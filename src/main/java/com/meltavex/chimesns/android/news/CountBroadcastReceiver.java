/*
 * Keeps the app's unread and new-feed counters up to date from broadcasts and passes them to one
 * shared Handler. The constructor stores that Handler in a static field and restores each per-user
 * counter from SharedPrefHelper, using a key built from the user id plus a string resource. The
 * receivers are public fields that code elsewhere registers. The unread, chat and feed receivers
 * all send a Message to countHandler, with what set to 1, 2 or 3 to tell them apart, so a Handler
 * must be constructed in before they fire. The feed receiver also writes its counters back under
 * the same keys the constructor reads.
 */
package com.meltavex.chimesns.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.BadgeUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

public class CountBroadcastReceiver {
    public static boolean countEnabled = true;

    /**
     * Written into NewsConstant.displayVersion by screenStateReceiver; screenOnValue when the
     * screen turns on, screenOffValue when it turns off.
     */
    public static int screenOnValue = 1;
    public static int screenOffValue = 8;

    /**
     * Static, so every instance shares it, and each new CountBroadcastReceiver replaces the
     * handler all receivers post to.
     */
    public static Handler countHandler;

    public CountBroadcastReceiver(Handler handler) {
        countHandler = handler;
        // Keys are per user (userId concatenated with the resource string), and a missing key
        // yields 0, so a fresh account starts every counter at zero.
        Variables.newNotifyCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.notify_news_count), 0);
        Variables.totalUnread = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.common_news_count), 0);
        Variables.friendsNewsCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.friends_news_count), 0);
        // Sent after friendsNewsCount has been restored, so the broadcast follows the updated
        // value.
        RenrenApplication.getContext().sendBroadcast(new Intent("update_friend_request_count_action"));
        Variables.newFeedCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_count), 0);
        Variables.newFeedPhotoCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_photo_count), 0);
        Variables.newFeedOtherCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_other_count), 0);
        Variables.newPageFeedCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_page_feed_count), 0);
    }

    public BroadcastReceiver countServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Methods.logDebug("CountBroadcastReceiver", ">> @onReceive()>>");
            // Forwards the whole extras Bundle unchanged; startCountService packs it into the
            // service intent.
            startCountService(intent.getExtras());
        }
    };

    public BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action leaves both NewsConstant fields unchanged.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                NewsConstant.displayVersion = screenOnValue;
                NewsConstant.showNewsEnabled = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                NewsConstant.showNewsEnabled = false;
                NewsConstant.displayVersion = screenOffValue;
            }

        }
    };

    public BroadcastReceiver unreadCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                // The count is read inside runDbOperation through DBEvent rather than directly in
                // onReceive; the intent is final so the anonymous request can read its extras
                // later.
                DBEvent.sendDbRequest(new SampleDBUIRequest() {
                    @Override
                    public final void runDbOperation() {
                        // The "count" extra defaults to 0 when absent.
                        Variables.pendingCount = intent.getIntExtra("count", 0);
                        Message msg = new Message();
                        // what = 1 marks a total-unread update; arg1 holds BaseTalkDao's total
                        // unread count.
                        msg.what = 1;
                        msg.arg1 = BaseTalkDao.getTotalUnreadCount();
                        countHandler.sendMessage(msg);
                    }

                    // Left empty because the result is delivered through countHandler, not here.
                    @Override
                    public final void onResultReady() {

                    }
                });
            }
        }
    };

    public BroadcastReceiver chatNotifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                DBEvent.sendDbRequest(new SampleDBUIRequest() {
                    @Override
                    public final void runDbOperation() {
                        boolean clearChatNotification = intent.getBooleanExtra("clear_chat_notification", false);
                        Message msg = new Message();
                        // what = 2 carries two session counts in arg1 and arg2, so the clear flag
                        // has to travel in the Message data Bundle.
                        msg.what = 2;
                        msg.arg1 = Session.sUnReadNotificationSingleAndDiscussCount;
                        msg.arg2 = Session.sUnReadNotificationSingleCount;
                        msg.getData().putBoolean("clear_chat_notification", clearChatNotification);
                        countHandler.sendMessage(msg);

                    }

                    @Override
                    public final void onResultReady() {

                    }
                });
            }
        }
    };

    /**
     * Accepts every broadcast and does nothing with it.
     */
    public BroadcastReceiver emptyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            return;
        }
    };

    /**
     * Picks a counter by the "from" extra, then always sends a what = 3 message and saves all five
     * counters, even for an unmatched "from" value. Example: from = notify_new_feed_photo, isFocus
     * false, photo count 2 becomes 3, and the message carries 3 under notify_new_feed_photo_count.
     */
    public BroadcastReceiver newsFeedCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Methods.logDebug("CountBroadcastReceiver", ">>> @onReceive()  newsFeedCountReceiver");
            Bundle bundle = intent.getExtras();
            // Without extras nothing is counted, sent or saved.
            if (bundle == null) {
                return;
            }
            String msgFrom = bundle.getString("from");
            if (msgFrom.equals("notify_new_feed_all")) {
                // An isFocus extra of true suppresses the increment; it defaults to false, so a
                // missing extra counts the item.
                if (!intent.getBooleanExtra("isFocus", false))
                    Variables.newFeedCount++;
            } else if (msgFrom.equals("notify_new_feed_photo")) {
                if (!intent.getBooleanExtra("isFocus", false))
                    Variables.newFeedPhotoCount++;
            } else if (msgFrom.equals("notify_new_feed_other")) {
                if (!intent.getBooleanExtra("isFocus", false))
                    Variables.newFeedOtherCount++;
            } else if (msgFrom.equals("notify_new_feed_share")) {
                if (!intent.getBooleanExtra("isFocus", false)) {
                    Variables.newAllShareCount++;
                }
            } else if (msgFrom.equals("notify_new_feed_page")) {
                // The page counter is incremented without checking isFocus.
                Variables.newPageFeedCount++;
            } else if (msgFrom.equals("notify_new_feed_world")) {

            } else if (msgFrom.equals("notify_new_account_world")) {

            } else if (msgFrom.equals("notify_see_world_H5")) {

            } else if (msgFrom.equals("clear_new_feed_point")) {
                // The share counter is left alone here; it has its own clear value.
                Variables.newFeedCount = 0;
                Variables.newFeedPhotoCount = 0;
                Variables.newFeedOtherCount = 0;
            } else if (msgFrom.equals("clear_new_world_feed_point")) {

            } else if (msgFrom.equals("clear_new_page_feed_point")) {
                Variables.newPageFeedCount = 0;
            } else if (msgFrom.endsWith("clear_feed_all_share_point")) {
                Variables.newAllShareCount = 0;
            }

            Message msg = new Message();
            msg.what = 3;
            // arg1 and arg2 hold the all-feed and page counts; the photo and other counts go in
            // the data Bundle. The share count is saved but not sent.
            msg.arg1 = Variables.newFeedCount;
            msg.arg2 = Variables.newPageFeedCount;
            msg.getData().putInt("notify_new_feed_photo_count", Variables.newFeedPhotoCount);
            msg.getData().putInt("notify_new_feed_other_count", Variables.newFeedOtherCount);
            countHandler.sendMessage(msg);

            Methods.logDebug("CountBroadcastReceiver", "New Feed Count: newFeedAllCount = " + Variables.newFeedCount + "    newFeedPhotoCount = " + Variables.newFeedPhotoCount
                    + "    newFeedOtherCount = " + Variables.newFeedOtherCount);

            // Written under the same per-user keys the constructor reads, so the counts survive a
            // restart.
            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_count),
                    Variables.newFeedCount);
            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_photo_count),
                    Variables.newFeedPhotoCount);
            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_feed_other_count),
                    Variables.newFeedOtherCount);
            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_page_feed_count),
                    Variables.newPageFeedCount);
            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.new_all_share_count),
                    Variables.newAllShareCount);
        }
    };

    /**
     * Static so it can be called without an instance; any exception thrown while starting
     * NewsCountService is printed and swallowed, so the caller never learns of a failure.
     */
    public static void startCountService(Bundle bundle) {
        try {
            Intent i = new Intent(RenrenApplication.getContext(),
                    NewsCountService.class);
            i.putExtras(bundle);
            RenrenApplication.getContext().startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BroadcastReceiver badgeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meltavex.mobile.android.update_message_count".equals(intent.getAction())) {
                // A missing type extra yields -1, which matches neither branch value, so the badge
                // stays as it is.
                int index = intent.getIntExtra("extra_int_update_message_type", -1);
                if (index == 0 || index == 2) {
                    // Badge = saved common news count + session single-and-discuss unread count;
                    // for example 5 + 3 gives a badge of 8.
                    BadgeUtils.setBadgeCount(context, SharedPrefHelper.getInt2(Variables.userId + context.getString(R.string.common_news_count), 0)
                            + Session.sUnReadNotificationSingleAndDiscussCount);
                }
            }
        }
    };
}
