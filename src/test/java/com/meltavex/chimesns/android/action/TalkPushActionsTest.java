/*
 * Drives the app's push handling end to end under Robolectric without a live connection. Each test
 * sets up accounts with the AppTests helpers, then feeds a raw stanza through arrives, which
 * parses it and hands a one-element list to ActionDispatcher. The test then polls with await until
 * the effect shows up in the news store, the NotificationManager, a Room or Home's snackbar. A
 * notification tap is replayed by passing the intent saved in its PendingIntent straight to
 * CommonNewsPushReceiver. The order of log-ins matters, because me() reads whichever account is
 * current.
 */
package com.meltavex.chimesns.android.action;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.logInAtHome;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.SplashActivity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.chat.data.NewsItem;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTab;
import com.meltavex.chimesns.android.news.CommonNewsPushReceiver;
import com.meltavex.chimesns.android.news.NewsDAO;
import com.meltavex.chimesns.android.news.NewsModel;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.talk.ActionDispatcher;
import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.xmpp.node.Body;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Pushes that arrive on the talk connection, handed to ActionDispatcher as the connection hands
 * each stanza it reads, and handled by the actions RenrenApplication registers.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkPushActionsTest {

    /**
     * Every system service and the content resolver used in these tests are reached through the
     * context RenrenApplication holds.
     */
    private static Application app() {
        return RenrenApplication.getContext();
    }

    /**
     * Stands in for the connection: the stanza text is parsed as the given node type and
     * dispatched alone, so any parse failure is thrown into the test.
     */
    private static void arrives(String stanza, Class<? extends com.meltavex.chimesns.android.talk.xmpp.XMPPNode> type) throws Exception {
        ActionDispatcher.dispatchNodes(Collections.singletonList(Utils.parseNode(stanza, type)));
    }

    /**
     * Reads the account logged in at the moment of the call, so each test takes it right after the
     * matching sign-up.
     */
    private static long me() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /** A notify with pull='true' loads the news list: a friend request is then kept locally. */
    @Test
    public void aNotifyToPullLoadsTheNewsWithItsFriendRequest() throws Exception {
        signUpAndLogIn("+15550170501", "Ida", "Invited");
        // Captured now, because the next sign-up replaces the current account.
        long ida = me();
        signUpAndLogIn("+15550170502", "Jon", "Inviter");
        long jon = me();
        // The second account, still logged in, sends the friend request to the first; call runs
        // the request with its callback.
        call(cb -> RelationHttpService.requestFriend(ida, "", cb));
        // Switch back to the invited account so that the pulled news is loaded for it.
        logIn("+15550170501", "secret99");

        arrives("<message type='notify' from='news@im.server.example'><pull>true</pull></message>", Message.class);
        // The pulled friend request is looked up by the requester's id; only the pull notify
        // triggers the load, since the request itself was sent over HTTP.
        await(() -> FriendNewsDaoManager.findNews(jon) != null);
    }

    /** A common push of a new follower becomes a notification whose tap opens that profile. */
    @Test
    public void aCommonPushIsShownAndItsTapOpensTheProfile() throws Exception {
        signUpAndLogIn("+15550170503", "Kim", "Followed");
        arrives("<body type='pushcommonmsg' msgkey='31'><pushmsg type='60004'>"
                + "{\"user_id\":\"4321\",\"user_name\":\"Lou\",\"title\":\"Lou follows you\"}</pushmsg></body>", Body.class);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push is handled off the test thread, so the test waits until a notification with
        // exactly this text is posted rather than asserting at once.
        await(() -> manager.getActiveNotifications().length > 0 && find(manager, "Lou follows you") != null);
        // The tap is replayed without the system: shadowOf exposes the Intent wrapped in the
        // PendingIntent, and that Intent goes directly to the receiver.
        Intent tap = shadowOf(find(manager, "Lou follows you").contentIntent).getSavedIntent();
        new CommonNewsPushReceiver().onReceive(app(), tap);
        Intent started = shadowOf(app()).getNextStartedActivity();
        // The profile is opened through TerminalIAcitvity, which names the fragment to show in an
        // extra.
        assertEquals(ProfileFragment.class.getName(), started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    /**
     * Returns the first active notification whose text extra equals text, or null; String.valueOf
     * turns a missing text into "null" instead of failing on it.
     */
    private static Notification find(NotificationManager manager, String text) {
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (text.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n.getNotification();
            }
        }
        return null;
    }

    /** A newsstatus of status 2 deletes the news it names from the local news store. */
    @Test
    public void aNewsStatusDeletesTheNewsItNames() throws Exception {
        signUpAndLogIn("+15550170504", "Max", "Reader");
        NewsItem news = new NewsItem();
        news.id = 88001;
        news.type = 16;
        // The row is inserted directly so its deletion can be observed; the count check proves the
        // insert landed before the push arrives.
        NewsDAO.insertNews(new ArrayList<>(Collections.singletonList(news)), app());
        assertEquals(1, newsRows(88001));

        // Status 2 with 88001 as the msgkeys text is what removes that row; a row that never
        // disappears makes await fail.
        arrives("<body type='newsstatus' msgkey='32'><newsstatus status='2'><msgkeys><text>88001</text>"
                + "<detail>n_1_16_x</detail></msgkeys></newsstatus></body>", Body.class);
        await(() -> newsRows(88001) == 0);
    }

    /** A newsstatus entry without msgkeys applies nothing, and the entries after it still apply. */
    @Test
    public void aNewsStatusWithoutKeysLeavesTheNextEntryToDeleteItsNews() throws Exception {
        signUpAndLogIn("+15550170510", "Nia", "Reader");
        NewsItem news = new NewsItem();
        news.id = 88002;
        news.type = 16;
        NewsDAO.insertNews(new ArrayList<>(Collections.singletonList(news)), app());

        // The first entry has no msgkeys, so the row goes away only if handling continues past it
        // to the second entry.
        arrives("<body type='newsstatus' msgkey='33'><newsstatus status='1'></newsstatus>"
                + "<newsstatus status='2'><msgkeys><text>88002</text><detail>n_1_16_x</detail></msgkeys></newsstatus></body>", Body.class);
        await(() -> newsRows(88002) == 0);
    }

    /**
     * The talk server's unread notice (SN): while Home shows, a chat message comes
     * in; the server's presence with its unread count makes StatusNotificationAction post it, and
     * Home shows the sender and text in a snackbar.
     */
    @Test
    public void aNewChatWhileHomeShowsComesAsASnackbarWithItsSenderAndText() {
        // Granted before Home is built, so Home can set up without being refused contact access.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signUpAndLogIn("+15550170505", "Bo", "Sender");
        signUpAndLogIn("+15550170506", "Cy", "Home");
        long cy = me();
        // Home is built while the receiving account is logged in and kept alive across the account
        // switches below.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();

        // The sender logs in, saves and sends the message, and waits for SEND_SUCCESS, so the
        // message is on the server before the receiver returns.
        AccountManager.INSTANCE.logoutSync();
        logIn("+15550170505", "secret99");
        MessageHistory sent = ChatMessageModel.createMessage(cy, "See the house at 5?", MessageType.TEXT);
        sent.save();
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);
        AccountManager.INSTANCE.logoutSync();
        logIn("+15550170506", "secret99");
        // Cache must be initialized before Home resumes; pausing and resuming brings Home back to
        // the front while the unread presence is handled.
        await(Cache::isInitialized);
        home.pause().resume();
        await(() -> home.get().findViewById(R.id.snackbar_text) != null);
        // The snackbar joins the sender's full name and the message text with a colon.
        assertEquals("Bo Sender: See the house at 5?", ((TextView) home.get().findViewById(R.id.snackbar_text)).getText().toString());
    }

    /** A common push of a new feed opens the feed on tap; a tap without a session goes to the splash screen. */
    @Test
    public void aFeedPushOpensTheFeedAndWithoutASessionTheSplash() throws Exception {
        signUpAndLogIn("+15550170507", "Flo", "Feed");
        arrives("<body type='pushcommonmsg' msgkey='33'><pushmsg type='60001'>"
                + "{\"user_name\":\"Lou\",\"title\":\"Lou posted a listing\",\"stype\":\"0\"}</pushmsg></body>", Body.class);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> find(manager, "Lou posted a listing") != null);
        Intent tap = shadowOf(find(manager, "Lou posted a listing").contentIntent).getSavedIntent();
        new CommonNewsPushReceiver().onReceive(app(), tap);
        // The feed tap starts Home with the discovery tab passed in the extra_select_tab_type
        // extra.
        assertEquals(HomeTab.DISCOVERY, shadowOf(app()).getNextStartedActivity().getSerializableExtra("extra_select_tab_type"));

        AccountManager.INSTANCE.logoutSync();
        // The same tap intent, replayed with no session, leads to SplashActivity, so the receiver
        // checks the session at tap time and not when the notification was posted.
        new CommonNewsPushReceiver().onReceive(app(), tap);
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A room presence: a member added to a new room learns of it from the server's invite. */
    @Test
    public void aMemberLearnsOfTheRoomHeIsAddedTo() {
        signUpAndLogIn("+15550170508", "Mia", "Member");
        // Kept as a string because Contact takes string ids.
        String mia = String.valueOf(me());
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550170509", "Oz", "Owner");
        await(Cache::isInitialized);
        // The member list holds only the other user; the creator is the account logged in.
        ArrayList<Contact> members = new ArrayList<>(Collections.singletonList(Contact.getContact(mia, "Mia Member", null)));
        AtomicReference<String> roomId = new AtomicReference<>();
        // The anonymous CreateRoom lets super handle the result first, then records the room id it
        // set, so the test can wait for the room to exist.
        new IqNodeMessage(CreateRoom.buildCreateRequest(members), new CreateRoom(members) {
            @Override public void onRoomCreated(Iq result) {
                super.onRoomCreated(result);
                roomId.set(room.roomId);
            }
        }).send();
        await(() -> roomId.get() != null);

        AccountManager.INSTANCE.logoutSync();
        // After the member logs in at Home, the server's invite presence has to create the room
        // locally for the lookup to succeed.
        logInAtHome("+15550170508");
        await(() -> Room.getRoom(roomId.get()) != null);
    }

    /**
     * Counts rows in the news content provider whose ID column equals id, so 0 means deleted;
     * try-with-resources closes the cursor.
     */
    private static int newsRows(long id) {
        try (Cursor c = app().getContentResolver().query(NewsModel.getInstance().getContentUri(), null,
                NewsModel.News.ID + "=?", new String[] {String.valueOf(id)}, null)) {
            return c.getCount();
        }
    }
}
