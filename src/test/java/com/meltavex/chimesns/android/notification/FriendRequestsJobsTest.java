/*
 * Runs the incoming friend requests page end to end. Two accounts each send a request to a third
 * account, which then logs in. The page is opened in a TerminalIAcitvity built from the intent
 * that show queued. Accept and ignore are tapped on RecyclerView rows, and each outcome is checked
 * twice: in the fragment's mFriendItems list and on the server through FriendHttpService and
 * RelationHttpService. await polls until each asynchronous step lands.
 */
package com.meltavex.chimesns.android.notification;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The full list of incoming friend requests (Network tab "see all"), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsJobsTest {

    /**
     * Id of the logged-in account, read right after each sign-up.
     */
    private static long me() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /**
     * Asks the server about the pair and reads are_friends from the first entry of
     * friend_info_list; only 1 counts as friends.
     */
    private static boolean areFriends(long a, long b) {
        JsonObject answer = call(cb -> FriendHttpService.areFriendsRequest(a, b, cb).execute(false));
        return ((JsonObject) answer.getJsonArray("friend_info_list").get(0)).getNum("are_friends") == 1;
    }

    @Test
    public void acceptConnectsAndIgnoreDropsTheRequest() {
        signUpAndLogIn("+15550170301", "Ada", "Asked");
        long ada = me();
        signUpAndLogIn("+15550170302", "Ben", "Asker");
        // Sets work and city info for this sender; the row subtitle checked below is expected to
        // show it.
        call(cb -> AccountHttpService.fillCityInfo("Bay Homes", "0", "2", "Oakland, CA", "0", "", cb));
        call(cb -> RelationHttpService.requestFriend(ada, "", cb));
        signUpAndLogIn("+15550170303", "Cal", "Asker");
        call(cb -> RelationHttpService.requestFriend(ada, "", cb));
        logIn("+15550170301", "secret99");

        // show only queues the start intent on the shadow application; the next statement builds
        // and shows the activity from that intent.
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), FriendRequestsFragment.class, null);
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        FriendRequestsFragment page = (FriendRequestsFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        RecyclerView rows = page.mRecyclerView;
        // Two requests were sent, so the page must hold both before any row is touched.
        await(() -> page.mFriendItems.size() == 2);
        // Runs the main looper for 100 ms so the RecyclerView lays out its rows before their child
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(findShownText(rows, "Broker \u00b7 Bay Homes") != null);

        // The id is read before the tap, because accepting removes that item from mFriendItems;
        // getChildAt(0) is taken as the row of item 0.
        long accepted = page.mFriendItems.get(0).userId;
        rows.getChildAt(0).findViewById(R.id.follow).performClick();
        await(() -> page.mFriendItems.size() == 1);
        await(() -> areFriends(ada, accepted));

        long ignored = page.mFriendItems.get(0).userId;
        // The remaining request has moved to the first row, so layout runs again before that row
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Ignoring asks for confirmation first; the positive button of the newest dialog confirms
        // it.
        rows.getChildAt(0).findViewById(R.id.reject).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_btn).performClick();
        await(() -> page.mFriendItems.isEmpty());
        assertEquals(false, areFriends(ada, ignored));
        // The first page of requests on the server must now be empty, showing that ignore dropped
        // the request and did not only hide the row.
        JsonObject left = call(cb -> RelationHttpService.requestFriendRequests(cb, 1));
        assertEquals(0, left.getNum("count"));
    }
}
