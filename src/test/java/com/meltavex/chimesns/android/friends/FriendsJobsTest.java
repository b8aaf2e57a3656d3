/*
 * Robolectric tests that drive the friends features through the app's own managers, HTTP services,
 * activities and fragments. Each test signs up accounts with AppTests helpers and links them
 * through RelationHttpService. It then opens a screen or calls a manager and polls with await
 * until the expected text, database row, broadcast or server relation appears. Every sign-up or
 * log-in replaces the account in AccountManager.INSTANCE, so each service call acts as whoever
 * logged in last. Singletons such as SearchFriendManager keep state from one test to the next, and
 * each test uses its own phone prefix.
 */
package com.meltavex.chimesns.android.friends;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.UniversalFriendSelectFragment;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.friends.at.AtSpanParser;
import com.meltavex.chimesns.android.friends.search.SearchFriendActivity;
import com.meltavex.chimesns.android.friends.search.SearchFriendManager;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.relation.FriendRequestHandledReceiver;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.utils.Methods;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends' jobs through the app's own code, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    /** Signs up "me" and the others, who each ask me to connect; I accept them all. */
    static void connect(String myPhone, String... others) {
        // Each other user's phone is myPhone with the loop index appended, so with "5128880210"
        // Amy gets "51288802100" and Ann "51288802101".
        signUpAndLogIn(myPhone, "Mia", "Host");
        // The id is read now, because the next sign-up replaces the current account.
        long me = AccountManager.INSTANCE.getAccount().userId;
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < others.length; i++) {
            signUpAndLogIn(myPhone + i, others[i], "Pal");
            ids.add(AccountManager.INSTANCE.getAccount().userId);
            // The request is sent while the new user is logged in, so it comes from them and is
            // addressed to me.
            call(cb -> RelationHttpService.requestFriend(me, "", cb));
        }
        // Logging back in as me must follow every request, since only the receiver can accept one.
        AppTests.logIn(myPhone, "secret99");
        for (long id : ids) {
            call(cb -> RelationHttpService.acceptFriend(id, cb));
        }
    }

    static void loadMyFriends() {
        // The reference holds which of the three callbacks fired. The wait ends on any of them,
        // and the outcome is not checked.
        AtomicReference<String> done = new AtomicReference<>();
        MyFriendsDataManager.getInstance().requestFriendList(new MyFriendsDataManager.ILoadFriendListRequest() {
            @Override public void onLoaded(List<FriendItem> items) { done.set("loaded"); }
            @Override public void onLoadEmpty() { done.set("empty"); }
            @Override public void onLoadFailed() { done.set("failed"); }
        });
        await(() -> done.get() != null);
    }

    @Test
    public void friendsAreFoundAmongMineThenOnTheServer() throws Exception {
        signUpAndLogIn("5128880200", "Zed", "Stranger");
        connect("5128880210", "Amy", "Ann", "Bob");
        loadMyFriends();
        // The search screen reads my friends from the database, so the test waits for the cached
        // copy before opening it.
        await(MyFriendsDataManager.getInstance()::hasCachedFriends);
        // The last test's search screen was never destroyed, so the friends it left behind are
        // dropped as its onDestroy would have: the wait below is for mine.
        SearchFriendManager.getInstance().clearAll();
        // This activity only serves as the caller. show() records its intent there, and
        // getNextStartedActivity hands that intent to the builder below, because Robolectric does
        // not launch started activities by itself.
        Activity chats = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        SearchFriendActivity.show(chats, 0, null);
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class,
                shadowOf(chats).getNextStartedActivity()).setup().visible().get();
        View root = search.getWindow().getDecorView();
        await(() -> !SearchFriendManager.getInstance().isFriendsEmpty()); // my friends, read from the database
        ((EditText) search.findViewById(R.id.search_friend_edit_text)).setText("An");
        // "An" matches Ann but not Amy, so a local filter by the typed text leaves exactly one of
        // the two friends.
        await(() -> findText(root, "Ann Pal") != null);
        assertNull(findText(root, "Amy Pal"));

        ((EditText) search.findViewById(R.id.search_friend_edit_text)).setText("Zed");
        // Idling the main looper lets the text change be handled before the net-search view is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_friend_from_net_view).performClick();
        // Zed signed up but was never connected, so his name can only come from the server search.
        await(() -> findText(root, "Zed Stranger") != null);
    }

    @Test
    public void followingsAndFollowersAreSearchedOnTheServer() {
        signUpAndLogIn("5128880600", "Mia", "Host");
        long me = AccountManager.INSTANCE.getAccount().userId;
        signUpAndLogIn("5128880601", "Fay", "Fan");
        // modifyRelation is called while Fay is logged in, with my id as the target.
        call(cb -> RelationHttpService.modifyRelation(me, cb)); // Fay follows me
        signUpAndLogIn("5128880602", "Ann", "Idol");
        long ann = AccountManager.INSTANCE.getAccount().userId;
        signUpAndLogIn("5128880603", "Amy", "Idol");
        AppTests.logIn("5128880600", "secret99");
        call(cb -> RelationHttpService.modifyRelation(ann, cb)); // I follow Ann, not Amy
        View followings = searchOnTheServer(8, "Idol");
        await(() -> findText(followings, "Ann Idol") != null);
        assertNull(findText(followings, "Amy Idol"));
        // Mode 9 searches my followers. Only Fay follows me, and the key "a" would also match Ann
        // if followings leaked in.
        View followers = searchOnTheServer(9, "a");
        await(() -> findText(followers, "Fay Fan") != null);
        assertNull(findText(followers, "Ann Idol"));
    }

    /** Opens the search in a server mode, types the key and taps Search; returns the screen. */
    static View searchOnTheServer(int mode, String key) {
        Activity from = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        SearchFriendActivity.show(from, mode, null);
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_friend_edit_text)).setText(key);
        Methods.lastClickTime = SystemClock.elapsedRealtime() - 1000; // the last tap was a second ago
        // The button with the cancel id is the one this helper taps to run the search with the
        // typed key.
        search.findViewById(R.id.search_friend_cancel_btn).performClick();
        return search.getWindow().getDecorView();
    }

    @Test
    public void handlingAFriendRequestClearsItsNews() {
        signUpAndLogIn("5128880300", "Nia", "News");
        NewsFriendItem request = new NewsFriendItem();
        // The news id and the user id differ so the two broadcasts below can be told apart: one
        // carries 8301, the other 9301.
        request.newsId = 9301L;
        request.userId = 8301L;
        request.userName = "Ray Asker";
        request.timestamp = System.currentTimeMillis();
        request.content = "Let's connect";
        FriendNewsDaoManager.saveNews(request);
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast reports user 8301's request as accepted. The receiver should then drop
        // that user's news row, which the wait below checks.
        app.sendBroadcast(new Intent(FriendRequestHandledReceiver.ACTION_FRIEND_REQUEST_HANDLED)
                .putExtra(FriendRequestHandledReceiver.PARAMS_TYPE, FriendRequestHandledReceiver.TYPE_ACCEPT)
                .putExtra(FriendRequestHandledReceiver.PARAMS_UID, 8301L));
        await(() -> DbUtils.getUserDataBase().getFriendNewsDao().findByUid(8301L) == null);
        // the notification of that news is cancelled and the request list told
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.meltavex.mobile.android.action.notifyFriendRequestList".equals(i.getAction())
                        && i.getLongExtra("user_id", 0) == 8301L));
        // This is a plain assert, checked once the list broadcast has appeared. It therefore
        // relies on the cancel broadcast having been sent no later than that.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.meltavex.mobile.android.desktop.newspush".equals(i.getAction())
                        && i.getLongExtra("cancel_notification_id", 0) == 9301L));
    }


    @Test
    public void theFriendListScreenShowsMyFriendsByLetter() {
        connect("5128880400", "Amy", "Bob");
        Activity screen = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), ExpandableFriendsListFragment.class, null));
        await(() -> findText(screen.getWindow().getDecorView(), "Bob Pal") != null);
        // Both friends come from the same load, so once Bob is shown Amy is expected without
        // another wait.
        assertTrue(findText(screen.getWindow().getDecorView(), "Amy Pal") != null);
        // The group row and the header pinned over the list name the group.
        assertTrue(findShownText(screen.getWindow().getDecorView(), "2 connections") != null);
        assertTrue(findShownText(screen.getWindow().getDecorView(), "My friends connections") != null);
    }

    @Test
    public void theFriendPickerShowsTheLetterBarOfMyFriends() {
        connect("5128880700", "Amy", "Bob");
        Activity picker = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), UniversalFriendSelectFragment.class, new Bundle()));
        await(() -> findText(picker.getWindow().getDecorView(), "Bob Pal") != null);
        // The letter bar is checked only after a friend row appears, since the friend list loads
        // asynchronously.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.common_friend_letter_bar).getVisibility());
    }

    @Test
    public void aFriendRequestIsAcceptedFromTheNewFriendsScreen() {
        signUpAndLogIn("5128880500", "Ned", "Newby");
        long ned = AccountManager.INSTANCE.getAccount().userId;
        signUpAndLogIn("5128880501", "Ray", "Asker");
        long ray = AccountManager.INSTANCE.getAccount().userId;
        // Ray is logged in here, so the request goes from Ray to Ned.
        call(cb -> RelationHttpService.requestFriend(ned, "", cb));
        AppTests.logIn("5128880500", "secret99");
        Activity screen = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), NewFriendsFragment.class, null));
        await(() -> findText(screen.getWindow().getDecorView(), "Ray Asker") != null);
        View row = findText(screen.getWindow().getDecorView(), "Ray Asker");
        // Climbing to the direct child of the list confines the button search below to Ray's row
        // and not some other row.
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        findText(row, screen.getString(R.string.list_no_watch_hint)).performClick();
        // Each poll asks the server for Ray's relation, so the test passes only once the accept
        // has reached the server.
        await(() -> call(cb -> ProfileHttpService.getFollowAndRelation(ray, cb))
                .getJsonObject("relationInfo").getNum("friendRelation") == 1);
    }

    @Test
    public void mentionsBecomeClickableNames() {
        CharSequence shown = AtSpanParser.buildClickableMentions(RuntimeEnvironment.getApplication(),
                "Thanks @Tom Ray(123) and @Ann(45)!", 0xff0000ff);
        // The id in parentheses after each name is dropped from the shown text. This also holds
        // for a name with a space, such as "Tom Ray(123)".
        assertEquals("Thanks @Tom Ray and @Ann!", shown.toString());
        // One clickable span per mention, two here.
        assertEquals(2, ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class).length);
    }


    @Test
    public void myFriendsAreLoadedSortedAndSectionedByLetter() {
        // Lower-case "bob" and the digit-led "42nd" test the case folding and the "#" group.
        connect("5128880100", "bob", "Amy", "Ann", "42nd");
        AtomicReference<List<FriendItem>> loaded = new AtomicReference<>();
        MyFriendsDataManager friends = MyFriendsDataManager.getInstance();
        friends.requestFriendList(new MyFriendsDataManager.ILoadFriendListRequest() {
            @Override public void onLoaded(List<FriendItem> items) { loaded.set(items); }
            @Override public void onLoadEmpty() { loaded.set(new ArrayList<>()); }
            // On failure the reference stays null, so the wait keeps going and does not pass.
            @Override public void onLoadFailed() { loaded.set(null); }
        });
        await(() -> loaded.get() != null);
        List<String> rows = new ArrayList<>();
        // friendItems holds header rows, with itemType 1, mixed with friend rows; a header is
        // written as its letter in brackets.
        for (FriendItem item : friends.friendItems) {
            rows.add(item.itemType == 1 ? "[" + item.firstChar + "]" : item.name);
        }
        // Amy sorts before Ann, and "bob" falls under an upper-case B header. The name starting
        // with a digit goes under "#", which comes last.
        assertEquals(Arrays.asList("[A]", "Amy Pal", "Ann Pal", "[B]", "bob Pal", "[#]", "42nd Pal"), rows);
        // friendCount counts four friends, not the seven rows including headers.
        assertEquals(4, friends.friendCount);
        assertEquals(Arrays.asList("A", "B", "#"), friends.getIndexTitles());
        // These are the row positions of the three headers in the list above: 0, 3 and 5.
        assertEquals(Arrays.asList("0", "3", "5"), friends.getIndexPositions());
        // Each header position maps to the row just after it and that friend's first character as
        // typed, hence lower-case "b" and "4" for "42nd".
        assertEquals("{0={1=A}, 3={4=b}, 5={6=4}}", friends.getSectionIndexMap().toString());
        // kept in the database too
        await(friends::hasCachedFriends);
    }
}
