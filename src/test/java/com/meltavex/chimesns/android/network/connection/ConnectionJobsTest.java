/*
 * Checks, against the server, how connections and follow relations show up in the app's lists.
 * Each test signs up several accounts and sets up a relation through RelationHttpService calls
 * made while one account is logged in. It then logs back in as the account under test and opens a
 * screen. The shared lists helper walks the opened fragment's view tree and reports whether any
 * ListView adapter holds a FriendItem with a given user id. await retries it until the
 * asynchronous load lands. The order of logins matters, because every relation call acts as
 * whichever account AccountManager holds at that moment.
 */
package com.meltavex.chimesns.android.network.connection;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.lead.LeadJobsTest.open;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My connections, followings and followers, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {

    /**
     * Reads the id of whichever account is logged in right now, so calling it straight after
     * signUpAndLogIn captures the id of that new account.
     */
    static long me() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /** Whether a list under the view shows the user. */
    public static boolean lists(View view, long userId) {
        // This is a depth-first search: a ListView's own adapter items are checked first, then
        // every child if the view is a ViewGroup, so a list nested anywhere below the root counts.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // The adapter is read again on each pass, and a null adapter ends the loop at once, so
            // a list whose data has not arrived yet reports the user as not shown.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Items of any other type are skipped; only FriendItem rows are matched, by userId
                // alone.
                if (item instanceof FriendItem && ((FriendItem) item).userId == userId) {
                    return true;
                }
            }
        }
        // For a plain View the instanceof test fails before any cast, so the body never runs and
        // the method falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (lists(((ViewGroup) view).getChildAt(i), userId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myConnectionsListsAnAcceptedConnection() {
        signUpAndLogIn("5557401", "Bob", "Friend");
        long bob = me();
        signUpAndLogIn("5557402", "Ann", "Connected");
        // The request is sent while the second account is logged in, so it goes from that account
        // to bob.
        call(cb -> RelationHttpService.requestFriend(bob, "", cb));
        // This is still the requester's session, so its id is taken here before the next logIn
        // switches accounts; acceptFriend below needs it.
        long ann = me();
        logIn("5557401", "secret99");
        call(cb -> RelationHttpService.acceptFriend(ann, cb));
        logIn("5557402", "secret99");
        // The result of open is cast to FriendsFragment, so the test relies on it returning the
        // fragment that show put on screen.
        FriendsFragment friends = (FriendsFragment) open(() -> FriendsFragment.show(RuntimeEnvironment.getApplication(), null));
        // Polls until the accepted contact appears in the requester's list, because the list is
        // filled after the screen opens.
        await(() -> lists(friends.getView(), bob));
    }

    @Test
    public void followingsAndFollowersShowWhoFollowsWhom() {
        signUpAndLogIn("5557411", "Bob", "Followed");
        long bob = me();
        signUpAndLogIn("5557412", "Ann", "Middle");
        long ann = me();
        // The call is made while the middle account is logged in, so that account follows bob. The
        // third account then does the same toward ann, giving the chain cara → ann → bob.
        call(cb -> RelationHttpService.modifyRelation(bob, cb));
        signUpAndLogIn("5557413", "Cara", "Follower");
        long cara = me();
        call(cb -> RelationHttpService.modifyRelation(ann, cb));
        logIn("5557412", "secret99");
        ConnectionFragment connections = (ConnectionFragment) open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), ConnectionFragment.class, null));
        // Both child pages must be attached before they are indexed, otherwise pages.get(1) would
        // be out of range.
        await(() -> connections.getChildFragmentManager().getFragments().size() == 2);
        // The list is read once; the later awaits rely on it still holding the same two page
        // fragments.
        List<Fragment> pages = connections.getChildFragmentManager().getFragments();
        // Page 0 must hold only the followed account and page 1 only the follower, which fixes
        // which page is followings and which is followers.
        await(() -> lists(pages.get(0).getView(), bob) && !lists(pages.get(0).getView(), cara));
        await(() -> lists(pages.get(1).getView(), cara) && !lists(pages.get(1).getView(), bob));

        // One search box filters both pages.
        ((EditText) connections.getView().findViewById(R.id.search_friend_edit_text)).setText("cara");
        // Typing "cara" must keep the follower listed while removing the followed account from the
        // other page; the next text reverses which one stays.
        await(() -> lists(pages.get(1).getView(), cara) && !lists(pages.get(0).getView(), bob));
        ((EditText) connections.getView().findViewById(R.id.search_friend_edit_text)).setText("bob");
        await(() -> lists(pages.get(0).getView(), bob) && !lists(pages.get(1).getView(), cara));
    }
}
