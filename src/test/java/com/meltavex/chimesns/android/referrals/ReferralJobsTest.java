/*
 * Robolectric tests of the referral screens: paging in the recommended list, the detail with save
 * and chat, search, and the saved and sent lists with their empty states, unsave and delete. Each
 * test signs up users in turn, posts referrals as one user through the app's own request method,
 * then opens a screen as another user and polls its adapter or views. Server state is checked by
 * calling the same HTTP services directly through call, which returns the callback's JSON. post
 * and me both act for whoever signed in or logged in last.
 */
package com.meltavex.chimesns.android.referrals;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.lead.LeadJobsTest.open;
import static com.meltavex.chimesns.android.network.NetworkJobsTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.lead.LeadJobsTest;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.network.ReferralsAdapter;
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Referrals: the recommended list, the detail, search, and managing saved and sent ones. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    /**
     * Posts a referral with fixed details and the given location as the current user, and returns
     * its id from the reply. Only the location varies between calls, so tests tell referrals apart
     * by it.
     */
    static long post(String location) {
        return call(cb -> ReferralsHttpService.postReferral("Family relocating", 1, location, 0, 400000, 600000, 3, "2", 25, 0, cb)).getNum("id");
    }

    static long me() {
        // The id is read at call time, so a call made after another login returns the new user's
        // id.
        return AccountManager.INSTANCE.getAccount().userId;
    }

    static String referrals(JsonObject answer) {
        // Serialises the reply's referrals array so tests can search it as text for an "id":
        // fragment, or compare it with [] when nothing is left.
        return answer.getJsonArray("referrals").toJsonString();
    }

    @Test
    public void recommendedReferralsLoadPageByPage() {
        signUpAndLogIn("5557301", "Pat", "Poster");
        // 22 referrals are posted so the list needs a second page: the first load is expected to
        // hold exactly 20, and loading more brings the rest.
        for (int i = 0; i < 22; i++) {
            post("Tacoma, WA");
        }
        signUpAndLogIn("5557302", "Ann", "Reader");
        RecommendReferralListFragment list = (RecommendReferralListFragment) open(() -> RecommendReferralListFragment.show(RuntimeEnvironment.getApplication()));
        ReferralsAdapter adapter = (ReferralsAdapter) list.recyclerView.getAdapter();
        await(() -> adapter.getData().size() == 20);
        // Load more is triggered by calling onLoadMoreRequested directly instead of scrolling.
        list.onLoadMoreRequested();
        await(() -> adapter.getData().size() >= 22);
        Set<Long> ids = new HashSet<>();
        for (ReferralEntity r : adapter.getData()) {
            // Set.add returns false for an id already seen, so a referral repeated across the two
            // pages fails with its id in the message.
            assertTrue("listed twice: " + r.id, ids.add(r.id));
        }
    }

    @Test
    public void detailSavesTheReferralAndMessagingFollowsTheSender() {
        signUpAndLogIn("5557311", "Bob", "Sender");
        // The sender's id is taken while the sender is logged in; after the next sign-up, me()
        // returns the saver's id.
        long bob = me();
        long id = post("Fresno, CA");
        signUpAndLogIn("5557312", "Ann", "Saver");
        ReferralDetailFragment detail = (ReferralDetailFragment) open(() -> ReferralDetailFragment.show(RuntimeEnvironment.getApplication(), id));
        // contentEquals compares the TextView's CharSequence with no conversion. The location
        // fills in only once the detail has loaded.
        await(() -> "Fresno, CA".contentEquals(detail.tvLocation.getText()));
        detail.btnSave.performClick();
        await(() -> "Saved".contentEquals(detail.tvSave.getText()));
        // The server's favorites must contain the referral as "id":<n> in their JSON.
        assertTrue(referrals(call(cb -> ReferralsHttpService.loadMyFavoriteReferrals(1, cb))).contains("\"id\":" + id));
        detail.btnChat.performClick();
        // The started chat intent is taken from the queue but not built. The check that follows is
        // on the server instead: the sender must be among the current user's publishers.
        nextStarted(detail.getActivity());
        assertTrue(call(cb -> RelationHttpService.getPublishers(cb, me())).toJsonString().contains(String.valueOf(bob)));
        long ann = me();

        // The sender finds Ann among the agents interested in the referral, and messages her.
        logIn("5557311", "secret99");
        SentReferralsFragment sent = (SentReferralsFragment) open(() -> SentReferralsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> ((SentReferralsAdapter) sent.mRecyclerView.getAdapter()).getCount() == 1);
        frame();
        sent.mRecyclerView.getChildAt(0).performClick();
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(sent.getActivity())).setup().visible().get();
        // The detail opened from the sent list is hosted by a TerminalIAcitvity built from the
        // started intent, and its fragment is found in fragment_container.
        ReferralDetailFragment mine = (ReferralDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // frame runs inside the poll on each check, and the list is searched again until the
        // saver's row shows up.
        await(() -> {
            frame();
            return LeadJobsTest.withText(mine.mRecyclerView, "Ann Saver") != null;
        });
        // The first follow view in the list is clicked, and it must open a chat with the saver.
        mine.mRecyclerView.findViewById(R.id.follow).performClick();
        Intent chat = nextStarted(host);
        // The chat is named as ChatContentFragment in the intent, and its arguments carry the
        // saver's user id as sessionId.
        assertEquals(ChatContentFragment.class.getName(), chat.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(ann, chat.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong("sessionId"));
    }

    @Test
    public void emptySentAndSavedListsShowReferralsAfterAPull() {
        signUpAndLogIn("5557341", "Bob", "Sender");
        SentReferralsFragment sent = (SentReferralsFragment) open(() -> SentReferralsFragment.show(RuntimeEnvironment.getApplication()));
        // The empty view shows first. The referral is posted after that load, so it can appear
        // only after a refresh.
        await(() -> sent.mEmptyView.getVisibility() == View.VISIBLE);
        long id = post("Stockton, CA");
        // setRefreshing(true, true) starts a refresh as a pull would, which reloads the list and
        // must swap the empty view for the list.
        sent.mRefreshLayout.setRefreshing(true, true);
        await(() -> ((SentReferralsAdapter) sent.mRecyclerView.getAdapter()).getCount() == 1);
        assertEquals(View.VISIBLE, sent.mRecyclerView.getVisibility());
        assertEquals(View.GONE, sent.mEmptyView.getVisibility());

        signUpAndLogIn("5557342", "Ann", "Saver");
        SavedReferralsFragment saved = (SavedReferralsFragment) open(() -> SavedReferralsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> saved.mEmptyView.getVisibility() == View.VISIBLE);
        // Saving goes through NetworkHttpService.favoriteReferral instead of the detail screen, so
        // only the saved list's refresh is under test.
        call(cb -> NetworkHttpService.favoriteReferral(id, cb));
        saved.mRefreshLayout.setRefreshing(true, true);
        await(() -> ((SavedReferralsAdapter) saved.mRecyclerView.getAdapter()).getCount() == 1);
        assertEquals(View.VISIBLE, saved.mRecyclerView.getVisibility());
        assertEquals(View.GONE, saved.mEmptyView.getVisibility());
    }

    @Test
    public void searchFindsReferralsByLocation() {
        signUpAndLogIn("5557321", "Bob", "Sender");
        post("Bakersfield, CA");
        signUpAndLogIn("5557322", "Ann", "Finder");
        ReferralSearchFragment search = (ReferralSearchFragment) open(() -> ReferralSearchFragment.show(RuntimeEnvironment.getApplication()));
        // Lower-case text still finds the referral stored as Bakersfield, CA.
        search.mSearchEditText.setText("bakersfield");
        ReferralsAdapter adapter = (ReferralsAdapter) search.searchResultList.getAdapter();
        await(() -> adapter.getData().size() == 1);
        assertEquals("Bakersfield, CA", adapter.getData().get(0).location);
    }

    @Test
    public void clearingTheSearchBeforeItsResultsArriveLeavesTheListEmpty() {
        signUpAndLogIn("5557351", "Bob", "Sender");
        post("Oakland, CA");
        signUpAndLogIn("5557352", "Ann", "Finder");
        ReferralSearchFragment search = (ReferralSearchFragment) open(() -> ReferralSearchFragment.show(RuntimeEnvironment.getApplication()));
        // The query is set and then cleared at once. The same search is then run directly, so a
        // reply for the old query has had time to arrive; that late reply must not fill the list
        // or leave the progress bar showing.
        search.mSearchEditText.setText("oakland");
        search.mSearchEditText.setText("");
        call(cb -> ReferralsHttpService.searchReferrals("oakland", 1, 20, cb));
        frame();
        assertEquals(0, ((ReferralsAdapter) search.searchResultList.getAdapter()).getData().size());
        assertEquals(View.GONE, search.getProgressBarLayout().getVisibility());
    }

    @Test
    public void managedReferralsCanBeUnsavedAndDeleted() {
        signUpAndLogIn("5557331", "Bob", "Sender");
        long id = post("Modesto, CA");
        signUpAndLogIn("5557332", "Ann", "Saver");
        call(cb -> NetworkHttpService.favoriteReferral(id, cb));
        ManageReferralsFragment manage = (ManageReferralsFragment) open(() -> ManageReferralsFragment.show(RuntimeEnvironment.getApplication()));
        // The manage screen's current fragment is polled until it is the saved tab; its list is
        // then awaited until its single row has loaded.
        await(() -> manage.getCurrentFragment() instanceof SavedReferralsFragment);
        SavedReferralsFragment saved = (SavedReferralsFragment) manage.getCurrentFragment();
        await(() -> saved.mRecyclerView != null && ((SavedReferralsAdapter) saved.mRecyclerView.getAdapter()).getCount() == 1);
        frame();
        // On a saved row, btn_save unsaves it, and the server's favorites must then be empty.
        saved.mRecyclerView.findViewById(com.meltavex.chimesns.android.R.id.btn_save).performClick();
        await(() -> ((SavedReferralsAdapter) saved.mRecyclerView.getAdapter()).getCount() == 0);
        assertEquals("[]", referrals(call(cb -> ReferralsHttpService.loadMyFavoriteReferrals(1, cb))));

        logIn("5557331", "secret99");
        // After logging back in as the sender, the manage activity is finished before the sent
        // list opens.
        manage.getActivity().finish();
        SentReferralsFragment sent = (SentReferralsFragment) open(() -> SentReferralsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> ((SentReferralsAdapter) sent.mRecyclerView.getAdapter()).getCount() == 1);
        frame();
        // more_opt_btn opens an action sheet. Its first item must read Delete, and clicking
        // position 0 with no view runs it.
        sent.mRecyclerView.findViewById(com.meltavex.chimesns.android.R.id.more_opt_btn).performClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(com.meltavex.chimesns.android.R.id.item_lv);
        assertEquals("Delete", ((ActionSheetDialog.ActionItem) actions.getAdapter().getItem(0)).text);
        actions.performItemClick(null, 0, 0);
        await(() -> ((SentReferralsAdapter) sent.mRecyclerView.getAdapter()).getCount() == 0);
        assertEquals("[]", referrals(call(cb -> ReferralsHttpService.loadMyReferrals(0, cb))));
    }
}
