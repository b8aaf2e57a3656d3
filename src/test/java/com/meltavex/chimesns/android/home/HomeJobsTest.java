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
import com.meltavex.chimesns.android.notification.FriendRequestsFragment;
import com.meltavex.chimesns.android.relation.RelationHttpService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The Home shell after login: four tabs, the drawer, tab switching, snackbars; deep links into Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /** A tap, then the frame after it (Home's tabs ignore a second tap within one frame). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void contactsAllowed() {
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

        click(home.findViewById(R.id.tab_friends));
        assertTrue(home.getCurFragment() instanceof SearchHomeFragment);
        click(home.findViewById(R.id.tab_chat));
        assertTrue(home.getCurFragment() instanceof NetworkHubFragment);

        click(home.findViewById(R.id.navigation_head));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(Gravity.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        AppTests.show(home, "home-drawer");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.me_fragment) instanceof MeFragment);

        click(home.findViewById(R.id.tab_feed));
        // While Home shows, someone asks to connect, then comments on a post; the app's news poll
        // finds both, and the snackbar shows the newest first, then the other.
        long hal = AccountManager.INSTANCE.getAccount().userId;
        long post = AppTests.call(cb -> FeedHttpService.setStatus("Open house Sunday", 0, cb)).getNum("id");
        signUpAndLogIn("5557001009", "Olga", "Owens-Whitfield");
        AppTests.call(cb -> RelationHttpService.requestFriend(hal, "", cb));
        AppTests.call(cb -> FeedHttpService.addStatusComment(hal, post, "Count me in", 0, cb));
        AppTests.logIn("5557001001", "secret99");
        GetNewsListHelper.getInstance().loadNews();
        await(() -> home.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = home.findViewById(R.id.snackbar_text);
        assertEquals("Olga Owens-Whit... commented on your post: Count me in ", snackbar.getText().toString());
        await(() -> snackbar.getText().toString().startsWith("New invitation"));
        assertEquals("New invitation: Olga Owens-Whit...", snackbar.getText().toString());
    }

    @Test
    public void aRecreatedHomeKeepsItsTabWithoutASecondFragment() {
        signUpAndLogIn("5557001003", "Rae", "Recreate");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        click(controller.get().findViewById(R.id.tab_chat));
        controller.recreate();
        HomeActivity home = controller.get();
        int hubs = 0;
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
        Intent opened = nextStarted(home);
        assertStarts(TerminalIAcitvity.class, opened);
        assertEquals(FriendRequestsFragment.class.getName(), opened.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertTrue(home.getCurFragment() instanceof NetworkHubFragment);

        Bundle course = new Bundle();
        course.putLong("course_id", 7);
        controller.newIntent(new Intent().putExtra("extra_select_fragment_name", "CourseDetail")
                .putExtra("extra_sub_fragment_data", course));
        opened = nextStarted(home);
        assertEquals(CourseDetailFragment.class.getName(), opened.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(7, opened.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong("course_id"));

        controller.newIntent(new Intent().putExtra("is_session_key_failure", true));
        assertStarts(AccountEntryActivity.class, nextStarted(home));
        assertFalse(AccountManager.INSTANCE.isLogin());
        assertTrue(home.isFinishing());
    }
}
