/*
 * Sets up one comment and one chat between two accounts, then opens HomeActivity with an extra
 * that selects the Notification tab and checks both of its pages. The account switches follow a
 * fixed order: the post is made as the owner, commented on as the commenter, and the chat is sent
 * as the owner. That order leaves the owner with a comment news item and a chat session with the
 * commenter. The page helper finds one of the tab's child fragments by type. nextFragment skips
 * started activities until one hosts a given fragment, which ties each tap to the screen it opens.
 */
package com.meltavex.chimesns.android.notification;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.ChatSessionListFragment;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.news.NewsNewFragment;
import com.meltavex.chimesns.android.news.NewsPushService;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home's Notification tab (Chats | Activity), reached by the "Notification" deep link of a news push. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabJobsTest {

    /**
     * Id of the logged-in account, read right after its sign-up.
     */
    private static long me() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /**
     * Returns the view of the first child fragment of that type, or null while the tab has none
     * attached.
     */
    private static View page(NotificationFragment tab, Class<? extends Fragment> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * TerminalIAcitvity carries the fragment class name under FRAGMENT_NAME_KEY, so starts are
     * skipped until one names the wanted class.
     */
    private static Intent nextFragment(HomeActivity home, Class<? extends Fragment> fragment) {
        Intent started = nextStarted(home);
        while (!fragment.getName().equals(started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY))) {
            started = nextStarted(home);
        }
        return started;
    }

    /**
     * The deep link opens the Activity page, which shows the comment news the news service
     * loads (a tap on its head opens the commenter's profile); the Chats page shows the chat, and a
     * tap on it opens the conversation.
     */
    @Test
    public void aNewsDeepLinkOpensActivityWithACommentAndChatsWithTheChatAndEachTapOpensItsScreen() {
        signUpAndLogIn("+15550170601", "Noa", "Commenter");
        long noa = me();
        // Logging out between accounts ends the session, so the next signUpAndLogIn creates a
        // separate user.
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550170602", "Ola", "Owner");
        // The id of the new status comes from the setStatus reply; the comment below needs it.
        long status = call(cb -> FeedHttpService.setStatus("Open house Sunday", 0, cb)).getNum("id");
        long ola = me();
        AccountManager.INSTANCE.logoutSync();
        logIn("+15550170601", "secret99");
        call(cb -> FeedHttpService.addStatusComment(ola, status, "Count me in", 0, cb));
        AccountManager.INSTANCE.logoutSync();
        logIn("+15550170602", "secret99");
        // The message is saved before send2, and the same object's status is then polled for
        // SEND_SUCCESS.
        MessageHistory sent = ChatMessageModel.createMessage(noa, "see you Noa", MessageType.TEXT);
        sent.save();
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);

        // The extra names the tab Home should select when it starts.
        Intent deepLink = new Intent().putExtra("extra_select_fragment_name", "Notification");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, deepLink).setup().visible();
        HomeActivity home = controller.get();
        NotificationFragment tab = (NotificationFragment) home.getCurFragment();
        ViewPager pager = tab.getView().findViewById(R.id.notification_viewPager);
        // Item 1 of the notification pager is the Activity page, where the deep link must land.
        assertEquals(1, pager.getCurrentItem());
        // The news service Home starts loads the news list (batch: news.newsList2 ...).
        Intent started = shadowOf(home).getNextStartedService();
        // Skips the services Home started before the push service.
        while (started.getComponent() == null || !NewsPushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedService();
        }
        // Starting the service makes it load the news, which the Activity page then shows.
        Robolectric.buildService(NewsPushService.class, started).create().startCommand(0, 1);

        String comment = "Noa Commenter commented on your post: Count me in ";
        await(() -> findText(page(tab, NewsNewFragment.class), comment) != null);
        // Climbs from the matched text until an ancestor contains news_head, which is the row
        // whose avatar is tapped.
        View row = (View) findText(page(tab, NewsNewFragment.class), comment).getParent();
        while (row.findViewById(R.id.news_head) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.news_head).performClick();
        // The profile screen's arguments must carry the commenter's id as user_id.
        assertEquals(noa, nextFragment(home, ProfileFragment.class).getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY)
                .getLong("user_id"));

        ((TabLayout) tab.getView().findViewById(R.id.notification_tabLayout)).getTabAt(0).select();
        // The chat's row: its contact, named by the unknown-user query Home answers, and the last text.
        await(() -> findText(page(tab, ChatSessionListFragment.class), "Noa Commenter") != null
                && findText(page(tab, ChatSessionListFragment.class), "see you Noa ") != null);
        // The item view is the ancestor whose parent is the RecyclerView, so the click reaches the
        // view the adapter handles.
        View chatRow = findText(page(tab, ChatSessionListFragment.class), "see you Noa ");
        while (!(chatRow.getParent() instanceof RecyclerView)) {
            chatRow = (View) chatRow.getParent();
        }
        chatRow.performClick();
        Intent chat = nextFragment(home, ChatContentFragment.class);
        // For a one-to-one chat the session id expected here is the other user's id.
        assertEquals(noa, chat.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong("sessionId"));
        // Closed again: whether a chat list is on screen is app-wide state (isChatListOn).
        controller.pause().stop().destroy();
    }
}
