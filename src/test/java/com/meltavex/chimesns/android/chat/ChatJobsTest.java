package com.meltavex.chimesns.android.chat;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkActivity;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkDataItem;
import com.meltavex.chimesns.android.chat.view.ChatNewsCancelReceiver;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chat's jobs as the app opens them, against the API and talk server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private static long loggedInUid() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    private static ChatContentFragment chatWith(long sessionId, String name, MessageSource source) {
        return (ChatContentFragment) fragmentOf(open(() -> ChatContentFragment.show(
                RenrenApplication.getContext(), sessionId, name, 1, 0, source, ChatAction.NORMAL_MESSAGE)));
    }

    private static Fragment fragmentOf(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
    }

    /** Builds the next host started for this fragment (all activities share one started list). */
    private static Activity next(Activity from, Class<?> fragment) {
        Intent started = nextStarted(from);
        while (!fragment.getName().equals(started.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY))) {
            started = nextStarted(from);
        }
        return Robolectric.buildActivity(TerminalIAcitvity.class, started).setup().visible().get();
    }

    /** Taps the chat's settings icon and returns the settings screen. */
    private static Activity settingsOf(ChatContentFragment chat) {
        View settingsIcon = chat.getRightView(chat.getActivity(), null);
        // Until the contact is loaded the icon only toasts; a second tap within a second is ignored.
        await(() -> settingsIcon.performClick() && shadowOf(chat.getActivity()).peekNextStartedActivity() != null);
        return next(chat.getActivity(), ChatSettingFragment.class);
    }

    /** Settings, Invite, Done: creates a room with the chat's contact and returns its group chat. */
    private static ChatContentFragment newRoomFrom(ChatContentFragment single) {
        Activity settings = settingsOf(single);
        ((View) findText(settings.getWindow().getDecorView(), "Invite").getParent())
                .findViewById(R.id.group_selected_item_image_view).performClick();
        Activity select = next(settings, UniversalFriendSelectFragment.class);
        ((UniversalFriendSelectFragment) fragmentOf(select)).getRightView(select, null).performClick();
        return (ChatContentFragment) fragmentOf(next(select, ChatContentFragment.class));
    }

    private static void send(ChatContentFragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.message_edit)).setText(text);
        chat.getView().findViewById(R.id.send_button).performClick();
    }

    private static ChatMessageModel lastShown(ChatContentFragment chat) {
        await(() -> !chat.mAdapter.mChatMessages.isEmpty());
        return chat.mAdapter.mChatMessages.get(chat.mAdapter.mChatMessages.size() - 1);
    }

    /** Job 1: a typed text goes out on the send button, the stand-in acks it, the list shows it sent. */
    @Test
    public void aTextTypedInAOneToOneChatIsSentAndShownAsSent() {
        signUpAndLogIn("+15550180001", "Bea", "Receiver");
        long bea = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180002", "Al", "Sender");

        ChatContentFragment chat = chatWith(bea, "Bea Receiver", MessageSource.SINGLE);
        send(chat, "hello Bea");

        ChatMessageModel shown = lastShown(chat);
        assertEquals("hello Bea", shown.history.data0);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
        assertTrue(shown.history.msgKey > 0);

        // The receiver, connecting later and opening the chat with the sender, sees it there.
        long al = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        assertEquals("login", logIn("+15550180001", "secret99"));
        TalkManager.INSTANCE.startTalkConnection();
        ChatContentFragment received = chatWith(al, "Al Sender", MessageSource.SINGLE);
        await(() -> !received.mAdapter.mChatMessages.isEmpty()
                && "hello Bea".equals(lastShown(received).history.data0));
        assertEquals(MessageDirection.RECV_FROM_SERVER, lastShown(received).history.direction);
    }

    /** Job 10: a chat sent to shows in the session list with its last text. */
    @Test
    public void theSessionListShowsTheChatSentTo() {
        signUpAndLogIn("+15550180003", "Cy", "Listed");
        long cy = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180004", "Di", "Lister");
        MessageHistory sent = ChatMessageModel.createMessage(cy, "hi Cy", MessageType.TEXT);
        sent.save();
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);

        TerminalIAcitvity.show(RenrenApplication.getContext(), ChatSessionListFragment.class, new Bundle());
        ActivityController<TerminalIAcitvity> list = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RenrenApplication.getContext()).getNextStartedActivity()).setup().visible();
        // The list shows the last text as rich text, which always ends in one space.
        await(() -> findText(list.get().getWindow().getDecorView(), "hi Cy ") != null);
        // Closed again: whether a chat list is on screen is app-wide state (isChatListOn).
        list.pause().stop().destroy();
    }

    /** Job 8: from the chat's settings icon, blocking the contact (after confirming) blocks him on the server. */
    @Test
    public void blockingInChatSettingsBlocksTheContactOnTheServer() {
        signUpAndLogIn("+15550180005", "Ed", "Blocked");
        long ed = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180006", "Flo", "Blocker");
        ChatSettingFragment settings = (ChatSettingFragment) fragmentOf(settingsOf(chatWith(ed, "Ed Blocked", MessageSource.SINGLE)));

        settings.onChanged(settings.mAddToBlackListCheckBox, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> call(cb -> ChatHttpService.getIsInBlockList(cb, ed)).getNum("result") == 1);
    }

    /**
     * Jobs 7 and 6: inviting from a one-to-one chat's settings creates a room on the talk server
     * and opens it as a group chat, where a text goes to the room.
     */
    @Test
    public void inviteFromSettingsCreatesARoomAndItsGroupChatSends() {
        signUpAndLogIn("+15550180007", "Gil", "Member");
        long gil = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180008", "Hal", "Host");
        ChatContentFragment group = newRoomFrom(chatWith(gil, "Gil Member", MessageSource.SINGLE));
        Room room = new Select().from(Room.class).where("room_id = ?", String.valueOf(group.mUserId)).executeSingle();
        assertEquals(MessageSource.GROUP, group.mChatType);
        assertTrue(room != null);
        send(group, "hello room");
        ChatMessageModel shown = lastShown(group);
        assertEquals("hello room", shown.history.data0);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);

        // Job 14: the member gets it stored in the room's conversation when he next connects.
        AccountManager.INSTANCE.logoutSync();
        assertEquals("login", logIn("+15550180007", "secret99"));
        TalkManager.INSTANCE.startTalkConnection();
        AtomicReference<MessageHistory> got = new AtomicReference<>();
        await(() -> {
            List<MessageHistory> rows = new Select().from(MessageHistory.class).where("data0 = ?", "hello room").execute();
            rows.removeIf(m -> m.direction != MessageDirection.RECV_FROM_SERVER);
            got.set(rows.isEmpty() ? null : rows.get(0));
            return got.get() != null;
        });
        assertEquals(MessageSource.GROUP, got.get().source);
        assertEquals(room.roomId, got.get().sessionId);
    }

    private static FriendItem friend(long id, String name) {
        FriendItem item = new FriendItem();
        item.userId = id;
        item.name = name;
        item.headUrl = "";
        return item;
    }

    /** Job 5: "+" then Contact card, a friend picked and the card confirmed, goes out as a card. */
    @Test
    public void aContactCardPickedFromThePlusPanelIsSentAsACard() {
        signUpAndLogIn("+15550180009", "Ivy", "Carded");
        long ivy = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180010", "Jo", "Receiver");
        long jo = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180011", "Kim", "Sender");
        ChatContentFragment chat = chatWith(jo, "Jo Receiver", MessageSource.SINGLE);
        chat.getView().findViewById(R.id.plus_button).performClick();
        await(() -> findText(chat.getView(), "Contact card") != null);
        ((View) findText(chat.getView(), "Contact card").getParent())
                .findViewById(R.id.chat_publisher_item_view).performClick();
        UniversalFriendSelectFragment select = (UniversalFriendSelectFragment) fragmentOf(
                next(chat.getActivity(), UniversalFriendSelectFragment.class));
        select.onFriendItemClick(friend(ivy, "Ivy Carded"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_ok_btn).performClick();

        ChatMessageModel shown = lastShown(chat);
        assertEquals(MessageType.BUSINESS_CARD, shown.history.type);
        assertEquals(String.valueOf(ivy), shown.history.businessCard.userid);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
    }

    /** Job 11: a feed item shared to chat (Feed2TalkActivity), a friend picked and confirmed, is sent to him. */
    @Test
    public void aFeedSharedToAFriendIsSentToHim() {
        signUpAndLogIn("+15550180012", "Lu", "Reader");
        long lu = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180013", "Mo", "Sharer");
        Feed2TalkDataItem item = new Feed2TalkDataItem(502, loggedInUid(), "Mo Sharer", "", 77L, false);
        item.setFeedId(77L);
        item.setContent("open house today");
        item.setTitle("open house today");
        Activity feedShare = Robolectric.buildActivity(Feed2TalkActivity.class,
                new Intent(RenrenApplication.getContext(), Feed2TalkActivity.class).putExtra("feed_data", item))
                .setup().get();
        UniversalFriendSelectFragment select = (UniversalFriendSelectFragment) fragmentOf(
                next(feedShare, UniversalFriendSelectFragment.class));
        select.onFriendItemClick(friend(lu, "Lu Reader"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_ok_btn).performClick();

        await(() -> {
            MessageHistory sent = new Select().from(MessageHistory.class).where("to_id = ?", String.valueOf(lu)).executeSingle();
            return sent != null && sent.status == MessageStatus.SEND_SUCCESS;
        });
    }

    /** Job 8, group: the owner renames the room from its settings; the talk server's answer renames it locally. */
    @Test
    public void theOwnerRenamesTheRoomFromItsSettings() {
        signUpAndLogIn("+15550180014", "Ned", "Member");
        long ned = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180015", "Ola", "Owner");
        ChatContentFragment group = newRoomFrom(chatWith(ned, "Ned Member", MessageSource.SINGLE));
        Activity settings = settingsOf(group);
        settings.findViewById(R.id.groupchat_name_layout).performClick();
        Activity editor = next(settings, GroupChatNameEditorFragment.class);
        ((EditText) editor.findViewById(R.id.group_name_editext)).setText("Open house crew");
        ((GroupChatNameEditorFragment) fragmentOf(editor)).getRightView(editor, null).performClick();

        String roomId = String.valueOf(group.mUserId);
        await(() -> editor.isFinishing());
        Room room = new Select().from(Room.class).where("room_id = ?", roomId).executeSingle();
        room.reload();
        assertEquals("Open house crew", room.roomName);
    }

    /** Job 12: the chat notification's intent, received, opens Home and from there that chat. */
    @Test
    public void theChatNotificationIntentOpensThatChatThroughHome() {
        signUpAndLogIn("+15550180016", "Pia", "Notified");
        Intent asNotified = new Intent(RenrenApplication.getContext(), ChatNewsCancelReceiver.class)
                .putExtra("uid", "4711").putExtra("username", "Quin Writer").putExtra("chat_type", MessageSource.SINGLE);
        new ChatNewsCancelReceiver().onReceive(RenrenApplication.getContext(), asNotified);
        Intent home = shadowOf(RenrenApplication.getContext()).getNextStartedActivity();
        assertStarts(HomeActivity.class, home);

        Activity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ChatContentFragment chat = (ChatContentFragment) fragmentOf(next(shown, ChatContentFragment.class));
        assertEquals(4711L, chat.mUserId);
        assertEquals(MessageSource.SINGLE, chat.mChatType);
    }

    /** Job 9: long-press a sent text, Delete: the talk server deletes it, and it leaves the list and the store. */
    @Test
    public void aSentTextDeletedByLongPressLeavesTheListAndTheStore() {
        signUpAndLogIn("+15550180017", "Rae", "Reader");
        long rae = loggedInUid();
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550180018", "Sam", "Deleter");
        ChatContentFragment chat = chatWith(rae, "Rae Reader", MessageSource.SINGLE);
        send(chat, "bye soon");
        ChatMessageModel shown = lastShown(chat);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);

        await(() -> findText(chat.getView(), "bye soon") != null);
        findText(chat.getView(), "bye soon").performLongClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.renren_dialog_list_view);
        assertEquals("Delete", items.getAdapter().getItem(2));
        items.performItemClick(null, 2, 2);

        await(() -> !chat.mAdapter.mChatMessages.contains(shown));
        assertTrue(new Select().from(MessageHistory.class).where("data0 = ?", "bye soon").execute().isEmpty());
    }
}
