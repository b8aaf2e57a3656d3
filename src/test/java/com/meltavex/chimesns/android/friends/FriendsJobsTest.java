package com.meltavex.chimesns.android.friends;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.FeedJobsTest;
import com.meltavex.chimesns.android.friends.search.SearchFriendActivity;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friends' jobs through the app's own code, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    /** Signs up "me" and the others, who each ask me to connect; I accept them all. */
    static void connect(String myPhone, String... others) {
        signUpAndLogIn(myPhone, "Mia", "Host");
        long me = AccountManager.INSTANCE.getAccount().userId;
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < others.length; i++) {
            signUpAndLogIn(myPhone + i, others[i], "Pal");
            ids.add(AccountManager.INSTANCE.getAccount().userId);
            call(cb -> RelationHttpService.requestFriend(me, "", cb));
        }
        AppTests.logIn(myPhone, "secret99");
        for (long id : ids) {
            call(cb -> RelationHttpService.acceptFriend(id, cb));
        }
    }

    static void loadMyFriends() {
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
        await(MyFriendsDataManager.getInstance()::hasCachedFriends);
        Activity chats = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        SearchFriendActivity.show(chats, 0, null);
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class,
                shadowOf(chats).getNextStartedActivity()).setup().visible().get();
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.search_friend_edit_text)).setText("An");
        await(() -> FeedJobsTest.findText(root, "Ann Pal") != null);
        assertNull(FeedJobsTest.findText(root, "Amy Pal"));

        ((EditText) search.findViewById(R.id.search_friend_edit_text)).setText("Zed");
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_friend_from_net_view).performClick();
        await(() -> FeedJobsTest.findText(root, "Zed Stranger") != null);
    }

    @Test
    public void myFriendsAreLoadedSortedAndSectionedByLetter() {
        connect("5128880100", "bob", "Amy", "Ann", "42nd");
        AtomicReference<List<FriendItem>> loaded = new AtomicReference<>();
        MyFriendsDataManager friends = MyFriendsDataManager.getInstance();
        friends.requestFriendList(new MyFriendsDataManager.ILoadFriendListRequest() {
            @Override public void onLoaded(List<FriendItem> items) { loaded.set(items); }
            @Override public void onLoadEmpty() { loaded.set(new ArrayList<>()); }
            @Override public void onLoadFailed() { loaded.set(null); }
        });
        await(() -> loaded.get() != null);
        List<String> rows = new ArrayList<>();
        for (FriendItem item : friends.friendItems) {
            rows.add(item.itemType == 1 ? "[" + item.firstChar + "]" : item.name);
        }
        assertEquals(Arrays.asList("[A]", "Amy Pal", "Ann Pal", "[B]", "bob Pal", "[#]", "42nd Pal"), rows);
        assertEquals(4, friends.friendCount);
        assertEquals(Arrays.asList("A", "B", "#"), friends.getIndexTitles());
        assertEquals(Arrays.asList("0", "3", "5"), friends.getIndexPositions());
        assertEquals("{0={1=A}, 3={4=b}, 5={6=4}}", friends.getSectionIndexMap().toString());
        // kept in the database too
        await(friends::hasCachedFriends);
    }
}
