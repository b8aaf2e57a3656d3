/*
 * Drives Discover, the Academy, search and the network hub end to end in Robolectric. Each test
 * signs up users, seeds server data through the HTTP services via call, opens a screen, and waits
 * with await until the expected text is shown. Screens are opened through TerminalIAcitvity: a
 * show method starts an intent, and host or started picks that intent up from the application's
 * shadow and builds the activity. The order matters here, because getNextStartedActivity consumes
 * the queue. Several steps reset app-wide static state (Methods.lastTapTime, ButterKnife's
 * debounce flag) left behind by earlier tests, because clicks are otherwise dropped.
 */
package com.meltavex.chimesns.android.discovery;

import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.find;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.utils.Methods;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discover's topics and articles, and the Academy, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoveryJobsTest {

    @Test
    public void homeOpensOnDiscoverWithTheSubscribedTopicsAsTabsAndAnAcademyTab() throws Exception {
        signUpAndLogIn("5127300008", "Hal", "Home");
        com.meltavex.chimesns.android.home.HomeActivity home =
                Robolectric.buildActivity(com.meltavex.chimesns.android.home.HomeActivity.class).setup().visible().get();
        assertTrue(home.getCurFragment() instanceof DiscoveryFragment);
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.discovery_tab)).getChildAt(0);
        // The tab strip fills in after the topics load, so the count is awaited. Seven matches the
        // seven titles checked below.
        await(() -> strip.getChildCount() == 7);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each tab's title is taken from its second child; the first child is not read.
            titles.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals("[Following, For You, Referral, Discussion, Local, Market Trends, Marketing Tips]", titles.toString());
        assertTrue(findShownText(home.findViewById(R.id.discovery_tabLayout), "Academy") != null);
        show(home, "home-discover");
    }

    @Test
    public void forYouShowsTheNetworkStripsAndPeopleAndTheTabsSwitchPages() throws Exception {
        // Una posts one listing and is never followed, so she can only appear among the people
        // suggestions.
        signUpAndLogIn("5127300011", "Una", "Unfollowed");
        listing("7 Birch Lane");
        signUpAndLogIn("5127300012", "Fred", "Followed");
        long fred = com.meltavex.chimesns.android.account.AccountUtil.getCurrentUserId();
        // Fred's listings are added in order 1 to 8, so "8 Maple Court" is the newest, and that is
        // the card the first strip is checked for.
        for (int i = 1; i <= 8; i++) {
            listing(i + " Maple Court");
        }
        signUpAndLogIn("5127300013", "Fay", "Fan");
        // Fay, the logged-in user from here on, changes her relation to Fred. The checks below
        // expect Fred's listings under "New from My Network".
        call(cb -> com.meltavex.chimesns.android.relation.RelationHttpService.modifyRelation(fred, cb));
        // Two contacts to invite: with Una, three people for "people you may know".
        call(cb -> com.meltavex.chimesns.android.contact.ContactHttpService.synchronize(
                new com.meltavex.chimesns.android.contact.Contact[]{contact("Nia Neighbor", "5127309998"), contact("Ona Owner", "5127309999")}, cb, 0));
        com.meltavex.chimesns.android.home.HomeActivity home =
                Robolectric.buildActivity(com.meltavex.chimesns.android.home.HomeActivity.class).setup().visible().get();
        DiscoveryContainerFragment container = container(home);
        await(() -> container.getCurrentFragment() != null);
        android.support.v4.view.ViewPager pager = container.getView().findViewById(R.id.discovery_viewPager);
        // Index 1 matches the second title in the strip order checked in the first test
        // (Following, For You, …).
        assertEquals(1, pager.getCurrentItem()); // For You
        android.support.v7.widget.RecyclerView feed = container.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        assertEquals(CombinedFeedFragment.class, container.getCurrentFragment().getClass());
        // 4 topic articles and Fred's 8 listings: Fred's newest in the first strip, Una's in the second, then people.
        assertTrue(findShownText(row(feed, 4, "New from My Network"), "8 Maple Court") != null);
        assertTrue(findShownText(row(feed, 9, "7 Birch Lane"), "7 Birch Lane") != null);
        assertTrue(findShownText(row(feed, 14, "Una Unfollowed").findViewById(R.id.may_know_people_list), "Una Unfollowed") != null);
        show(home, "home-for-you");

        // A strip's "View all" goes to the Following tab; a tab tap to its topic's page.
        View strip = row(feed, 4, "New from My Network");
        android.support.v7.widget.RecyclerView cards = strip.findViewById(R.id.rv_feeds);
        // The "View all" card sits at the end of the horizontal list, so it must be scrolled into
        // view before it can be found and clicked.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        await(() -> findShownText(cards, "View all") != null);
        findShownText(cards, "View all").performClick();
        // Draining the main looper lets the posted page switch run before the pager index is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.discovery_tab)).getChildAt(0)).getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(DiscoveryPageFragment.class, container.getCurrentFragment().getClass());
    }

    /** The list's row at position once it shows the text (a child of the list). */
    static View row(android.support.v7.widget.RecyclerView list, int position, String text) {
        // The scroll is repeated on every poll because a RecyclerView holds views only for
        // laid-out positions. findViewByPosition stays null until the row is bound, and the row's
        // text can also arrive later than the row itself.
        await(() -> {
            list.scrollToPosition(position);
            return list.getLayoutManager().findViewByPosition(position) != null
                    && findShownText(list.getLayoutManager().findViewByPosition(position), text) != null;
        });
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The Discover container is a child fragment of the home's current fragment. If none is found,
     * an AssertionError is thrown so the test fails with a message rather than a
     * NullPointerException.
     */
    static DiscoveryContainerFragment container(com.meltavex.chimesns.android.home.HomeActivity home) {
        for (Fragment f : home.getCurFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof DiscoveryContainerFragment) {
                return (DiscoveryContainerFragment) f;
            }
        }
        throw new AssertionError("no Discover page");
    }

    /**
     * Builds a phone-book entry with one mobile number. Synchronising these makes them count as
     * contacts of the current user.
     */
    static com.meltavex.chimesns.android.contact.Contact contact(String name, String phone) {
        com.meltavex.chimesns.android.contact.Contact contact = new com.meltavex.chimesns.android.contact.Contact();
        contact.setFullName(name);
        contact.addPhone(phone, "mobile", 2);
        return contact;
    }

    /**
     * Posts a listing for the logged-in user. Only the address varies, so tests tell the listings
     * apart by address alone.
     */
    static void listing(String address) {
        call(cb -> com.meltavex.chimesns.android.feed.FeedHttpService.addListing("", "", address, "Austin", 450000, "1800 sqft",
                "[{\"img_large\":\"\",\"img_large_width\":40,\"img_large_height\":30}]",
                "For Sale", "", "78701", 2, 3, "", "Single Family", 1995, "", 0, "Sale", "", "", "", "", "", "", 99, cb));
    }

    @Test
    public void manageTopicsReordersAndAddsAndTheSavedOrderComesBack() throws Exception {
        signUpAndLogIn("5127300001", "Tia", "Topics");
        Activity manage = host(ArticleManageFragment.class, null);
        View root = manage.getWindow().getDecorView();
        // The screen must show both a subscribed topic and one that is not subscribed before any
        // row is touched.
        await(() -> findShownText(root, "Marketing Tips") != null && findShownText(root, "Mortgage News") != null);
        show(manage, "manage-topics");

        // Drag Marketing Tips by its handle onto Market Trends, then add Mortgage News.
        ListView mine = manage.findViewById(R.id.my_topics_list_view);
        View from = row(mine, "Marketing Tips");
        View handle = from.findViewById(R.id.drag_handle);
        // x is the handle's centre in list coordinates. DOWN at the handle's centre starts the
        // drag, and UP at the middle of the "Market Trends" row drops it there.
        int x = from.getLeft() + handle.getLeft() + handle.getWidth() / 2;
        touch(mine, MotionEvent.ACTION_DOWN, x, from.getTop() + handle.getTop() + handle.getHeight() / 2);
        View to = row(mine, "Market Trends");
        touch(mine, MotionEvent.ACTION_UP, x, to.getTop() + to.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        Methods.lastTapTime = 0; // the app-wide double-tap guard keeps the last test's (later) clock
        // Mortgage News is added with its row's add button. It is not subscribed yet, so its row
        // shows topic_add.
        tap(findShownText(root, "Mortgage News"), R.id.topic_add);
        shadowOf(Looper.getMainLooper()).idle();

        // Leaving the screen is what saves the order. The result must be RESULT_OK, and the saved
        // list is then read back from the server rather than from the screen.
        manage.onBackPressed();
        await(manage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        JsonArray saved = call(cb -> DiscoveryHttpService.listTags(cb)).getJsonArray("subscribe_tags");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            ids.add(((JsonObject) saved.get(i)).getNum("id"));
        }
        // The fixed tabs (ids <= 0), which the screen doesn't send, stay in front.
        assertEquals("[-3, -1, -4, -2, 25, 2, 1, 4]", ids.toString());
    }

    @Test
    public void aTopicShowsItsArticlesAndNotInterestedHidesOne() throws Exception {
        signUpAndLogIn("5127300002", "Ned", "Reader");
        Bundle args = new Bundle();
        // Tag 2 is the Marketing Tips page that the article list is loaded for.
        args.putInt("tagId", 2);
        args.putString("from_page", "Marketing Tips");
        Activity page = host(DiscoveryPageFragment.class, args);
        View root = page.getWindow().getDecorView();
        await(() -> findShownText(root, "Five ways to follow up with a lead") != null
                && findShownText(root, "Writing a listing caption") != null);
        show(page, "topic-articles");

        // Rows with and without an image use different "more" buttons, so both ids are tried and
        // the visible one is clicked.
        tap(findShownText(root, "Five ways to follow up with a lead"), R.id.article_more_btn, R.id.article_more_btn_no_img);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView actions = find(sheet.getWindow().getDecorView(), ListView.class);
        // Clicks the first action in the sheet. The test expects this action to hide the article,
        // both on screen and in the server's list for tag 2.
        actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
        await(() -> findShownText(root, "Five ways to follow up with a lead") == null);
        String left = call(cb -> DiscoveryHttpService.listRssArticles(2, 1, 20, cb)).toJsonString();
        assertFalse(left.contains("Five ways to follow up"));
        assertTrue(left.contains("Writing a listing caption"));
    }

    @Test
    public void placesAddedFromTheListAndFromTheSearchShowTheirArticlesOnTheLocalPage() throws Exception {
        signUpAndLogIn("5127300003", "Lou", "Local");
        Activity local = host(DiscoveryLocalPageFragment.class, null);
        View root = local.getWindow().getDecorView();
        await(() -> findShownText(root, local.getString(R.string.local_manage_tip)) != null);
        View tip = findShownText(root, local.getString(R.string.local_manage_tip));
        // The tip text may sit inside a clickable container, so the code climbs the parents until
        // one has a click listener.
        while (!tip.hasOnClickListeners()) {
            tip = (View) tip.getParent();
        }
        tip.performClick();
        Intent manageIntent = shadowOf(local).getNextStartedActivity();
        Activity manage = Robolectric.buildActivity(TerminalIAcitvity.class, manageIntent).setup().visible().get();
        await(() -> findShownText(manage.getWindow().getDecorView(), "Oakland, CA") != null);
        show(manage, "local-manage");
        Methods.lastTapTime = 0; // the app-wide double-tap guard keeps the last test's (later) clock
        // Oakland is added from the suggested list with its add button. Seattle is then found by
        // typing "sea" and picked with its select button, confirmed by the toast.
        tap(findShownText(manage.getWindow().getDecorView(), "Oakland, CA"), R.id.local_add);
        ((EditText) manage.findViewById(R.id.local_search_edit)).setText("sea");
        await(() -> findShownText(manage.getWindow().getDecorView(), "Seattle, WA") != null);
        // Reset again because the second tap follows the first within the guard's window.
        Methods.lastTapTime = 0;
        tap(findShownText(manage.getWindow().getDecorView(), "Seattle, WA"), R.id.local_select);
        await(() -> "You have been successfully subscribed!".equals(ShadowToast.getTextOfLatestToast()));
        manage.onBackPressed();
        await(manage::isFinishing);

        String mine = call(DiscoveryHttpService::getLocalTagList).getJsonArray("subscribe_tags").toJsonString();
        assertTrue(mine, mine.contains("Oakland, CA") && mine.contains("Seattle, WA"));
        // The two activities were built separately, so Robolectric does not deliver the manage
        // screen's result. It is handed to the local page by hand, which must then load articles
        // for both new places.
        shadowOf(local).receiveResult(manageIntent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        await(() -> findShownText(root, "Inventory rises in the East Bay") != null
                && findShownText(root, "Seattle prices hold steady") != null);
    }

    @Test
    public void academyHomeShowsBannersCategoriesContinueLearningAndCourseGroupsAndACategoryItsCourses() throws Exception {
        signUpAndLogIn("5127300004", "Ada", "Academy");
        // A play record for course 802 gives the Academy home something to show under continue
        // learning.
        call(cb -> com.meltavex.chimesns.android.course.CourseHttpService.savePlayRecord(
                "[{\"course_id\":802,\"section_id\":8021,\"play_time\":60,\"last_section\":1}]", cb));
        AcademyPageFragment.show(RuntimeEnvironment.getApplication());
        Activity academy = started();
        View root = academy.getWindow().getDecorView();
        await(() -> findShownText(root, "Sales") != null && findShownText(root, "Working with buyers") != null);
        show(academy, "academy-home");

        // Banners: the two banner courses and the gift invite; the first opens its course.
        android.support.v4.view.ViewPager banners = academy.findViewById(R.id.banner_view_pager);
        // getRealCount and the indicator dots both count three banners, whatever the adapter's own
        // item count is.
        assertEquals(3, ((com.meltavex.chimesns.android.discovery.adapter.BannerAdapter) banners.getAdapter()).getRealCount());
        assertEquals(3, ((ViewGroup) academy.findViewById(R.id.banner_point)).getChildCount());
        // The banner's click goes through ButterKnife's guard, so the guard is re-armed first.
        debounceOff();
        for (int i = 0; i < banners.getChildCount(); i++) {
            // A ViewPager keeps neighbouring pages as children too. Only the page whose left edge
            // equals the scroll offset is the one in view, so exactly that banner is clicked, and
            // it must open course 801.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) { // the page in view
                banners.getChildAt(i).findViewById(R.id.banner_img).performClick();
            }
        }
        assertCourse(801, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Course groups: each tab's courses under its title; a course opens its detail.
        android.support.v7.widget.RecyclerView groups = academy.findViewById(R.id.recycler_view);
        // Course groups sit at the bottom of the list, so the list is scrolled to its last item
        // before the course title is looked for.
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        await(() -> findShownText(groups, "Getting referrals") != null);
        tap(findShownText(groups, "Getting referrals"));
        assertCourse(803, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        groups.scrollToPosition(0);
        await(() -> findShownText(root, "Sales") != null);
        tap(findShownText(root, "Sales"));
        Activity sales = started();
        await(() -> findShownText(sales.getWindow().getDecorView(), "Getting referrals") != null);
        // The Sales category page must list only its own courses: "Getting referrals" is shown and
        // "Listing marketing basics" is not.
        assertTrue(findShownText(sales.getWindow().getDecorView(), "Listing marketing basics") == null);
    }

    @Test
    public void searchHomeOffersTheMarketingSuiteToAUserWithoutIt() {
        signUpAndLogIn("5127300005", "Sid", "Site");
        SearchHomeFragment.show(RuntimeEnvironment.getApplication());
        Activity home = started();
        // The suite's section is waited for as shown, not just present, because the user without
        // the suite is what makes it appear.
        await(() -> home.findViewById(R.id.scroll_idx_vip).isShown());
        home.findViewById(R.id.btn_get_started).performClick();
        assertEquals(com.meltavex.chimesns.android.subscribe.SubscribeConfirmActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forYouMixesFollowedTopicsAndDiscussionShowsPostsOfPeopleNotFollowed() {
        signUpAndLogIn("5127300006", "Pia", "Poster");
        // Pia posts a status, and Dan signs up afterwards without following her. The Discussion
        // tab must still show her post to Dan.
        call(cb -> com.meltavex.chimesns.android.feed.FeedHttpService.setStatus("Price cut on Elm Street", 99, cb));
        signUpAndLogIn("5127300007", "Dan", "Discuss");
        Bundle forYou = new Bundle();
        forYou.putString("from_page", "For You");
        Activity combined = host(CombinedFeedFragment.class, forYou);
        // The For You feed is expected to include a Local topic article without any place being
        // added.
        await(() -> findShownText(combined.getWindow().getDecorView(), "Inventory rises in the East Bay") != null);

        Activity discussion = host(DiscussionFragment.class, null);
        await(() -> findShownText(discussion.getWindow().getDecorView(), "Price cut on Elm Street") != null);
    }

    @Test
    public void theNetworkHubHoldsReferralsAndLeadsAndItsSearchExpandsTheNetwork() {
        signUpAndLogIn("5127300009", "Nat", "Network");
        Activity hub = host(NetworkHubFragment.class, null);
        View root = hub.getWindow().getDecorView();
        await(() -> findShownText(root, "Referrals") != null && findShownText(root, "Leads") != null);
        // Drains every activity the hub's pages started on load, so the next intent read is the
        // one from the search button.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // what the pages started on their own (e.g. a permission prompt)
        }
        debounceOff();
        hub.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(hub).getNextStartedActivity();
        assertEquals(com.meltavex.chimesns.android.network.ExpandNetworkFragment.class.getName(), search.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    /**
     * A course link must start TerminalIAcitvity with CourseDetailFragment, with the course id
     * under "course_id" in the fragment arguments.
     */
    static void assertCourse(long id, Intent intent) {
        assertEquals(com.meltavex.chimesns.android.course.CourseDetailFragment.class.getName(),
                intent.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(id, intent.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong("course_id"));
    }

    /** ButterKnife's click guard is static and re-armed by a post that an earlier test's looper dropped. */
    static void debounceOff() {
        // The static field is set to true through reflection because an earlier test may have left
        // it false. If the field is missing, an AssertionError is thrown so the test fails at once
        // instead of later on a silently ignored click.
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the next intent the application started and builds it as TerminalIAcitvity, so it must
     * be called right after a show method, before anything else starts an activity.
     */
    static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
    }

    /** Starts a fragment in the app's generic host, as the fragments' own show methods do. */
    static Activity host(Class<? extends Fragment> fragment, Bundle args) {
        // setup() runs create, start and resume, and visible() attaches the window. Views are then
        // laid out, so isShown and view positions hold real values.
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), fragment, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
    }

    /**
     * Sends a single touch event with the same down and event time, then recycles it once the view
     * has handled it.
     */
    static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The list row (a child of list) that shows text. */
    static View row(ListView list, String text) {
        View view = findShownText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view's nearest ancestor (or itself) that listens for clicks. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the first shown view with one of the ids in the list row that shows the text. */
    static void tap(View text, int... ids) {
        View row = text;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        for (int id : ids) {
            View button = row.findViewById(id);
            if (button != null && button.isShown()) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button in the row of " + ((TextView) text).getText());
    }
}
