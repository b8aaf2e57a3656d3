/*
 * Drives the network screens end to end under Robolectric and checks each effect on the server.
 * Each test signs up accounts through the shared helpers and seeds server state such as friend
 * requests, a referral, synced contacts or a city. It then opens a fragment in a TerminalIAcitvity
 * host, clicks its views and polls the HTTP services to see the result. signUpAndLogIn leaves the
 * newest account logged in, so the order of sign-ups decides who acts. Layout only runs when the
 * main looper advances, so helpers idle a frame before reading children, and await retries
 * conditions that depend on asynchronous answers.
 */
package com.meltavex.chimesns.android.network;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.lead.LeadJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.contact.Contact;
import com.meltavex.chimesns.android.contact.ContactHttpService;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.lead.LeadJobsTest;
import com.meltavex.chimesns.android.network.connection.ConnectionJobsTest;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.referrals.ReferralsHttpService;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.ScrollOverListView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The Network tab and the screens it leads to, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * Returns the id of whichever account is logged in at the moment, so call it right after the
     * sign-up or login whose id you want.
     */
    static long me() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /** Signs up the user, then two who ask to connect, the second posting a referral; logs the first back in. */
    static long[] userWithRequestsAndReferral(String phone, String firstPhone, String secondPhone) {
        signUpAndLogIn(phone, "Ann", "Network");
        // The id is taken now because each later signUpAndLogIn switches the current account.
        long ann = me();
        signUpAndLogIn(firstPhone, "Cara", "Asker");
        // Sent while the second account is logged in, so it lands as a pending request for the
        // main user.
        call(cb -> RelationHttpService.requestFriend(ann, "", cb));
        long cara = me();
        signUpAndLogIn(secondPhone, "Bob", "Sender");
        call(cb -> RelationHttpService.requestFriend(ann, "", cb));
        // Posted as the third account, so the main user has a referral from someone else to see;
        // the numeric arguments are passed as fixed values.
        call(cb -> ReferralsHttpService.postReferral("Buyer moving in", 2, "Oakland, CA", 1, 500000, 700000, 2, "2", 25, 0, cb));
        long bob = me();
        // The main user logs back in so the screens are seen from its side; the array is ordered
        // main user, first asker, then the asker who also posted the referral.
        logIn(phone, "secret99");
        return new long[]{ann, cara, bob};
    }

    /** Lets the next frame draw (layout runs on frames, which come with time). */
    public static void frame() {
        // Moves the main looper's clock on by 100 ms and runs whatever became due, including a
        // pending layout pass; without it getChildAt can return null or stale rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The user answers the system's permission dialog. */
    public static void answerPermissions(Activity activity, boolean granted) {
        // The fragment asks for permissions asynchronously after it starts, so this waits for the
        // request to exist before answering it.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission gets the same answer; reusing the request's own code lets the
        // activity route the result to whoever asked.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    static boolean areFriends(long a, long b) {
        // Reads only the first entry of friend_info_list and counts are_friends == 1 as true, so
        // the answer is assumed to hold exactly this pair.
        JsonObject answer = call(cb -> FriendHttpService.areFriendsRequest(a, b, cb).execute(false));
        return ((JsonObject) answer.getJsonArray("friend_info_list").get(0)).getNum("are_friends") == 1;
    }

    @Test
    public void referralsPageShowsAnInvitationToAcceptPeopleAndReferrals() {
        // ids[0] is the viewer with two pending requests, and ids[2] is also the author of the
        // referral.
        long[] ids = userWithRequestsAndReferral("5557201", "5557202", "5557203");
        NetworkFragment page = (NetworkFragment) open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), NetworkFragment.class, null));
        // The page asks for permissions when it opens; the prompt must be answered before the test
        // goes on, and here it is denied.
        answerPermissions(page.getActivity(), false);
        RecyclerView requests = page.getView().findViewById(R.id.news_item_layout);
        RecyclerView referrals = page.getView().findViewById(R.id.rv_referral_leads);
        RecyclerView people = page.getView().findViewById(R.id.recycler_view);
        await(() -> referrals.getAdapter().getItemCount() >= 1);
        await(() -> ((NetworkAdapter) people.getAdapter()).getCount() >= 1);
        // All three lists fill asynchronously; the requests list must reach exactly two rows, one
        // per asker.
        await(() -> requests.getAdapter().getItemCount() == 2);
        // A frame is needed so the top request row is laid out and getChildAt(0) returns it.
        frame();
        requests.getChildAt(0).findViewById(R.id.follow).performClick();
        // Accepting removes that request from the list, leaving one row.
        await(() -> requests.getAdapter().getItemCount() == 1);
        frame();
        // Rejecting opens a confirmation dialog, and only the button labelled with the ignore
        // string inside it completes the rejection.
        requests.getChildAt(0).findViewById(R.id.reject).performClick();
        LeadJobsTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ignore)).performClick();
        // With no requests left the list is hidden, which is the sign that the second answer went
        // through.
        await(() -> !requests.isShown());
        assertEquals(0, call(cb -> RelationHttpService.requestFriendRequests(cb, 1)).getNum("count"));
        // No requests remain pending and the viewer is friends with exactly one asker. XOR is used
        // because the test doesn't fix which asker's row was on top.
        assertTrue(areFriends(ids[0], ids[1]) ^ areFriends(ids[0], ids[2]));

        ReferralsAdapter shown = (ReferralsAdapter) referrals.getAdapter();
        long hidden = shown.getData().get(0).id;
        // The delete goes through the page's own callback, as a tap on the row would.
        page.onReferralDelete(0, shown.getData().get(0));
        // The trailing comma in the match keeps, for example, id 12 from matching inside "id":123.
        await(() -> !call(cb -> NetworkHttpService.getRecommendReferrals(0, 50, cb)).toJsonString().contains("\"id\":" + hidden + ","));
        // The adapter updates on its own schedule, so this waits until the deleted referral is no
        // longer first, or the list is empty.
        await(() -> shown.getData().isEmpty() || shown.getData().get(0).id != hidden);
    }

    /** The ids of the people the server now recommends, in its order. */
    static List<Long> recommended() {
        // Asks for the first page of up to 20 people as the current user and keeps their user_id
        // values in server order; the tests compare against this to see whether a tap took effect.
        JsonArray friends = call(cb -> NetworkHttpService.recommendAndInviteByContact(1, 20, 0, cb, false)).getJsonArray("friends");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++) {
            ids.add(((JsonObject) friends.get(i)).getNum("user_id"));
        }
        return ids;
    }

    /** The cards on screen, top to bottom. */
    static List<NetworkAdapter.ViewHolder> cards(RecyclerView list) {
        // Idles a frame first so the children match the adapter's latest data. Rows whose holder
        // isn't a NetworkAdapter.ViewHolder are skipped, so index 0 is the first person card on
        // screen.
        frame();
        List<NetworkAdapter.ViewHolder> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof NetworkAdapter.ViewHolder) {
                cards.add((NetworkAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i)));
            }
        }
        return cards;
    }

    @Test
    public void peopleYouMayKnowConnectAndRemoveLeaveTheRecommendations() {
        signUpAndLogIn("5557211", "Cara", "Known");
        signUpAndLogIn("5557212", "Dan", "Known");
        // The last sign-up is the viewer; the two earlier accounts are the people it may be
        // recommended.
        signUpAndLogIn("5557213", "Ann", "Grid");
        // Taken before any tap, so later checks can name who was first and who was second.
        List<Long> before = recommended();
        PeopleYouMayKnowFragment grid = (PeopleYouMayKnowFragment) open(() -> PeopleYouMayKnowFragment.show(RuntimeEnvironment.getApplication()));
        answerPermissions(grid.getActivity(), false);
        await(() -> cards(grid.rvPeople).size() >= 2);
        NetworkAdapter adapter = (NetworkAdapter) grid.rvPeople.getAdapter();
        int shown = adapter.getCount();
        // Connecting from the first card must take that person out of the recommendations, so the
        // test assumes the grid shows people in the server's order.
        cards(grid.rvPeople).get(0).operationBtn.performClick();
        await(() -> !recommended().contains(before.get(0)));
        // The adapter drops one person per handled card, counted from the size first loaded.
        await(() -> adapter.getCount() == shown - 1);
        // Once the first card is gone the next person moves to index 0, so the same position now
        // holds before.get(1), whose delete icon removes it.
        cards(grid.rvPeople).get(0).iv_delete.performClick();
        await(() -> !recommended().contains(before.get(1)));
        await(() -> adapter.getCount() == shown - 2);
    }

    /** Scrolls down the grid, which loads the next pages, until the card of this name shows. */
    static NetworkAdapter.ViewHolder card(RecyclerView grid, String name) {
        // A one-element array lets the lambda store the match, since a lambda cannot assign a
        // local; if the name appears twice, the last card on screen wins.
        NetworkAdapter.ViewHolder[] shown = new NetworkAdapter.ViewHolder[1];
        await(() -> {
            for (NetworkAdapter.ViewHolder vh : cards(grid)) {
                shown[0] = name.contentEquals(vh.mName.getText()) ? vh : shown[0];
            }
            // Scrolling to the last item on every retry makes the grid load its next page at the
            // end, so a card further down eventually shows while await keeps retrying.
            grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void contactsAreInvitedFromTheGridAndFromTheirPreviewCard() {
        signUpAndLogIn("5557281", "Ann", "Inviter");
        // Contacts are synced before the grid opens, so they appear there as cards to invite.
        syncContacts("Gus Contact", "Hal Contact");
        PeopleYouMayKnowFragment grid = (PeopleYouMayKnowFragment) open(() -> PeopleYouMayKnowFragment.show(RuntimeEnvironment.getApplication()));
        answerPermissions(grid.getActivity(), false);
        card(grid.rvPeople, "Gus Contact").operationBtn.performClick();
        // One of the two contacts is still waiting for an invitation after inviting from the grid.
        await(() -> uninvited() == 1);
        // The invitation also upgrades the account, which is polled because the account updates
        // asynchronously.
        await(() -> AccountManager.INSTANCE.getAccount().isUpgradeUser());

        card(grid.rvPeople, "Hal Contact").itemLayout.performClick();
        // Tapping a card starts another activity; nextStarted gives the intent the grid launched,
        // and building a host from it brings up the preview deck.
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(grid.getActivity())).setup().visible().get();
        RecyclerView deck = host.findViewById(R.id.recycler_Cards);
        // Idles a frame on each try so the invite button's visibility is current when it is read.
        await(() -> {
            frame();
            return deck.getAdapter().getItemCount() >= 1 && host.findViewById(R.id.tv_invite).isShown();
        });
        host.findViewById(R.id.tv_invite).performClick();
        // Inviting from the preview card handles the last contact, so none are left.
        await(() -> uninvited() == 0);
    }

    @Test
    public void aPreviewCardWhoseInvitationIsGoneLeavesTheNextCardToInvite() {
        signUpAndLogIn("5557291", "Ann", "Inviter");
        syncContacts("Gus Contact", "Hal Contact", "Ivy Contact");
        PeopleYouMayKnowFragment grid = (PeopleYouMayKnowFragment) open(() -> PeopleYouMayKnowFragment.show(RuntimeEnvironment.getApplication()));
        answerPermissions(grid.getActivity(), false);
        card(grid.rvPeople, "Gus Contact").itemLayout.performClick();
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(grid.getActivity())).setup().visible().get();
        RecyclerView deck = host.findViewById(R.id.recycler_Cards);
        await(() -> {
            frame();
            return deck.getAdapter().getItemCount() >= 3 && host.findViewById(R.id.tv_invite).isShown();
        });
        // The deck size is saved so the test can check that ignoring still drops one card even
        // though the server call fails.
        int cards = deck.getAdapter().getItemCount();
        // Gus's invitation is removed elsewhere, so ignoring his card is answered with 70002.
        long gus = ((JsonObject) call(cb -> NetworkHttpService.getInvites(cb, 0, 1, 20)).getJsonArray("friends").get(0)).getNum("inviteId");
        // The first invite entry is taken as the card being shown, and it is removed through the
        // service before the tap.
        call(cb -> NetworkHttpService.deleteInvite(gus, cb));
        host.findViewById(R.id.tv_ignore).performClick();
        await(() -> {
            frame();
            return deck.getAdapter().getItemCount() == cards - 1;
        });
        host.findViewById(R.id.tv_invite).performClick();
        // Of three contacts, one invitation was deleted and one was sent, so one remains.
        await(() -> uninvited() == 1);
    }

    @Test
    public void searchFromExpandNetworkFindsAnAgentByName() {
        signUpAndLogIn("5557221", "Quinn", "Zebulon");
        // The agent to find is created first and its id kept; the searcher signs up last and is
        // the one logged in.
        long quinn = me();
        signUpAndLogIn("5557222", "Ann", "Seeker");
        ExpandNetworkFragment expand = (ExpandNetworkFragment) open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), ExpandNetworkFragment.class, null));
        expand.getView().findViewById(R.id.search_text).performClick();
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(expand.getActivity())).setup().visible().get();
        // The search screen opens in a new host, and the fragment is read from that host's
        // container.
        NetworkSearchFragment search = (NetworkSearchFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((EditText) search.getView().findViewById(R.id.search_network)).setText("zebulon");
        // Polls until the results list the agent's id.
        await(() -> ConnectionJobsTest.lists(search.getView(), quinn));
    }

    /** The result row that shows this name, once laid out. */
    static View row(NetworkSearchFragment search, String name) {
        // Idles a frame, then scans the laid-out rows of the inner ListView. It returns null while
        // no row shows the name, which await reads as "not yet".
        frame();
        ListView list = ((ScrollOverListView) search.getView().findViewById(R.id.search_result_list)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LeadJobsTest.withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aSuggestedCityFindsItsAgentToFollowAndANameFindsAContactToInvite() {
        signUpAndLogIn("5557271", "Quinn", "Yokel");
        long quinn = me();
        HashMap<String, String> moved = new HashMap<>();
        // The city goes to the server as a JSON string under update_region; the numeric first
        // argument is passed as it stands.
        moved.put("update_region", "{\"city\":\"Yreka, CA\"}");
        call(cb -> ProfileHttpService.updateUserInfo(43012, moved, cb, false));
        signUpAndLogIn("5557272", "Ann", "Nearby");
        long ann = me();
        // The searcher's synced contact gives the later name search a contact row with an invite
        // button rather than an agent row.
        syncContacts("Yves Contact");
        ExpandNetworkFragment expand = (ExpandNetworkFragment) open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), ExpandNetworkFragment.class, null));
        expand.getView().findViewById(R.id.search_text).performClick();
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(expand.getActivity())).setup().visible().get();
        NetworkSearchFragment search = (NetworkSearchFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Suggested cities load asynchronously; tapping this one searches the agents in that city.
        await(() -> LeadJobsTest.withText(search.getView().findViewById(R.id.recommend_search), "Yreka, CA") != null);
        LeadJobsTest.withText(search.getView().findViewById(R.id.recommend_search), "Yreka, CA").performClick();
        await(() -> row(search, "Quinn Yokel") != null);
        row(search, "Quinn Yokel").findViewById(R.id.follow_btn).performClick();
        await(() -> call(cb -> RelationHttpService.getPublishers(cb, ann)).getNum("count") == 1);
        // Following from the result row makes the agent the searcher's only publisher, checked by
        // the count and by the first entry's userId.
        assertEquals(quinn, ((JsonObject) call(cb -> RelationHttpService.getPublishers(cb, ann)).getJsonArray("publisherDetailList").get(0)).getNum("userId"));

        ((EditText) search.getView().findViewById(R.id.search_network)).setText("yves");
        // The new text replaces the city results with a name search, whose row shows up after it
        // is laid out.
        await(() -> row(search, "Yves Contact") != null);
        row(search, "Yves Contact").findViewById(R.id.invite_btn).performClick();
        await(() -> uninvited() == 0);
        await(() -> AccountManager.INSTANCE.getAccount().isUpgradeUser());
        // After the invitation the same row's button reads "Invited", so the row is looked up
        // again after the update.
        assertEquals("Invited", ((TextView) row(search, "Yves Contact").findViewById(R.id.invite_btn)).getText().toString());
    }

    /** The user's phone book reaches the server as the contact sync sends it. */
    static void syncContacts(String... names) {
        // Builds one Contact per name, each with a mobile number made from its index. For example,
        // index 0 gets suffix 10 and index 1 gets 11, so numbers never repeat within one call.
        Contact[] book = new Contact[names.length];
        for (int i = 0; i < names.length; i++) {
            book[i] = new Contact();
            book[i].setFullName(names[i]);
            book[i].addPhone("51255500" + (10 + i), "mobile", 2);
        }
        // The whole book is sent in one synchronize call as the current user.
        call(cb -> ContactHttpService.synchronize(book, cb, 0));
    }

    static int uninvited() {
        // Counts the first page, up to 20, of contacts still waiting for an invitation; the tests
        // compare it against counts well under 20.
        return call(cb -> NetworkHttpService.getInvites(cb, 0, 1, 20)).getJsonArray("friends").size();
    }

    @Test
    public void contactsInvitationInvitesTheSelectedContactsAndUpgradesTheUser() {
        signUpAndLogIn("5557231", "Ann", "Inviter");
        syncContacts("Eve Contact", "Fay Contact");
        // A plain host starts the invitation screen, and the intent it launched builds the real
        // host.
        TerminalIAcitvity start = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        ContactsInvitationFragment.show(start, true, "test");
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(start)).setup().visible().get();
        ListView list = host.findViewById(R.id.invite_list);
        // Waits until both synced contacts are listed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The control labelled Select is clicked before the send button; waiting for zero
        // uninvited then shows both contacts were invited.
        LeadJobsTest.withText(host.getWindow().getDecorView(), "Select").performClick();
        host.findViewById(R.id.invite_select).performClick();
        await(() -> uninvited() == 0);
        await(() -> AccountManager.INSTANCE.getAccount().isUpgradeUser());
    }

    @Test
    public void experimentInvitationInvitesTheFirstThreeContacts() {
        signUpAndLogIn("5557241", "Ann", "Poster");
        syncContacts("Gil Contact", "Hal Contact", "Ida Contact", "Jon Contact");
        ExperimentInvitationFragment invite = (ExperimentInvitationFragment) open(() -> ExperimentInvitationFragment.show(
                RuntimeEnvironment.getApplication(), 1, CommentConstants.postOther, "post", 0));
        ListView list = invite.getView().findViewById(R.id.list_agent);
        // Waits for all four contacts before sending.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        invite.getView().findViewById(R.id.invite_select).performClick();
        // The screen finishes itself once the invitations are sent.
        await(() -> invite.getActivity().isFinishing());
        // One of the four contacts stays uninvited, matching the first three being invited.
        assertEquals(1, uninvited());
    }

    @Test
    public void previewCardsSendARequestAndIgnoreTheNext() {
        signUpAndLogIn("5557251", "Kim", "Card");
        signUpAndLogIn("5557252", "Lou", "Card");
        signUpAndLogIn("5557253", "Ann", "Previewer");
        PeopleYouMayKnowFragment grid = (PeopleYouMayKnowFragment) open(() -> PeopleYouMayKnowFragment.show(RuntimeEnvironment.getApplication()));
        answerPermissions(grid.getActivity(), false);
        await(() -> cards(grid.rvPeople).size() >= 2);
        // The number of recommendations before any action, used as the baseline below.
        int people = recommended().size();
        cards(grid.rvPeople).get(0).itemLayout.performClick();
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(grid.getActivity())).setup().visible().get();
        RecyclerView deck = host.findViewById(R.id.recycler_Cards);
        await(() -> {
            frame();
            return deck.getAdapter().getItemCount() >= 2;
        });
        // A tap while the deck is mid-swipe, with no card wholly shown, acts on no one.
        deck.scrollBy(deck.getWidth() / 2, 0);
        assertEquals(-1, ((LinearLayoutManager) deck.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        host.findViewById(R.id.tv_follow).performClick();
        // The count is read right after the tap and must not have changed.
        assertEquals(people, recommended().size());
        // Scrolling back brings the first card fully into view, so follow now acts on it and one
        // person leaves the recommendations.
        deck.scrollBy(-deck.getWidth() / 2, 0);
        host.findViewById(R.id.tv_follow).performClick();
        await(() -> recommended().size() == people - 1);
        // Several frames let the deck settle on the next card before ignore is tapped, and that
        // removes a second person.
        for (int i = 0; i < 5; i++) {
            frame();
        }
        host.findViewById(R.id.tv_ignore).performClick();
        await(() -> recommended().size() == people - 2);
    }

    @Test
    public void theLoginThatEndsASignUpReportsItsOutcome() {
        signUpAndLogIn("5557261", "Eve", "Events");
        // The uid is kept as a string because report rows map strings to strings.
        String eve = String.valueOf(me());
        List<Map<String, String>> mine = new ArrayList<>();
        // collect rebuilds the list from every eventLog report on each call, keeping only this
        // user's, so repeated polling never counts a report twice.
        Runnable collect = () -> {
            mine.clear();
            for (Map<String, String> r : TestRenrenApplication.api.reports("phoneclient.eventLog")) {
                if (eve.equals(r.get("uid"))) {
                    mine.add(r);
                }
            }
        };
        // As RegisterProfileFragment logs in once the account is made (fromRegister).
        AccountManager.INSTANCE.loginAsync("5557261", "wrong-password", true);
        // The failed login must leave exactly one report before the next login starts, which fixes
        // the order of the two reports.
        await(() -> { collect.run(); return mine.size() == 1; });
        AccountManager.INSTANCE.loginAsync("5557261", "secret99", true);
        await(() -> { collect.run(); return mine.size() == 2; });
        // The failed attempt's report has type 20001 and the successful one 20000.
        assertEquals("20001", mine.get(0).get("event_type"));
        assertEquals("20000", mine.get(1).get("event_type"));
        // The success report names the login endpoint in exception_type and carries the uid as
        // JSON in stack_info.
        assertTrue(mine.get(1).get("exception_type").endsWith("/client/login"));
        assertTrue(mine.get(1).get("stack_info").contains("\"uid\":" + eve));
    }
}
