/*
 * Robolectric tests that drive the chat screens from the user's side: each test creates accounts,
 * opens a chat, settings, picker or list screen, and acts on its views, broadcasts and dialogs. It
 * then waits until the in-memory message, a row of the local history table or an answer from the
 * server shows the expected result. Robolectric records started activities without creating them,
 * so next and fragmentOf take the next started intent, build its host by hand and use the host's
 * first fragment. Sends finish asynchronously, so checks after an action go through await. Users
 * switch by logging out and in within one process and database, so queries pick rows by recipient
 * or direction to tell the sender's copy from the receiver's.
 */
package com.meltavex.chimesns.android.chat;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.logInAtHome;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.AppTests.signUpThenLogOut;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkActivity;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.chat.view.ChatNewsCancelReceiver;
import com.meltavex.chimesns.android.chat.view.MessageNotifyReceiver;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.search.SearchFriendActivity;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;
import com.meltavex.chimesns.android.talk.messagecenter.ConnectionManager;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.Message;
import com.zhihu.matisse.ui.MatisseActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Chat's jobs as the app opens them, against the API and talk server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Tests capture this into a local before each logoutSync, so the sender's id is still known
     * after the switch to another account.
     */
    private static long loggedInUid() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /**
     * The first stored message to a chat, column by column, read past the ORM: a Select would load
     * the row again into the very object a sending thread is still filling in, and undo its work.
     */
    private static Map<String, String> storedMessageTo(long toId) {
        // Raw SQL on the history table, with toId bound as a string; try-with-resources closes the
        // cursor on every return path, including the early empty one.
        try (Cursor row = SQLiteUtils.querySql("SELECT * FROM history WHERE to_id = ?", String.valueOf(toId))) {
            // With no row yet the map is empty, so a caller's get("status") is null, its equals
            // check is false, and the surrounding await keeps polling until the send has been
            // stored.
            if (!row.moveToFirst()) {
                return Collections.emptyMap();
            }
            Map<String, String> columns = new HashMap<>();
            // Copies each column as text under its column name; the tests then compare enum
            // columns by name, e.g. status against "SEND_SUCCESS" or type against "VIDEO".
            for (int i = 0; i < row.getColumnCount(); i++) {
                columns.put(row.getColumnName(i), row.getString(i));
            }
            return columns;
        }
    }

    /**
     * open runs the show call and returns the activity it started; the host's first fragment is
     * the chat. The 1, 0 and NORMAL_MESSAGE arguments are the same on every call in these tests.
     */
    private static ChatContentFragment chatWith(long sessionId, String name, MessageSource source) {
        return (ChatContentFragment) fragmentOf(open(() -> ChatContentFragment.show(
                RenrenApplication.getContext(), sessionId, name, 1, 0, source, ChatAction.NORMAL_MESSAGE)));
    }

    /**
     * Relies on the screen under test being the host's first fragment; an empty fragment list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    private static Fragment fragmentOf(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
    }

    /** Builds the next host started for this fragment (all activities share one started list). */
    private static Activity next(Activity from, Class<?> fragment) {
        // Takes started intents in order and skips each one whose fragment-name extra names
        // another class, so unrelated activities started on the way do not end the search.
        Intent started = nextStarted(from);
        while (!fragment.getName().equals(started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY))) {
            started = nextStarted(from);
        }
        // The matching intent is built into a TerminalIAcitvity and taken through setup and
        // visible, so its fragment has a view to click.
        return Robolectric.buildActivity(TerminalIAcitvity.class, started).setup().visible().get();
    }

    /** Taps the chat's settings icon and returns the settings screen. */
    private static Activity settingsOf(ChatContentFragment chat) {
        // The title bar's right icon is fetched with the chat's own activity. The await below
        // clicks it on every poll, and it checks for a started activity only after a click has run
        // a listener.
        View settingsIcon = chat.getRightView(chat.getActivity(), null);
        // Until the contact is loaded the icon only toasts; a second tap within a second is ignored.
        await(() -> settingsIcon.performClick() && shadowOf(chat.getActivity()).peekNextStartedActivity() != null);
        // peekNextStartedActivity leaves the intent queued, so next can still consume it here.
        return next(chat.getActivity(), ChatSettingFragment.class);
    }

    /** Settings, Invite, Done: creates a room with the chat's contact and returns its group chat. */
    private static ChatContentFragment newRoomFrom(ChatContentFragment single) {
        Activity settings = settingsOf(single);
        ((View) findText(settings.getWindow().getDecorView(), "Invite").getParent())
                .findViewById(R.id.group_selected_item_image_view).performClick();
        // The Invite cell's image, found next to its label, starts the friend picker. Its Done is
        // then tapped with nobody picked, so the room is made from the chat's contact and the
        // owner.
        Activity select = next(settings, UniversalFriendSelectFragment.class);
        ((UniversalFriendSelectFragment) fragmentOf(select)).getRightView(select, null).performClick();
        // Done ends in a new chat screen, which the tests treat as the group: its mChatType is
        // GROUP and its mUserId is the room id.
        return (ChatContentFragment) fragmentOf(next(select, ChatContentFragment.class));
    }

    private static void send(ChatContentFragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.message_edit)).setText(text);
        // Order matters: the field must hold the text before the click that sends it.
        chat.getView().findViewById(R.id.send_button).performClick();
    }

    private static ChatMessageModel lastShown(ChatContentFragment chat) {
        // Sends and history loads reach the adapter asynchronously, so this waits for at least one
        // entry. The last entry is then the newest message shown.
        await(() -> !chat.mAdapter.mChatMessages.isEmpty());
        return chat.mAdapter.mChatMessages.get(chat.mAdapter.mChatMessages.size() - 1);
    }

    /** A typed text goes out on the send button, the stand-in acks it, the list shows it sent. */
    @Test
    public void aTextTypedInAOneToOneChatIsSentAndShownAsSent() {
        // The receiver's account is made first and its id kept; the sender is made second and is
        // the user logged in when the chat opens.
        long bea = signUpThenLogOut("+15550180001", "Bea", "Receiver");
        signUpAndLogIn("+15550180002", "Al", "Sender");

        ChatContentFragment chat = chatWith(bea, "Bea Receiver", MessageSource.SINGLE);
        send(chat, "hello Bea");

        ChatMessageModel shown = lastShown(chat);
        // A text message carries its body in data0.
        assertEquals("hello Bea", shown.history.data0);
        // The message is in the list before the server acks it, so the status change is awaited
        // rather than asserted at once.
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
        // A positive msgKey shows that the server's key was written into the same history object
        // the list shows.
        assertTrue(shown.history.msgKey > 0);
        // The speaker is filled from the logged-in sender's names.
        assertEquals("Al Sender", shown.history.speaker.userName);

        // The receiver, connecting later and opening the chat with the sender, sees it there.
        long al = loggedInUid();
        // Same process and same database: logging out and in as the receiver changes who the app
        // is for the rest of the test.
        AccountManager.INSTANCE.logoutSync();
        // The result is checked here so that a failed login stops the test now and not later
        // inside a wait.
        assertEquals("login", logIn("+15550180001", "secret99"));
        // The chat is opened with the sender's id, captured before the logout.
        ChatContentFragment received = chatWith(al, "Al Sender", MessageSource.SINGLE);
        // Both parts are rechecked on each poll, because the list can be non-empty before this
        // text has been loaded into it.
        await(() -> !received.mAdapter.mChatMessages.isEmpty()
                && "hello Bea".equals(lastShown(received).history.data0));
        // The receiver's copy is marked as received from the server, not as one the receiver sent.
        assertEquals(MessageDirection.RECV_FROM_SERVER, lastShown(received).history.direction);
    }

    /** A chat sent to shows in the session list with its last text. */
    @Test
    public void theSessionListShowsTheChatSentTo() {
        long cy = signUpThenLogOut("+15550180003", "Cy", "Listed");
        signUpAndLogIn("+15550180004", "Di", "Lister");
        // Built and saved without any chat screen, so the session list is the only screen that
        // shows this chat.
        MessageHistory sent = ChatMessageModel.createMessage(cy, "hi Cy", MessageType.TEXT);
        sent.save();
        // The send updates the same history object that was saved above, which is why the wait
        // reads sent.status.
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);

        // show starts the list through the application context, so the intent is taken from the
        // application's shadow and built by hand.
        TerminalIAcitvity.show(RenrenApplication.getContext(), ChatSessionListFragment.class, new Bundle());
        // Kept as a controller so the list can be paused, stopped and destroyed when the test
        // ends.
        ActivityController<TerminalIAcitvity> list = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RenrenApplication.getContext()).getNextStartedActivity()).setup().visible();
        // The list shows the last text as rich text, which always ends in one space.
        await(() -> findText(list.get().getWindow().getDecorView(), "hi Cy ") != null);
        // Closed again: whether a chat list is on screen is app-wide state (isChatListOn).
        list.pause().stop().destroy();
    }

    /** From the chat's settings icon, blocking the contact (after confirming) blocks him on the server. */
    @Test
    public void blockingInChatSettingsBlocksTheContactOnTheServer() {
        long ed = signUpThenLogOut("+15550180005", "Ed", "Blocked");
        signUpAndLogIn("+15550180006", "Flo", "Blocker");
        // Opens the chat and goes straight through its settings icon to the settings screen.
        ChatSettingFragment settings = (ChatSettingFragment) fragmentOf(settingsOf(chatWith(ed, "Ed Blocked", MessageSource.SINGLE)));

        // onChanged is called directly with the block switch and true, as a tap on the switch
        // would call it; this raises a confirmation dialog.
        settings.onChanged(settings.mAddToBlackListCheckBox, true);
        // Confirms in the newest dialog, the one the switch raised.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // Asks the server through ChatHttpService on each poll until its result field reads 1.
        await(() -> call(cb -> ChatHttpService.getIsInBlockList(cb, ed)).getNum("result") == 1);
    }

    /**
     * Inviting from a one-to-one chat's settings creates a room on the talk server
     * and opens it as a group chat, where a text goes to the room.
     */
    @Test
    public void inviteFromSettingsCreatesARoomAndItsGroupChatSends() {
        long gil = signUpThenLogOut("+15550180007", "Gil", "Member");
        signUpAndLogIn("+15550180008", "Hal", "Host");
        // Starts from a single chat; newRoomFrom goes through settings, Invite and Done and
        // returns the group chat.
        ChatContentFragment group = newRoomFrom(chatWith(gil, "Gil Member", MessageSource.SINGLE));
        // Rooms are looked up by room_id as text, so the group chat's numeric mUserId is turned
        // into a string.
        Room room = new Select().from(Room.class).where("room_id = ?", String.valueOf(group.mUserId)).executeSingle();
        assertEquals(MessageSource.GROUP, group.mChatType);
        assertTrue(room != null);
        // The same send helper works in the group chat, because it uses only the input field and
        // the send button.
        send(group, "hello room");
        ChatMessageModel shown = lastShown(group);
        assertEquals("hello room", shown.history.data0);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);

        // The member gets it stored in the room's conversation when he next connects.
        AccountManager.INSTANCE.logoutSync();
        // The member logs in through Home, whose start brings up the connection that delivers the
        // room's message.
        logInAtHome("+15550180007");
        // The AtomicReference lets the polling lambda pass its last result out to the asserts.
        AtomicReference<MessageHistory> got = new AtomicReference<>();
        await(() -> {
            // The sender's own copy of the text sits in the same database, so rows are fetched by
            // text and then narrowed.
            List<MessageHistory> rows = new Select().from(MessageHistory.class).where("data0 = ?", "hello room").execute();
            // Keeps only rows received from the server, which drops the sender's stored copy.
            rows.removeIf(m -> m.direction != MessageDirection.RECV_FROM_SERVER);
            got.set(rows.isEmpty() ? null : rows.get(0));
            return got.get() != null;
        });
        // The received message is filed as a group message, with the room's id as its session.
        assertEquals(MessageSource.GROUP, got.get().source);
        assertEquals(room.roomId, got.get().sessionId);
    }

    /**
     * Builds the smallest row the picker is handed: only id, name and avatar URL are set.
     */
    private static FriendItem friend(long id, String name) {
        FriendItem item = new FriendItem();
        item.userId = id;
        item.name = name;
        item.headUrl = "";
        return item;
    }

    /** "+" then Contact card, a friend picked and the card confirmed, goes out as a card. */
    @Test
    public void aContactCardPickedFromThePlusPanelIsSentAsACard() {
        // A third account, whose card is shared; it is never logged in.
        long ivy = signUpThenLogOut("+15550180009", "Ivy", "Carded");
        long jo = signUpThenLogOut("+15550180010", "Jo", "Receiver");
        signUpAndLogIn("+15550180011", "Kim", "Sender");
        ChatContentFragment chat = chatWith(jo, "Jo Receiver", MessageSource.SINGLE);
        // The "+" button opens the panel of extra message kinds.
        chat.getView().findViewById(R.id.plus_button).performClick();
        // The panel can fill in after the click, so its "Contact card" label is awaited before it
        // is used.
        await(() -> findText(chat.getView(), "Contact card") != null);
        ((View) findText(chat.getView(), "Contact card").getParent())
                .findViewById(R.id.chat_publisher_item_view).performClick();
        // The card item starts a friend picker, which next finds among the started intents.
        UniversalFriendSelectFragment select = (UniversalFriendSelectFragment) fragmentOf(
                next(chat.getActivity(), UniversalFriendSelectFragment.class));
        // Calls onFriendItemClick directly with a built row, as a tap on the list would.
        select.onFriendItemClick(friend(ivy, "Ivy Carded"));
        // A confirmation dialog follows the pick, possibly after a delay, so both its existence
        // and its visibility are awaited.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's OK sends the card into the chat this picker came from.
        ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_ok_btn).performClick();

        ChatMessageModel shown = lastShown(chat);
        assertEquals(MessageType.BUSINESS_CARD, shown.history.type);
        // The card carries the picked friend's id, compared as a string.
        assertEquals(String.valueOf(ivy), shown.history.businessCard.userid);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
    }

    /** A feed item shared to chat (Feed2TalkActivity), a friend picked and confirmed, is sent to him. */
    @Test
    public void aFeedSharedToAFriendIsSentToHim() {
        long lu = signUpThenLogOut("+15550180012", "Lu", "Reader");
        signUpAndLogIn("+15550180013", "Mo", "Sharer");
        // The item names the logged-in sharer through loggedInUid; the other constructor arguments
        // are fixed values.
        Feed2TalkDataItem item = new Feed2TalkDataItem(502, loggedInUid(), "Mo Sharer", "", 77L, false);
        item.setFeedId(77L);
        item.setContent("open house today");
        item.setTitle("open house today");
        // Feed2TalkActivity gets the item as its "feed_data" extra and then starts the friend
        // picker itself.
        Activity feedShare = Robolectric.buildActivity(Feed2TalkActivity.class,
                new Intent(RenrenApplication.getContext(), Feed2TalkActivity.class).putExtra("feed_data", item))
                .setup().get();
        UniversalFriendSelectFragment select = (UniversalFriendSelectFragment) fragmentOf(
                next(feedShare, UniversalFriendSelectFragment.class));
        select.onFriendItemClick(friend(lu, "Lu Reader"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_ok_btn).performClick();

        // No chat screen is open for the recipient, so the status column of the stored row is the
        // only sign that the share was sent.
        await(() -> "SEND_SUCCESS".equals(storedMessageTo(lu).get("status")));
    }

    /** Group: the owner renames the room from its settings; the talk server's answer renames it locally. */
    @Test
    public void theOwnerRenamesTheRoomFromItsSettings() {
        long ned = signUpThenLogOut("+15550180014", "Ned", "Member");
        signUpAndLogIn("+15550180015", "Ola", "Owner");
        ChatContentFragment group = newRoomFrom(chatWith(ned, "Ned Member", MessageSource.SINGLE));
        // Opens the settings of the group chat, not of the single chat it came from.
        Activity settings = settingsOf(group);
        // The name row opens the name editor.
        settings.findViewById(R.id.groupchat_name_layout).performClick();
        Activity editor = next(settings, GroupChatNameEditorFragment.class);
        ((EditText) editor.findViewById(R.id.group_name_editext)).setText("Open house crew");
        ((GroupChatNameEditorFragment) fragmentOf(editor)).getRightView(editor, null).performClick();

        // The room id as stored, for the lookup after the editor closes.
        String roomId = String.valueOf(group.mUserId);
        // The editor finishes once its Done has been handled, and the name is read only after
        // that.
        await(() -> editor.isFinishing());
        Room room = new Select().from(Room.class).where("room_id = ?", roomId).executeSingle();
        // reload rereads the stored row before the name is compared.
        room.reload();
        assertEquals("Open house crew", room.roomName);
    }

    /** The chat notification's intent, received, opens Home and from there that chat. */
    @Test
    public void theChatNotificationIntentOpensThatChatThroughHome() {
        signUpAndLogIn("+15550180016", "Pia", "Notified");
        // The extras a chat notification carries: the peer's uid as a string, a display name and
        // the chat type.
        Intent asNotified = new Intent(RenrenApplication.getContext(), ChatNewsCancelReceiver.class)
                .putExtra("uid", "4711").putExtra("username", "Quin Writer").putExtra("chat_type", MessageSource.SINGLE);
        // Handled by calling onReceive directly; what it starts is Home, not the chat.
        new ChatNewsCancelReceiver().onReceive(RenrenApplication.getContext(), asNotified);
        Intent home = shadowOf(RenrenApplication.getContext()).getNextStartedActivity();
        assertStarts(HomeActivity.class, home);

        // Home, built from that intent, starts the chat itself, and next finds it among Home's
        // started intents.
        Activity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ChatContentFragment chat = (ChatContentFragment) fragmentOf(next(shown, ChatContentFragment.class));
        // The string extra "4711" arrives as the chat's numeric id.
        assertEquals(4711L, chat.mUserId);
        assertEquals(MessageSource.SINGLE, chat.mChatType);
    }

    /** Long-press a sent text, Delete: the talk server deletes it, and it leaves the list and the store. */
    @Test
    public void aSentTextDeletedByLongPressLeavesTheListAndTheStore() {
        long rae = signUpThenLogOut("+15550180017", "Rae", "Reader");
        signUpAndLogIn("+15550180018", "Sam", "Deleter");
        ChatContentFragment chat = chatWith(rae, "Rae Reader", MessageSource.SINGLE);
        send(chat, "bye soon");
        ChatMessageModel shown = lastShown(chat);
        // Deletion waits for the ack, because the test also expects the server's copy to be gone.
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);

        // The model can be in the adapter before its bubble is drawn, so the text view is awaited
        // separately.
        await(() -> findText(chat.getView(), "bye soon") != null);
        // A long press on the bubble opens the message's menu dialog.
        findText(chat.getView(), "bye soon").performLongClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_list_view);
        // For a sent text the third entry, index 2, is Delete; the assert keeps the index from
        // silently pointing at another action.
        assertEquals("Delete", items.getAdapter().getItem(2));
        // Passes position 2 and id 2, as a real tap on that row would.
        items.performItemClick(null, 2, 2);

        // Waits for that exact model object to leave the adapter's list.
        await(() -> !chat.mAdapter.mChatMessages.contains(shown));
        // The local history row is gone.
        assertTrue(new Select().from(MessageHistory.class).where("data0 = ?", "bye soon").execute().isEmpty());
        // The server has no latest messages left for this chat.
        assertTrue(latestOnServer(rae).isEmpty());
    }
    /** A small real JPEG in the app's files, as a picker or camera leaves one. */
    private static String jpeg(String name) throws Exception {
        // Written to the app's own files directory.
        File file = new File(RenrenApplication.getContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 ARGB_8888 bitmap compressed as JPEG at quality 90 gives a small,
            // valid image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the path string, the form in which the chat receives picked images.
        return file.getPath();
    }

    /** "+", Photos, one picked in the gallery: it is uploaded and goes out as an image of the uploaded photo. */
    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedAndSent() throws Exception {
        long tia = signUpThenLogOut("+15550180019", "Tia", "Viewer");
        signUpAndLogIn("+15550180020", "Uma", "Shooter");
        // Read access is granted before the chat opens; the Photos item is tapped later.
        shadowOf(RenrenApplication.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatContentFragment chat = chatWith(tia, "Tia Viewer", MessageSource.SINGLE);
        chat.getView().findViewById(R.id.plus_button).performClick();
        await(() -> findText(chat.getView(), "Photos") != null);
        ((View) findText(chat.getView(), "Photos").getParent()).findViewById(R.id.chat_publisher_item_view).performClick();
        // The picker is started for a result; its intent is kept so the result can be delivered
        // back against it.
        Intent picker = shadowOf(chat.getActivity()).getNextStartedActivityForResult().intent;
        assertStarts(MatisseActivity.class, picker);
        // A single path in a mutable ArrayList, the type putStringArrayListExtra takes.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(jpeg("picked.jpg")));
        // Delivers RESULT_OK with the picked path to the chat's activity, as the picker does when
        // it returns.
        shadowOf(chat.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_PATHS, picked));

        ChatMessageModel shown = lastShown(chat);
        assertEquals(MessageType.IMAGE, shown.history.type);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
        // After the upload, data1 holds the photo's URL. The prefix is the API base with a
        // trailing "/api" replaced, so a base ending ".../api" gives ".../files/".
        assertTrue(shown.history.data1.startsWith(TestRenrenApplication.api.apiBaseUrl().replaceFirst("/api$", "/files/")));
        // Drawn in the chat, clipped to its bubble.
        await(() -> chat.getView().findViewById(R.id.chat_image) != null
                && ((ImageView) chat.getView().findViewById(R.id.chat_image)).getDrawable() instanceof BitmapDrawable);
        // AppTests.show is called on the chat's activity with the label "chat-photo".
        AppTests.show(chat.getActivity(), "chat-photo");
    }

    /** A video path handed to the chat and confirmed: cover and clip are uploaded, and it goes out as a video. */
    @Test
    public void aVideoConfirmedInTheChatIsUploadedAndSent() throws Exception {
        long vic = signUpThenLogOut("+15550180021", "Vic", "Watcher");
        signUpAndLogIn("+15550180022", "Wes", "Filmer");
        ChatContentFragment chat = chatWith(vic, "Vic Watcher", MessageSource.SINGLE);
        File clip = new File(RenrenApplication.getContext().getFilesDir(), "clip.mp4");
        // Twelve fixed bytes as the clip's content, enough for a file to upload.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The broadcast carries "from" set to chat_video, the clip's path and a first-frame JPEG
        // made by jpeg.
        chat.getActivity().sendBroadcast(new Intent("com.meltavex.chimesns.android.video.getpath")
                .putExtra("from", "chat_video").putExtra("video_path", clip.getPath()).putExtra("first_frame_path", jpeg("frame.jpg")));
        // The chat asks for confirmation before sending the video.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        // The chat list shows no video rows (ChatListAdapter leaves them out): the stored message tells.
        String files = TestRenrenApplication.api.apiBaseUrl().replaceFirst("/api$", "/files/");
        // Each poll reads the stored row for the recipient again.
        await(() -> {
            Map<String, String> sent = storedMessageTo(vic);
            // String.valueOf turns a missing column into "null", so startsWith fails instead of
            // throwing. Both data0 and data1 must be uploaded URLs under the files prefix.
            return "VIDEO".equals(sent.get("type")) && "SEND_SUCCESS".equals(sent.get("status"))
                    && String.valueOf(sent.get("data0")).startsWith(files) && String.valueOf(sent.get("data1")).startsWith(files);
        });
    }

    /**
     * Builds a touch at (-100, -100) with down time and event time 0 and no meta state, and
     * dispatches it straight to the view.
     */
    private static void touch(View view, int action) {
        // Far off the lock and cancel areas: letting go there keeps the recording.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, -100, -100, 0));
    }

    /** Hold to talk for two seconds and let go: the recording goes out as a voice message, and the receiver's tap plays it. */
    @Test
    public void aVoiceMessageHeldAndReleasedIsSentAndPlaysAtTheReceiver() throws Exception {
        long xan = signUpThenLogOut("+15550180023", "Xan", "Listener");
        signUpAndLogIn("+15550180024", "Yul", "Speaker");
        // Recording and writing the audio file both need runtime grants in the test context.
        shadowOf(RenrenApplication.getContext()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 = 1,048,576 total, free and available blocks for the external storage
        // directory, so free-space checks pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // The microphone hands out silence in real time: 8 kHz, 16-bit mono is 16 bytes a millisecond.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps one millisecond for every 16 bytes asked; a 320-byte read takes 20
                    // ms, so the recording's length follows wall-clock time.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read reports that 0 bytes were read.
                    return 0;
                }
                // Reports the whole size as read and leaves the array as the caller passed it.
                return size;
            }
        });
        ChatContentFragment chat = chatWith(xan, "Xan Listener", MessageSource.SINGLE);
        // The talk button switches the input to the hold-to-talk panel, which is awaited before it
        // is touched.
        chat.getView().findViewById(R.id.talk_button).performClick();
        await(() -> chat.getView().findViewById(R.id.recorder_start_layout) != null
                && chat.getView().findViewById(R.id.recorder_start_layout).isShown());
        View hold = chat.getView().findViewById(R.id.recorder_start_layout);
        // The press starts the recording.
        touch(hold, MotionEvent.ACTION_DOWN);
        long down = System.currentTimeMillis();
        // Holds for more than 2000 ms of real time, which the microphone above turns into more
        // than two seconds of audio.
        await(() -> System.currentTimeMillis() - down > 2000);
        // Releases at the same off-area point, which keeps the recording and sends it.
        touch(hold, MotionEvent.ACTION_UP);

        ChatMessageModel shown = lastShown(chat);
        assertEquals(MessageType.AUDIO, shown.history.type);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
        // data2 is the sender's local recording path, kept so its bytes can be compared after the
        // download.
        String recorded = shown.history.data2;

        // The listener, connecting later, taps it: it is downloaded from the upload and played.
        long yul = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        // The listener logs in with the sign-up password; the result is checked before the chat
        // opens.
        assertEquals("login", logIn("+15550180023", "secret99"));
        ChatContentFragment received = chatWith(yul, "Yul Speaker", MessageSource.SINGLE);
        // Waits until the last shown message is the voice message and its voice view exists,
        // before tapping it.
        await(() -> !received.mAdapter.mChatMessages.isEmpty() && lastShown(received).history.type == MessageType.AUDIO
                && received.getView().findViewById(R.id.chat_voice_layout) != null);
        // Every media source reports a 2000 ms duration and no preparation delay, so playback can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        received.getView().findViewById(R.id.chat_voice_layout).performClick();
        // Polled, because the download comes before playback.
        await(() -> VoiceManager.getInstance().isPlaying());
        // The receiver's data2 points at the downloaded file, whose bytes must equal the sender's
        // recording.
        assertArrayEquals(Files.readAllBytes(new File(recorded).toPath()),
                Files.readAllBytes(new File(lastShown(received).history.data2).toPath()));
    }
    /** Location: a place handed to the chat goes out as a location, which the receiver stores with its coordinates. */
    @Test
    public void aPlaceHandedToTheChatIsSentAsALocation() {
        long zoe = signUpThenLogOut("+15550180025", "Zoe", "Visitor");
        signUpAndLogIn("+15550180026", "Abe", "Host");
        ChatContentFragment chat = chatWith(zoe, "Zoe Visitor", MessageSource.SINGLE);
        // The place arrives as a broadcast with lat, lon, address and mapurl extras.
        chat.getActivity().sendBroadcast(new Intent("com.meltavex.chimesns.chat_poi_action")
                .putExtra("lat", 30.25).putExtra("lon", -97.75).putExtra("address", "Open house").putExtra("mapurl", "12 Elm St"));
        ChatMessageModel shown = lastShown(chat);
        // Shown as a POI message, then awaited until acked.
        assertEquals(MessageType.POI, shown.history.type);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);

        long abe = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        logInAtHome("+15550180025");
        await(() -> {
            // The received row is filed under the sender's id.
            MessageHistory got = new Select().from(MessageHistory.class).where("to_id = ?", String.valueOf(abe)).executeSingle();
            // Traced through the stored row: lon -97.75 lands in data0, lat 30.25 in data1, the
            // address extra in data2 and the mapurl extra in data3, all as strings.
            return got != null && got.type == MessageType.POI && "-97.75".equals(got.data0) && "30.25".equals(got.data1)
                    && "Open house".equals(got.data2) && "12 Elm St".equals(got.data3);
        });
    }

    /** The chat-list broadcast opens Home on its chat list, which shows the user's chats. */
    @Test
    public void theMessageNotifyBroadcastOpensTheChatList() {
        long bo = signUpThenLogOut("+15550180027", "Bo", "Chatted");
        signUpAndLogIn("+15550180028", "Cal", "Pushed");
        MessageHistory sent = ChatMessageModel.createMessage(bo, "see you Bo", MessageType.TEXT);
        sent.save();
        // Sent without any chat screen, and awaited on the same object as in the session list
        // test.
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);

        // The receiver is told the intent came from a push; what it starts is Home.
        new MessageNotifyReceiver().onReceive(RenrenApplication.getContext(), new Intent().putExtra("from_push", true));
        Intent home = shadowOf(RenrenApplication.getContext()).getNextStartedActivity();
        assertStarts(HomeActivity.class, home);
        // Home, built visible from that intent, shows its chat list.
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class, home).setup().visible();
        // The last text is matched with its trailing space, as the session list renders it.
        await(() -> findText(shown.get().getWindow().getDecorView(), "see you Bo ") != null);
        // Torn down, like the session list in the earlier test.
        shown.pause().stop().destroy();
    }
    /** Group card: a group's card handed to the chat for a friend, confirmed, reaches that friend as a group invitation. */
    @Test
    public void aGroupCardConfirmedForAFriendReachesHim() {
        long dee = signUpThenLogOut("+15550180029", "Dee", "Invited");
        signUpAndLogIn("+15550180030", "Eli", "Inviter");
        ChatContentFragment chat = chatWith(dee, "Dee Invited", MessageSource.SINGLE);
        // The chat's contact, with its id as a string.
        Contact friend = new Contact();
        friend.userId = String.valueOf(dee);
        friend.userName = "Dee Invited";
        GroupInfo group = new GroupInfo();
        // Fixed group id and name, which must reappear in the received message.
        group.groupId = 4242;
        group.groupName = "Austin agents";
        // receiver_type "friends" with a one-element contact list; the list is built as an
        // ArrayList to go into the extra.
        chat.getActivity().sendBroadcast(new Intent(ChatContentFragment.GROUP_CARD_ACTION).putExtra("receiver_type", "friends")
                .putExtra("group_info", group).putExtra("contact", new ArrayList<>(Collections.singletonList(friend))));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirms sending the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        // The sender's id, kept for the receiver's lookup.
        long eli = loggedInUid();
        // Waits for the sender's copy to be acked before switching users.
        await(() -> "SEND_SUCCESS".equals(storedMessageTo(dee).get("status")));
        AccountManager.INSTANCE.logoutSync();
        logInAtHome("+15550180029");
        await(() -> {
            MessageHistory got = new Select().from(MessageHistory.class).where("to_id = ?", String.valueOf(eli)).executeSingle();
            // Received as an LBS_GROUP_INVITE carrying the group id in data0 and the group name in
            // data2.
            return got != null && got.type == MessageType.LBS_GROUP_INVITE && "4242".equals(got.data0) && "Austin agents".equals(got.data2);
        });
    }

    /**
     * Group card to a room the user is not in: the talk server never acks it, the send gives up as
     * failed, and no share-success toast shows. The two classes that time the send are instrumented,
     * so its 4-minute give-up runs on the looper clock.
     */
    @Test
    @Config(instrumentedPackages = {"com.meltavex.chimesns.android.talk.ResponsableNodeMessage",
            "com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent"})
    public void aGroupCardThatFailsShowsNoSuccessToast() {
        signUpAndLogIn("+15550180047", "Fen", "Outsider");
        // A chat with a fixed id rather than a signed-up account.
        ChatContentFragment chat = chatWith(4715, "Gil Friend", MessageSource.SINGLE);
        // A Room object that is not saved; the broadcast hands it over as the target, with id
        // 4716.
        Room room = new Room();
        room.roomId = "4716";
        room.roomName = "Closed room";
        GroupInfo group = new GroupInfo();
        group.groupId = 4243;
        group.groupName = "Dallas agents";
        // receiver_type "chatGroup" addresses the card to the room rather than to contacts.
        chat.getActivity().sendBroadcast(new Intent(ChatContentFragment.GROUP_CARD_ACTION).putExtra("receiver_type", "chatGroup")
                .putExtra("group_info", group).putExtra("room", room));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        await(() -> {
            // Each poll moves the main looper on by 61 s, so the 4-minute (240 s) give-up passes
            // on the fourth poll, at 244 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // The failed row is filed under the room's id.
            return "SEND_FAILED".equals(storedMessageTo(4716).get("status"));
        });
        // Runs whatever is still queued on the main looper, so a toast posted by the failure would
        // exist before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    /** What the talk server gives for a one-to-one chat's latest messages, asked as a reopened chat asks. */
    private static List<Message> latestOnServer(long peer) {
        AtomicReference<List<Message>> latest = new AtomicReference<>();
        // A request for a single chat with the peer and 0, answered through ObtainMessage's
        // callback.
        new IqNodeMessage(ObtainMessage.buildLatestRequest(MessageSource.SINGLE, peer, 0), new ObtainMessage() {
            @Override
            public void onMessagesReceived(List<Message> messages) {
                // Set from the callback; the AtomicReference carries the list back to the waiting
                // test.
                latest.set(messages);
            }
        }).send();
        // Holds the caller until the answer has arrived.
        await(() -> latest.get() != null);
        return latest.get();
    }

    /** Single: a blocked contact unblocked from the chat's settings is unblocked on the server; clearing empties the chat. */
    @Test
    public void unblockingAndClearingFromSingleChatSettings() {
        long fay = signUpThenLogOut("+15550180031", "Fay", "Unblocked");
        signUpAndLogIn("+15550180032", "Gus", "Clearer");
        ChatContentFragment chat = chatWith(fay, "Fay Unblocked", MessageSource.SINGLE);
        send(chat, "old news");
        // Cleared on the server only once the chat knows the server's key for it.
        await(() -> ((Contact) new Select().from(Contact.class).where("userid = ?", String.valueOf(fay)).executeSingle()).maxMsgId > 0);
        // Blocked directly through the HTTP service before settings opens, so the screen starts in
        // the blocked state.
        call(cb -> ChatHttpService.addToBlockList(cb, String.valueOf(fay)));
        ChatSettingFragment settings = (ChatSettingFragment) fragmentOf(settingsOf(chat));
        // Waits for the switch to show blocked once settings has read that state.
        await(() -> settings.mAddToBlackListCheckBox.isOpen());

        // Switching off unblocks; no dialog is confirmed on this path.
        settings.onChanged(settings.mAddToBlackListCheckBox, false);
        // Result 0 means the contact is off the block list.
        await(() -> call(cb -> ChatHttpService.getIsInBlockList(cb, fay)).getNum("result") == 0);

        // The clear-history row raises a dialog, which is confirmed.
        settings.getView().findViewById(R.id.groupchat_clearHistory_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // The open chat screen's list empties.
        await(() -> chat.mAdapter.mChatMessages.isEmpty());
        assertTrue(new Select().from(MessageHistory.class).where("data0 = ?", "old news").execute().isEmpty());
        // Asked for the chat's latest messages, as a reopened chat asks after a clear, the talk server has none left.
        assertTrue(latestOnServer(fay).isEmpty());
    }

    private static List<Long> memberIds(ChatSettingFragment settings) {
        List<Long> ids = new ArrayList<>();
        // Keeps only members whose status is 1, in grid order; the invite test uses this order as
        // grid positions.
        for (GroupMemberItem item : settings.selectContactGridAdapter.membersList) {
            if (item.status == 1) {
                ids.add(item.userId);
            }
        }
        return ids;
    }

    /** Settings of a group, once its member grid shows these members, as the talk server lists them. */
    private static ChatSettingFragment groupSettingsShowing(ChatContentFragment group, Long... members) {
        ChatSettingFragment settings = (ChatSettingFragment) fragmentOf(settingsOf(group));
        List<Long> expected = Arrays.asList(members);
        // Waits for the member list to load and then compares it as a set, so order and repeats do
        // not matter.
        await(() -> settings.selectContactGridAdapter.membersList != null
                && new HashSet<>(memberIds(settings)).equals(new HashSet<>(expected)));
        return settings;
    }

    /** Group: the owner invites a friend into the room, removes him, then leaves it. */
    @Test
    public void theOwnerInvitesRemovesAndLeavesTheRoom() {
        long hank = signUpThenLogOut("+15550180033", "Hank", "Member");
        long iris = signUpThenLogOut("+15550180034", "Iris", "Guest");
        signUpAndLogIn("+15550180035", "Jon", "Owner");
        // The owner's id, for the membership checks.
        long jon = loggedInUid();
        ChatContentFragment group = newRoomFrom(chatWith(hank, "Hank Member", MessageSource.SINGLE));
        // The room starts with the owner and the first contact.
        ChatSettingFragment settings = groupSettingsShowing(group, jon, hank);

        ((View) findText(settings.getView(), "Invite").getParent()).findViewById(R.id.group_selected_item_image_view).performClick();
        // Invite from the group's settings opens the picker.
        Activity select = next(settings.getActivity(), UniversalFriendSelectFragment.class);
        UniversalFriendSelectFragment picker = (UniversalFriendSelectFragment) fragmentOf(select);
        // Picks the guest, then taps Done.
        picker.onFriendItemClick(friend(iris, "Iris Guest"));
        picker.getRightView(select, null).performClick();
        await(() -> select.isFinishing());
        // Settings are reopened, now waiting for three members.
        ChatSettingFragment reopened = groupSettingsShowing(group, jon, hank, iris);

        ((View) findText(reopened.getView(), "Remove").getParent()).findViewById(R.id.group_selected_item_image_view).performClick();
        // The guest's position among the status-1 members is used as the index of his cell in the
        // grid.
        int cell = memberIds(reopened).indexOf(iris);
        // The cell may not be laid out yet, so it is awaited.
        await(() -> reopened.mGridView.getChildAt(cell) != null);
        // After Remove each member cell has a delete icon; tapping the guest's icon removes him.
        reopened.mGridView.getChildAt(cell).findViewById(R.id.group_delete_item_image_view).performClick();
        await(() -> !memberIds(reopened).contains(iris));
        // A fresh settings screen must list owner and contact again.
        ChatSettingFragment last = groupSettingsShowing(group, jon, hank);

        // Exit, then confirm in the dialog.
        last.mExitButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> last.getActivity().isFinishing());
        // Leaving deletes the room's local row.
        assertTrue(new Select().from(Room.class).where("room_id = ?", String.valueOf(group.mUserId)).execute().isEmpty());
    }

    /** Long-press a failed text and Resend sends it; long-press it again and Forward sends it to a friend picked. */
    @Test
    public void aFailedTextIsResentAndThenForwarded() {
        long kay = signUpThenLogOut("+15550180036", "Kay", "Peer");
        long lee = signUpThenLogOut("+15550180037", "Lee", "Other");
        signUpAndLogIn("+15550180038", "Mia", "Resender");
        // Stored as failed before the chat opens, so the chat loads it from history.
        MessageHistory failed = ChatMessageModel.createMessage(kay, "try again", MessageType.TEXT);
        failed.status = MessageStatus.SEND_FAILED;
        failed.save();
        ChatContentFragment chat = chatWith(kay, "Kay Peer", MessageSource.SINGLE);

        await(() -> findText(chat.getView(), "try again") != null);
        findText(chat.getView(), "try again").performLongClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_list_view);
        // For a failed text the first entry, index 0, is Resend.
        assertEquals("Resend", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        // Waits for both the ack status and a server key on the newest shown message.
        await(() -> lastShown(chat).history.status == MessageStatus.SEND_SUCCESS && lastShown(chat).history.msgKey > 0);

        // The list is redrawn after the resend, so the bubble is found again.
        await(() -> findText(chat.getView(), "try again") != null);
        findText(chat.getView(), "try again").performLongClick();
        items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_list_view);
        // Now that the text is sent, index 1 is Forward.
        assertEquals("Forward", items.getAdapter().getItem(1));
        items.performItemClick(null, 1, 1);
        Activity select = next(chat.getActivity(), UniversalFriendSelectFragment.class);
        ((UniversalFriendSelectFragment) fragmentOf(select)).onFriendItemClick(friend(lee, "Lee Other"));
        // Picking opens a chat with the friend, where the forward is confirmed.
        next(select, ChatContentFragment.class);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> {
            Map<String, String> sent = storedMessageTo(lee);
            return "try again".equals(sent.get("data0")) && "SEND_SUCCESS".equals(sent.get("status"));
        });
    }

    /** A voice whose upload never went through, forwarded to a friend picked, is uploaded from its recording and arrives. */
    @Test
    public void aVoiceNotYetUploadedIsForwardedWithItsRecording() throws Exception {
        long nia = signUpThenLogOut("+15550180391", "Nia", "Hearer");
        signUpAndLogIn("+15550180392", "Oto", "Forwarder");
        File recording = new File(RenrenApplication.getContext().getFilesDir(), "forwarded.amr");
        // Four bytes as the recording's content.
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        // The body is one of the app's string resources. data2 points at the local recording and
        // playTime is 2; the test does not save this message.
        MessageHistory voice = ChatMessageModel.createMessage(nia,
                RenrenApplication.getContext().getString(R.string.ChatContentFragment_java_7), MessageType.AUDIO);
        voice.data2 = recording.getPath();
        voice.playTime = 2;

        // forwardMessage is handed the context, 0 and the voice message, and opens the picker;
        // open returns its host.
        Activity select = open(() -> ChatListAdapter.forwardMessage(RenrenApplication.getContext(), 0, voice));
        ((UniversalFriendSelectFragment) fragmentOf(select)).onFriendItemClick(friend(nia, "Nia Hearer"));
        next(select, ChatContentFragment.class);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // Waits for an AUDIO row to the friend to be acked.
        await(() -> {
            Map<String, String> sent = storedMessageTo(nia);
            return "AUDIO".equals(sent.get("type")) && "SEND_SUCCESS".equals(sent.get("status"));
        });
    }

    /** Long-press a message from an app and Block it: the server mutes that app for the user. */
    @Test
    public void anAppSenderIsMutedFromItsMessage() {
        signUpAndLogIn("+15550180039", "Ned", "Muter");
        // A chat with a fixed id, used as the app's sender id.
        ChatContentFragment chat = chatWith(4712, "Listing Alerts", MessageSource.SINGLE);
        // The body is AppMsg's class name and the type is APPMSG.
        MessageHistory fromApp = ChatMessageModel.createMessage(4712, AppMsg.class.getName(), MessageType.APPMSG);
        // Marked as received and acked, like a message that came from the server.
        fromApp.direction = MessageDirection.RECV_FROM_SERVER;
        fromApp.status = MessageStatus.SEND_SUCCESS;
        fromApp.appMsg = new AppMsg();
        // App id "31" and a type node whose value is "1"; the mute check below uses 31.
        fromApp.appMsg.appId = "31";
        fromApp.appMsg.type = new XMPPNode("type");
        fromApp.appMsg.type.setValue("1");
        // Added straight to the adapter, so the message never goes through the server.
        chat.mAdapter.addMessageToListView(new ChatMessageModel(fromApp), true);

        // This app message is drawn as the unknown-message text, which is what the long press
        // targets.
        String unknown = chat.getString(R.string.unknown_message);
        await(() -> findText(chat.getView(), unknown) != null);
        ((View) findText(chat.getView(), unknown).getParent()).performLongClick();
        // OK in the block dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_ok_btn).performClick();
        // The success toast is awaited, because the mute call finishes asynchronously.
        await(() -> chat.getString(R.string.app_msg_setting_success).equals(ShadowToast.getTextOfLatestToast()));
        // The API confirms the mute for this user and app id 31.
        assertTrue(TestRenrenApplication.api.mutes(loggedInUid(), 31));
    }

    /** A member picked for @ in a group chat gets the text with his mention. */
    @Test
    public void aMemberMentionedInAGroupChatGetsTheMention() {
        long quy = signUpThenLogOut("+15550180042", "Quy", "Mentioned");
        signUpAndLogIn("+15550180043", "Ren", "Mentioner");
        ChatContentFragment group = newRoomFrom(chatWith(quy, "Quy Mentioned", MessageSource.SINGLE));
        EditText input = (EditText) group.getView().findViewById(R.id.message_edit);
        // Types "@" with the cursor after it, where a mention is inserted.
        input.setText("@");
        input.setSelection(1);
        // The picked mention arrives as a broadcast with the text to insert and AT_PART.
        group.getActivity().sendBroadcast(new Intent(ChatContentFragment.AT_GROUP_MEMBER)
                .putExtra("friends", "@Quy Mentioned(" + quy + ") ").putExtra("at_type", ChatAtType.AT_PART));
        // The field must hold exactly the mention text, so the typed "@" is not doubled.
        await(() -> input.getText().toString().equals("@Quy Mentioned(" + quy + ") "));
        // The body goes after the mention.
        input.append("see the listing");
        group.getView().findViewById(R.id.send_button).performClick();
        await(() -> lastShown(group).history.status == MessageStatus.SEND_SUCCESS);

        AccountManager.INSTANCE.logoutSync();
        logInAtHome("+15550180042");
        String roomId = String.valueOf(group.mUserId);
        // Stored with its mention (the session list marks a chat by it); whether that chat is on
        // screen is app-wide state, still the sender's here, so the session mark itself is not asserted.
        AtomicReference<MessageHistory> got = new AtomicReference<>();
        await(() -> {
            // The row filed under the room's id.
            got.set(new Select().from(MessageHistory.class).where("to_id = ?", roomId).executeSingle());
            // Retried until the row found is a received one, not the sender's copy.
            return got.get() != null && got.get().direction == MessageDirection.RECV_FROM_SERVER;
        });
        assertEquals(ChatAtType.AT_PART, got.get().atType);
        // The mentioned ids are the member's id as a string.
        assertEquals(String.valueOf(quy), got.get().atIds);
    }

    /** The session list's search box finds the chat by its contact's name, and its result opens that chat. */
    @Test
    public void theSessionListSearchFindsAChatByName() {
        long ora = signUpThenLogOut("+15550180040", "Ora", "Searched");
        signUpAndLogIn("+15550180041", "Pat", "Searcher");
        ChatContentFragment chat = chatWith(ora, "Ora Searched", MessageSource.SINGLE);
        send(chat, "found you");
        await(() -> lastShown(chat).history.status == MessageStatus.SEND_SUCCESS);

        TerminalIAcitvity.show(RenrenApplication.getContext(), ChatSessionListFragment.class, new Bundle());
        ActivityController<TerminalIAcitvity> list = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RenrenApplication.getContext()).getNextStartedActivity()).setup().visible();
        // The list has loaded the chat; the text is matched with its trailing space.
        await(() -> findText(list.get().getWindow().getDecorView(), "found you ") != null);
        // The search box starts SearchFriendActivity, which is built by hand.
        list.get().findViewById(R.id.search_text).performClick();
        Activity search = Robolectric.buildActivity(SearchFriendActivity.class, nextStarted(list.get())).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_friend_edit_text)).setText("Ora");
        // The typed "Ora" must turn up the contact's display name.
        await(() -> findText(search.getWindow().getDecorView(), "Ora Searched") != null);
        View row = findText(search.getWindow().getDecorView(), "Ora Searched");
        // Climbs to the ListView's direct child so the click lands on the row rather than on the
        // text view inside it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The chat that opens is the one with the searched contact.
        assertEquals(ora, ((ChatContentFragment) fragmentOf(next(search, ChatContentFragment.class))).mUserId);
        list.pause().stop().destroy();
    }

    /** Emoji: the emoji button opens the panel, and an emoji tapped there goes into the text. */
    @Test
    public void theEmojiButtonOpensThePanelAndATappedEmojiIsTyped() {
        signUpAndLogIn("+15550180044", "Uli", "Smiler");
        // A chat with a fixed id rather than a signed-up account.
        ChatContentFragment chat = chatWith(4713, "Vi Friend", MessageSource.SINGLE);
        chat.getView().findViewById(R.id.emotion_button).performClick();
        ViewGroup pager = chat.getView().findViewById(R.id.emotion_view_pager);
        // Waits for the pager to be shown with at least one page.
        await(() -> pager.isShown() && pager.getChildCount() > 0);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(1).performClick();
        // The second cell of the first page types "(laugh)" into the empty field.
        assertEquals("(laugh)", ((EditText) chat.getView().findViewById(R.id.message_edit)).getText().toString());
    }

    /** Emoji then "+": closing the emoji panel through "+" leaves the text field typable. */
    @Test
    public void plusAfterTheEmojiPanelLeavesTheTextFieldTypable() {
        signUpAndLogIn("+15550180099", "Wen", "Typer");
        ChatContentFragment chat = chatWith(4714, "Xi Friend", MessageSource.SINGLE);
        chat.getView().findViewById(R.id.emotion_button).performClick();
        await(() -> chat.getView().findViewById(R.id.emotion_view_pager).isShown());
        // "+" is tapped while the emoji panel is still shown.
        chat.getView().findViewById(R.id.plus_button).performClick();
        // The text field must still be enabled afterwards.
        assertTrue(chat.getView().findViewById(R.id.message_edit).isEnabled());
    }

    /**
     * Home's chat snackbar: A's two texts reach B, who waits on Home and sends nothing, over
     * the connection Home's coming up starts; the snackbar shows the last, and its tap opens the chat with A.
     */
    @Test
    public void textsToAUserOnHomeArriveAndTheSnackbarOpensTheirChat() {
        // READ_CONTACTS is granted before Home is built.
        shadowOf(RenrenApplication.getContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
        long al = signUpThenLogOut("+15550180045", "Al", "Writer");
        signUpAndLogIn("+15550180046", "Bo", "Waiter");
        long bo = loggedInUid();
        // Home is built visible as the receiver; the test then waits until ConnectionManager
        // reports a connection.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        await(ConnectionManager::isConnected);

        // A writes meanwhile (one app here: B is logged out for it), then B is back on Home.
        AccountManager.INSTANCE.logoutSync();
        assertEquals("login", logIn("+15550180045", "secret99"));
        // The writer sends two texts in order, each acked before the next, so "second" is the
        // last.
        for (String text : new String[]{"first", "second"}) {
            MessageHistory sent = ChatMessageModel.createMessage(bo, text, MessageType.TEXT);
            sent.save();
            new ChatMessageModel(sent).send2(false);
            await(() -> sent.status == MessageStatus.SEND_SUCCESS);
        }
        AccountManager.INSTANCE.logoutSync();
        assertEquals("login", logIn("+15550180046", "secret99"));
        // A pause and resume stand for the receiver coming back to Home after the switch of users.
        home.pause().resume();

        // The snackbar shows the sender's name and the last text, joined by ": ".
        await(() -> home.get().findViewById(R.id.snackbar_text) != null
                && "Al Writer: second".equals(((TextView) home.get().findViewById(R.id.snackbar_text)).getText().toString()));
        ((View) home.get().findViewById(R.id.snackbar_text).getParent()).performClick();
        // Tapping the snackbar opens the chat with the writer.
        ChatContentFragment chat = (ChatContentFragment) fragmentOf(next(home.get(), ChatContentFragment.class));
        assertEquals(al, chat.mUserId);
        // Both texts are shown in that chat.
        await(() -> findText(chat.getView(), "first") != null && findText(chat.getView(), "second") != null);
        // Home is torn down at the end.
        home.pause().stop().destroy();
    }
}
