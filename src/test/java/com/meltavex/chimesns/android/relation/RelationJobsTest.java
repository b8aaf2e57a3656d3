/*
 * Drives a RelationUpdateManager bound to a bare TextView in a TerminalIAcitvity, and checks each
 * relation change twice. The first check is the RelationUpdateEvent the app posts on the default
 * EventBus, which this test subscribes to and collects into a list. The second is a fresh
 * getFollowAndRelation query to the server. Each test signs users up so the last one acts, binds a
 * manager to the other user's id, taps once for the first change and then uses tapAndConfirm to
 * walk the sheet and confirmation dialog for the reverse change. Events are taken from the head of
 * the list, so changes must be read in the order they happened.
 */
package com.meltavex.chimesns.android.relation;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A relation button (RelationUpdateManager) against the API stand-in: server state and events. */
@RunWith(RobolectricTestRunner.class)
public class RelationJobsTest {
    /**
     * A copy-on-write list lets await poll it and announced remove from it while the subscriber
     * appends.
     */
    final List<RelationUpdateEvent> events = new CopyOnWriteArrayList<>();
    Activity screen;
    TextView button;

    /**
     * With the default thread mode this runs on the posting thread, so it only appends and does no
     * assertions.
     */
    @Subscribe
    public void on(RelationUpdateEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, giving the manager a live
        // context for its dialogs.
        screen = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        button = new TextView(screen);
        // Registered per test and unregistered in tearDown, so one test's instance never collects
        // events posted during another test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The id is read right after signUpAndLogIn, so it is the account just created, and that user
     * is the one acting until the next login.
     */
    static long signUp(String phone, String first) {
        signUpAndLogIn(phone, first, "Tester");
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /** My relation to the user as the server now holds it. */
    static JsonObject relation(long userId) {
        // call returns the reply object, and only its relationInfo part is kept for the asserts.
        return call(cb -> ProfileHttpService.getFollowAndRelation(userId, cb)).getJsonObject("relationInfo");
    }

    /** Waits for the app's event telling the relation to the user, and returns it. */
    PrivacyRelationInfo announced(long userId) {
        // Waits for at least one event, then consumes the oldest; a leftover event from an earlier
        // change would be returned here first.
        await(() -> !events.isEmpty());
        RelationUpdateEvent e = events.remove(0);
        // Catches an event posted for a different user id.
        assertEquals(userId, e.userId);
        return e.relationInfo;
    }

    /** Taps the button, then the first item of the sheet it opens and OK in the confirmation. */
    void tapAndConfirm() {
        button.performClick();
        // Idling the main looper runs the click's posted work, so the sheet dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's list is found by walking the dialog's decor view for the first ListView
        // rather than by id.
        ListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Clicks position 0, the first option of the sheet; the null view and zero id are passed
        // as they are.
        sheet.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the second idle the confirmation dialog is the latest one, and its positive button
        // commits the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    }

    /**
     * Depth-first, pre-order search: the view is tested before its children and children in index
     * order, so the first match in layout order wins; a non-matching leaf, or a group with no
     * match below it, gives null.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void followThenUnfollow() {
        long ava = signUp("5127770101", "Ava");
        // Signing up the second user leaves them logged in, acting on the first user's id.
        signUp("5127770102", "Ben");
        new RelationUpdateManager(screen, RelationStatus.NO_WATCH, ava, button);
        // From NO_WATCH a single tap changes the relation with no sheet; both the event and the
        // server must then report followRelation 2.
        button.performClick();
        assertEquals(2, announced(ava).followRelation);
        assertEquals(2, relation(ava).getNum("followRelation"));

        tapAndConfirm(); // now following: the sheet offers "Unfollow"
        assertEquals(0, announced(ava).followRelation);
        // Unfollowing is confirmed on both sides, with followRelation back to 0.
        assertEquals(0, relation(ava).getNum("followRelation"));
    }

    @Test
    public void requestAcceptThenRemoveTheConnection() {
        long cal = signUp("5127770103", "Cal");
        long dee = signUp("5127770104", "Dee");
        RelationUpdateCallback view = new DefaultRelationUpdateCallback(button);
        // With the seven-argument constructor, a DefaultRelationUpdateCallback over the same
        // button and a final true, the tap changes friendRelation rather than followRelation.
        new RelationUpdateManager(screen, view, RelationStatus.NO_WATCH, cal, "", null, true);
        button.performClick();
        assertEquals(2, announced(cal).friendRelation); // request sent

        // Switches back to the first user, who received the request, using the password the
        // sign-up helpers set.
        AppTests.logIn("5127770103", "secret99");
        // A new manager starts at APPLY_WATCHED toward the requester, so the same single tap now
        // accepts.
        new RelationUpdateManager(screen, view, RelationStatus.APPLY_WATCHED, dee, "", null, true);
        button.performClick();
        assertEquals(1, announced(dee).friendRelation); // accepted: connected
        assertEquals(1, relation(dee).getNum("friendRelation"));

        tapAndConfirm(); // connected: the sheet offers "Remove connection"
        assertEquals(0, announced(dee).friendRelation);
        assertEquals(0, relation(dee).getNum("friendRelation"));
    }
}
