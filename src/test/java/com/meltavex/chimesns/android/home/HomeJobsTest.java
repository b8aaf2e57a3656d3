/*
 * Exercises HomeActivity after a real sign-up and log-in: the tab bar and the fragment each tab
 * shows, the side drawer, news snackbars, unread bubbles and the launcher badge, the publish
 * button, recreation, and intents that name a fragment or report a failed session. Each test
 * builds Home with Robolectric, drives it with taps and broadcasts, and advances the main looper
 * so posted work runs before its result is checked. Server data is set up by switching accounts
 * with signUpAndLogIn and logIn before Home reads it, and static counters the tab bar uses are set
 * and reset inside the test that needs them.
 */
package com.meltavex.chimesns.android.home;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.course.CourseDetailFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryFragment;
import com.meltavex.chimesns.android.discovery.NetworkHubFragment;
import com.meltavex.chimesns.android.discovery.SearchHomeFragment;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.me.MeFragment;
import com.meltavex.chimesns.android.news.GetNewsListHelper;
import com.meltavex.chimesns.android.news.NewsPushService;
import com.meltavex.chimesns.android.news.OnClearFromRecentService;
import com.meltavex.chimesns.android.notification.FriendRequestsFragment;
import com.meltavex.chimesns.android.publish.PublishTabFragment;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.BadgeUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The Home shell after login: four tabs, the drawer, tab switching, snackbars; deep links into Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /** A tap, then the frame after it (Home's tabs ignore a second tap within one frame). */
    private static void click(View view) {
        view.performClick();
        // Runs everything posted to the main looper, so a following tap lands in a later frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void contactsAllowed() {
        // Granted before every test, so Home starts with contact access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void homeShowsFourTabsTheDrawerAndSnackbarsForANewCommentAndInvitation() throws Exception {
        signUpAndLogIn("5557001001", "Hal", "Home");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        HomeTabView tabs = home.findViewById(R.id.home_tab);
        assertEquals(4, tabs.mTabItemViews.size());
        assertTrue(home.getCurFragment() instanceof DiscoveryFragment);
        AppTests.show(home, "home");

        // Tab ids and fragment names differ: tab_friends shows SearchHomeFragment and tab_chat
        // shows NetworkHubFragment.
        click(home.findViewById(R.id.tab_friends));
        assertTrue(home.getCurFragment() instanceof SearchHomeFragment);
        click(home.findViewById(R.id.tab_chat));
        assertTrue(home.getCurFragment() instanceof NetworkHubFragment);

        click(home.findViewById(R.id.navigation_head));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Up to 20 frames of 50 ms each, at most one second of looper time, stopping as soon as
        // the drawer reports open.
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(Gravity.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // DrawerLayout advances its settling from computeScroll, which runs while drawing, so
            // each frame draws the window onto a 720 by 1280 bitmap; native graphics mode makes
            // that drawing real.
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        AppTests.show(home, "home-drawer");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.me_fragment) instanceof MeFragment);

        click(home.findViewById(R.id.tab_feed));
        // While Home shows, someone asks to connect, then comments on a post; the app's news poll
        // finds both, and the snackbar shows the newest first, then the other.
        long hal = AccountManager.INSTANCE.getAccount().userId;
        // A post by this user is created first so the comment below has a target; its id is read
        // from the reply.
        long post = AppTests.call(cb -> FeedHttpService.setStatus("Open house Sunday", 0, cb)).getNum("id");
        // A second account makes both the request and the comment, so both become news for the
        // first.
        signUpAndLogIn("5557001009", "Olga", "Owens-Whitfield");
        AppTests.call(cb -> RelationHttpService.requestFriend(hal, "", cb));
        AppTests.call(cb -> FeedHttpService.addStatusComment(hal, post, "Count me in", 0, cb));
        // Logging back in as the first user makes the news poll read that user's news.
        AppTests.logIn("5557001001", "secret99");
        GetNewsListHelper.getInstance().loadNews();
        // The snackbar text view exists only once a snackbar is shown, so null means not yet.
        await(() -> home.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = home.findViewById(R.id.snackbar_text);
        // The commenter's 20-character name is cut to its first 15 characters plus three dots, and
        // the text ends with a space after the comment.
        assertEquals("Olga Owens-Whit... commented on your post: Count me in ", snackbar.getText().toString());
        await(() -> snackbar.getText().toString().startsWith("New invitation"));
        assertEquals("New invitation: Olga Owens-Whit...", snackbar.getText().toString());
    }

    @Test
    public void homeStartsTheNewsServicesRunsTheFirstBatchShowsBubblesAndBadgeAndPlusOpensThePublisher() {
        signUpAndLogIn("5557001004", "Pam", "Plus");
        // The static unread count is zeroed so that only the stored count below shows in the
        // bubble at first.
        Session.sUnReadNotificationSingleAndDiscussCount = 0;
        // The stored news count is kept per user, under the user id followed by the
        // common_news_count string; its 5 is what the Notification bubble must show.
        SharedPrefHelper.putInt2(Variables.userId + string(R.string.common_news_count), 5);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        HomeActivity home = controller.get();
        List<String> services = new ArrayList<>();
        // Drains every service start Home requested, not just the first one.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.containsAll(Arrays.asList(
                NewsPushService.class.getName(), OnClearFromRecentService.class.getName())));
        // Robolectric only records service starts, so the news service is built and started here
        // to take part in the relay below.
        ServiceController<NewsPushService> news = Robolectric.buildService(NewsPushService.class).create().startCommand(0, 1);

        // The first-start batch: a user with no posts gets the publish guide; the invite info is kept.
        await(() -> home.findViewById(R.id.publish_guide).getVisibility() == View.VISIBLE);
        // The first-start batch stores the invite info under friend_request_data, which must
        // include this user's first name.
        assertTrue(SharedPrefHelper.getStringOrDefault("friend_request_data", "").contains("Pam"));

        HomeTabView tabs = home.findViewById(R.id.home_tab);
        assertEquals("5", tabs.mTabItemViews.get(HomeTab.NOTIFICATION.index).mIcBubbleText.getText().toString());
        assertEquals(View.GONE, tabs.mTabItemViews.get(HomeTab.DISCOVERY.index).mIcBubbleIcon.getVisibility());
        // A message-count broadcast of type 3 with 2 new feeds must light the discovery bubble
        // icon; the idle after it lets the receiver run.
        home.sendBroadcast(new Intent("com.meltavex.mobile.android.update_message_count")
                .putExtra("extra_int_update_message_type", 3).putExtra("new_feed_count", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.mTabItemViews.get(HomeTab.DISCOVERY.index).mIcBubbleIcon.getVisibility());

        // A new chat: the news service relays the unread count to the Notification tab and the launcher badge.
        Session.sUnReadNotificationSingleAndDiscussCount = 2;
        home.sendBroadcast(new Intent("com.meltavex.mobile.android.desktop.chat"));
        // The expected 7 matches the stored 5 plus the 2 unread chats set just above.
        await(() -> "7".equals(tabs.mTabItemViews.get(HomeTab.NOTIFICATION.index).mIcBubbleText.getText().toString()));
        // Home is paused and stopped before the badge is read, and the loop keeps the last badge
        // broadcast, which carries the latest count.
        controller.pause().stop();
        Intent badge = null;
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            badge = BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(b.getAction()) ? b : badge;
        }
        assertEquals(7, badge.getIntExtra("badge_count", -1));
        controller.start().resume();
        // The service is destroyed and the static count set back to 0, as at the start of the
        // test.
        news.destroy();
        Session.sUnReadNotificationSingleAndDiscussCount = 0;

        // The plus button must open the publisher in the generic host activity, with a flag saying
        // it came from the home tab.
        click(home.findViewById(R.id.publish_btn));
        Intent opened = nextStarted(home);
        assertEquals(PublishTabFragment.class.getName(), opened.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertTrue(opened.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getBoolean(PublishTabFragment.ARGS_FROM_HOME_TAB));
    }

    private static String string(int id) {
        // Resolves a string resource through the application, so no activity is needed.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aRecreatedHomeKeepsItsTabWithoutASecondFragment() {
        signUpAndLogIn("5557001003", "Rae", "Recreate");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        click(controller.get().findViewById(R.id.tab_chat));
        // The leads tab's first load is answered before the recreate, as a user's turn would take.
        await(() -> AppTests.findText(controller.get().getWindow().getDecorView(), string(R.string.lead_list_empty_title)) != null);
        // recreate saves state, destroys Home and builds a new instance from that state, which
        // controller.get now returns.
        controller.recreate();
        HomeActivity home = controller.get();
        int hubs = 0;
        // Counts hub fragments in the new fragment manager; a restored fragment plus a newly added
        // one would give 2.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            hubs += f instanceof NetworkHubFragment ? 1 : 0;
        }
        assertEquals(1, hubs);
        assertTrue(home.getCurFragment() instanceof NetworkHubFragment);
    }

    @Test
    public void deepLinksOpenTheirTabOrScreenAndAFailedSessionLogsOut() {
        signUpAndLogIn("5557001002", "Dia", "Link");
        Intent invitation = new Intent().putExtra("extra_select_fragment_name", "INVITATION");
        invitation.setClassName("com.meltavex.chimesns.android", HomeActivity.class.getName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, invitation).setup();
        HomeActivity home = controller.get();
        // The INVITATION extra opens the friend requests in the generic host activity and leaves
        // Home on its NetworkHubFragment tab.
        Intent opened = nextStarted(home);
        assertStarts(TerminalIAcitvity.class, opened);
        assertEquals(FriendRequestsFragment.class.getName(), opened.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertTrue(home.getCurFragment() instanceof NetworkHubFragment);

        Bundle course = new Bundle();
        course.putLong("course_id", 7);
        // A later intent to the same Home names CourseDetail and carries its own bundle, whose
        // course_id 7 must arrive in the opened fragment's arguments.
        controller.newIntent(new Intent().putExtra("extra_select_fragment_name", "CourseDetail")
                .putExtra("extra_sub_fragment_data", course));
        opened = nextStarted(home);
        assertEquals(CourseDetailFragment.class.getName(), opened.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(7, opened.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong("course_id"));

        // A session-failure intent must start the account entry screen, end the login and finish
        // Home.
        controller.newIntent(new Intent().putExtra("is_session_key_failure", true));
        assertStarts(AccountEntryActivity.class, nextStarted(home));
        assertFalse(AccountManager.INSTANCE.isLogin());
        assertTrue(home.isFinishing());
    }
}
