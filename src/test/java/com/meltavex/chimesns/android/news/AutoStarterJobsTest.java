/*
 * Drives the receiver and services the app runs on system broadcasts through Robolectric, then
 * checks their side effects. These are alarms in the shadow AlarmManager, services started on the
 * shadow application, a shared preference, and reports recorded by TestRenrenApplication.api. Each
 * test logs in, sends a broadcast or starts an activity, and then drains the started-service queue
 * to find the component under test. That component is run with Robolectric.buildService. Started
 * services and sent broadcasts pile up on the shadow application, so the helpers scan the whole
 * queue instead of taking its head.
 */
package com.meltavex.chimesns.android.news;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.utils.Variables;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** AutoStarter, as the system broadcasts (declared in the manifest) reach it; OnClearFromRecentService. */
@RunWith(RobolectricTestRunner.class)
public class AutoStarterJobsTest {

    /**
     * Every broadcast and shadow lookup goes through this one context, so the queues being drained
     * belong to the same application the broadcasts were sent on.
     */
    private static Application app() {
        return RenrenApplication.getContext();
    }

    @Test
    public void aTalkDisconnectSetsHourlyNewsPollingAndANetworkStartsPushAndReportsTheVersion() {
        signUpAndLogIn("+15550170601", "Abe", "Auto");

        // A connection_failure broadcast is what triggers the polling alarm here; await covers the
        // case where the alarm is scheduled after sendBroadcast returns.
        app().sendBroadcast(new Intent("connection_failure"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        await(() -> !alarms.getScheduledAlarms().isEmpty());
        // Only the first scheduled alarm is inspected, so any other alarm set earlier in the test
        // would change what is checked.
        ShadowAlarmManager.ScheduledAlarm poll = alarms.getScheduledAlarms().get(0);
        // 3600 × 1000 ms is one hour; the L suffix makes the expected value a long, so
        // assertEquals compares it with the long interval field.
        assertEquals(3600 * 1000L, poll.interval);
        assertEquals("com.meltavex.chimesns.android.LOAD_NEWS", shadowOf(poll.operation).getSavedIntent().getAction());

        // The id must be set before the connectivity broadcast, because the activation report read
        // below carries it as uniq_id.
        Variables.deviceId = "490154203237518"; // a phone's IMEI; Robolectric's phone has none
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The version written under auto_start_activity_version signals that the connectivity
        // handling has run, so the service queue is read only after it appears.
        await(() -> AppConfig.getLegacyVersionName().equals(PreferenceManager.getDefaultSharedPreferences(app())
                .getString("auto_start_activity_version", null)));
        boolean pushStarted = false;
        // Drains every service started so far, OR-ing the flag, so one push-service start anywhere
        // in the queue is enough.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            pushStarted |= i.getComponent() != null && NewsPushService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(pushStarted);
        // Only the newest activeClient report is checked, so older reports cannot satisfy the
        // assertions.
        Map<String, String> activation = last(TestRenrenApplication.api.reports("phoneclient.activeClient"));
        assertEquals("490154203237518", activation.get("uniq_id"));
        assertEquals("[{\"type\":2,\"num\":1}]", activation.get("data"));
    }

    @Test
    public void homeStartsTheRecentsWatcherAndASwipeFromRecentsReportsTheScreenLeft() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signUpAndLogIn("+15550176602", "Rhea", "Recents");
        String uid = String.valueOf(AccountManager.INSTANCE.getAccount().userId);
        // setup runs create, start and resume and visible attaches the window, so Home's start-up
        // work is done before the queue is drained.
        Robolectric.buildActivity(HomeActivity.class).setup().visible();
        Intent watcher = null;
        // Keeps the last OnClearFromRecentService start found in the queue; watcher stays null if
        // none was started, and the next assertion catches that.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            watcher = i.getComponent() != null && OnClearFromRecentService.class.getName().equals(i.getComponent().getClassName()) ? i : watcher;
        }
        assertNotNull(watcher);
        // The service is built from the very intent Home sent, started once, and then
        // onTaskRemoved is called directly, as when the task is swiped out of the recents list.
        Robolectric.buildService(OnClearFromRecentService.class, watcher).create().startCommand(0, 1).get().onTaskRemoved(null);

        // Waits until an eventLog report exists and the newest one carries this account's uid, so
        // an earlier report is not mistaken for the swipe.
        await(() -> !TestRenrenApplication.api.reports("phoneclient.eventLog").isEmpty()
                && uid.equals(last(TestRenrenApplication.api.reports("phoneclient.eventLog")).get("uid")));
        Map<String, String> swipe = last(TestRenrenApplication.api.reports("phoneclient.eventLog"));
        assertEquals("20002", swipe.get("event_type"));
        assertEquals("applicationTerminate", swipe.get("exception_type"));
        // The message argument prints the actual stack_info when the prefix check fails.
        assertTrue(swipe.get("stack_info"), swipe.get("stack_info").startsWith("Activity=" + HomeActivity.class.getName() + " || Fragment="));
    }

    /**
     * The hourly LOAD_NEWS alarm starts the push service, which loads the news (a friend request
     * is then kept); the day's first broadcast also sends the resident heartbeat, and only that one.
     */
    @Test
    public void theNewsAlarmLoadsTheNewsThroughThePushServiceAndTheDayGetsOneHeartbeat() {
        signUpAndLogIn("+15550176603", "Ike", "Invited");
        long ike = AccountManager.INSTANCE.getAccount().userId;
        signUpAndLogIn("+15550176604", "Jo", "Inviter");
        long jo = AccountManager.INSTANCE.getAccount().userId;
        // The second account sends the request and the first then logs back in, so the news it
        // loads holds a friend request from jo.
        call(cb -> RelationHttpService.requestFriend(ike, "", cb));
        logIn("+15550176603", "secret99");

        app().sendBroadcast(new Intent("com.meltavex.chimesns.android.LOAD_NEWS"));
        // Heartbeats are counted rather than just detected, so that the second broadcast below can
        // prove it added none.
        await(() -> heartbeats() == 1);
        Intent push;
        // Skips other services started meanwhile until it reaches the push service's intent.
        do {
            push = shadowOf(app()).getNextStartedService();
        } while (push.getComponent() == null || !NewsPushService.class.getName().equals(push.getComponent().getClassName()));
        ServiceController<NewsPushService> service = Robolectric.buildService(NewsPushService.class, push).create().startCommand(0, 1);
        // findNews(jo) turning non-null shows the service loaded the news and stored the friend
        // request.
        await(() -> FriendNewsDaoManager.findNews(jo) != null);

        app().sendBroadcast(new Intent("com.meltavex.chimesns.android.LOAD_NEWS"));
        // Idling the main looper lets the second broadcast be fully handled before the count is
        // read; it must still be one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heartbeats());
        // Destroying the service ends its lifecycle so it is not left running.
        service.destroy();
    }

    /**
     * Scans every broadcast the shadow application recorded since the test began, counting only
     * the RESIDENT_HEART action.
     */
    private static int heartbeats() {
        int n = 0;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            n += "com.meltavex.chimesns.android.RESIDENT_HEART".equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Takes the newest report. On an empty list reports.get(-1) throws, which is why the eventLog
     * wait checks isEmpty before calling it.
     */
    private static Map<String, String> last(List<Map<String, String>> reports) {
        return reports.get(reports.size() - 1);
    }
}
