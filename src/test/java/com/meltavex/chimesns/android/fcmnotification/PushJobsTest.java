/*
 * Exercises MyFirebaseMessagingService end to end. receive packs key/value pairs into a Bundle and
 * hands it, as a RemoteMessage, to a freshly created service. shown finds the resulting
 * notification in the system NotificationManager by tag and id, and tap takes the Intent saved
 * inside its content PendingIntent. That Intent is replayed through the receiver that routes it,
 * and homeFragmentStarted reads which HomeActivity fragment the tap asked for.
 * AccountManager.INSTANCE outlives a single test, so most tests log out any earlier session before
 * signing up a new account.
 */
package com.meltavex.chimesns.android.fcmnotification;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import com.google.firebase.messaging.RemoteMessage;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.view.ChatNewsCancelReceiver;
import com.meltavex.chimesns.android.course.CoursePushReceiver;
import com.meltavex.chimesns.android.lead.LeadPushReceiver;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.news.NewsPushReceiver;
import com.meltavex.chimesns.android.news.TargetPushReceiver;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.utils.JsonFileUtil;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * FCM data messages as Firebase hands them to MyFirebaseMessagingService, shown by the notification
 * manager of their type, and a tap on each routed by its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * The application object that both the notification lookups and the started-activity checks go
     * through.
     */
    private static Application app() {
        return RenrenApplication.getContext();
    }

    /**
     * Arguments alternate key then value, so an odd count would index past the end. Every value is
     * stored as a string.
     */
    private static void receive(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        // A new service instance is built for each message, so nothing kept in the service's
        // fields carries over between calls.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static Notification shown(String group, int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification matches only on both tag and id, and the first match wins. When nothing
        // matches, the test fails with the group and id in the message.
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (group.equals(n.getTag()) && n.getId() == id) {
                return n.getNotification();
            }
        }
        throw new AssertionError("no " + group + " notification " + id);
    }

    private static Intent tap(Notification n) {
        // This is the Intent the PendingIntent would deliver. Passing it to a receiver's onReceive
        // replays the tap without the system.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String homeFragmentStarted() {
        // getNextStartedActivity consumes the queued start, so each call checks the next launch
        // after the previous check. It returns which fragment HomeActivity was asked to select.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("extra_select_fragment_name");
    }

    @Test
    public void eachPushTypeGoesToItsNotificationAndItsTapToItsScreen() {
        // Ending any session left by an earlier test makes signUpAndLogIn start from a logged-out
        // state.
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
        signUpAndLogIn("+15550170201", "Pia", "Pushed");

        // The test waits for the cache to initialise and saves the sender as a Contact before the
        // chat message arrives.
        await(Cache::isInitialized);
        Contact.getContact("7100", "Dee", "").save();
        // For this type, the notification is expected under tag CHAT. Its id is the sender's
        // from_id (7100), and its text is notify_content.
        receive("type", "62001", "from_id", "7100", "msg_id", "5", "sn_count", "1", "title", "Dee", "notify_content", "hi there");
        assertEquals("hi there", shown("CHAT", 7100).extras.getString(Notification.EXTRA_TEXT));

        // The remaining types take the notification id from id here, and from push_id, publish_id
        // or lead_id below. Each type shows under its own tag.
        receive("type", "256", "id", "7101", "title", "Connection request", "notify_content", "Ann wants to connect");
        Notification invitation = shown("INVITATION", 7101);
        assertEquals("Ann wants to connect", invitation.extras.getString(Notification.EXTRA_TEXT));
        // This tap goes through NewsPushReceiver and is expected to select the INVITATION fragment
        // of HomeActivity.
        new NewsPushReceiver().onReceive(app(), tap(invitation));
        assertEquals("INVITATION", homeFragmentStarted());

        receive("type", "900003", "push_id", "7102", "title", "Your profile", "notify_content", "Update it");
        Notification target = shown("TARGET_PUSH", 7102);
        new TargetPushReceiver().onReceive(app(), tap(target));
        assertEquals("MeProfile", homeFragmentStarted());

        receive("type", "16", "id", "7103", "title", "New comment", "notify_content", "Bo commented");
        Notification news = shown("COMMENTS", 7103);
        new NewsPushReceiver().onReceive(app(), tap(news));
        assertEquals("Notification", homeFragmentStarted());
    }

    @Test
    public void aTokenFirebaseGaveWhileLoggedOutReachesTheServerAtLoginAndANewOneAtOnce() {
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The token arrives before any account is logged in. The await below expects it to be kept
        // and sent for the user once one logs in.
        service.onNewToken("token-before-login");
        signUpAndLogIn("+15550170202", "Tomas", "Token");
        long uid = AccountManager.INSTANCE.getAccount().userId;
        await(() -> "token-before-login".equals(TestRenrenApplication.api.pushTokenOf(uid)));

        // While logged in, a renewed token is expected to reach the server with no further login.
        service.onNewToken("token-renewed");
        await(() -> "token-renewed".equals(TestRenrenApplication.api.pushTokenOf(uid)));
    }

    /** The other types: a group chat, a scheduled post, a course and a lead push, each tap to its screen. */
    @Test
    public void groupChatScheduledCourseAndLeadPushesOpenTheirScreens() {
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
        signUpAndLogIn("+15550170203", "Gus", "Grouped");
        await(Cache::isInitialized);
        // Room.getRoom is called only for its effect on the cache, since the returned room is not
        // used. The group push from this room id then shows under CHAT with id 7200.
        Room.getRoom("7200", "Open house crew");
        receive("type", "62002", "from_id", "7200", "msg_id", "9", "sn_count", "2", "title", "Open house crew", "notify_content", "Ann: see you");
        Notification group = shown("CHAT", 7200);
        assertEquals("Ann: see you", group.extras.getString(Notification.EXTRA_TEXT));
        new ChatNewsCancelReceiver().onReceive(app(), tap(group));
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals("ChatSession", chat.getStringExtra("extra_select_fragment_name"));
        // The tap through ChatNewsCancelReceiver starts a chat session, and the sub-fragment
        // bundle carries its session type.
        assertEquals("GROUP", chat.getBundleExtra("extra_sub_fragment_data").getString("sessionType"));

        receive("type", "4001", "id", "7201", "title", "Scheduled post", "notify_content", "Posted to Facebook");
        // This tap is checked from the notification's own Intent, without running a receiver. The
        // Intent already names the Scheduled fragment and carries the id as a long.
        Intent scheduled = tap(shown("INS_SCHEDULED", 7201));
        assertEquals("Scheduled", scheduled.getStringExtra("extra_select_fragment_name"));
        assertEquals(7201, scheduled.getBundleExtra("extra_sub_fragment_data").getLong("args_scheduled_id"));

        receive("type", "900007", "publish_id", "7202", "title", "New course", "notify_content", "Staging 101");
        new CoursePushReceiver().onReceive(app(), tap(shown("COURSE_PUSH", 7202)));
        assertEquals("CourseDetail", homeFragmentStarted());

        receive("type", "200003", "lead_id", "7203", "title", "Showing request", "notify_content", "Eve wants a showing");
        new LeadPushReceiver().onReceive(app(), tap(shown("LEAD_PUSH", 7203)));
        assertEquals("LeadDetail", homeFragmentStarted());
    }
    /** A tap on a target push and a swipe of it away are each tracked with the push id. */
    @Test
    public void aTargetPushTapAndClearAreTrackedWithItsId() {
        signUpAndLogIn("+15550170204", "Tia", "Tracked");
        receive("type", "900003", "push_id", "7104", "title", "Your profile", "notify_content", "Add a photo");
        Notification target = shown("TARGET_PUSH", 7104);
        new TargetPushReceiver().onReceive(app(), tap(target));
        // The delete intent fires when the notification is swiped away. Replaying it through the
        // same receiver records the Clear event.
        new TargetPushReceiver().onReceive(app(), shadowOf(target.deleteIntent).getSavedIntent());
        // The shared prefix of both tracked JSON entries; only the behaviour and the label differ.
        String point = "\"business\":\"Push\",\"related_page\":\"" + CommentConstants.TARGET_PROFILE + "\",\"behavior\":\"";
        // An event may still sit in the local cache or may already have gone out in a batch.
        // hidePoints joins both sources, and the await polls until both entries appear.
        await(() -> hidePoints().contains(point + "Open\",\"label\":\"7104\"")
                && hidePoints().contains(point + "Clear\",\"label\":\"7104\""));
    }

    /** The hide points so far: those the phone still keeps and the batches the server got. */
    private static String hidePoints() {
        // String.valueOf turns a null cache read into the text "null" instead of throwing.
        StringBuilder all = new StringBuilder(String.valueOf(JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList)));
        // Every report the server received under this method name carries its events in batchinfo,
        // and they are appended after the local ones.
        for (Map<String, String> batch : TestRenrenApplication.api.reports("rss.batchCommonHidePoint")) {
            all.append(batch.get("batchinfo"));
        }
        return all.toString();
    }
}
