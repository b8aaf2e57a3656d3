package com.meltavex.chimesns.android.chat;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import android.widget.EditText;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat's jobs as the app opens them, against the API and talk server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private static long loggedInUid() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    private static ChatContentFragment chatWith(long sessionId, String name, MessageSource source) {
        FragmentActivity host = (FragmentActivity) open(() -> ChatContentFragment.show(
                RenrenApplication.getContext(), sessionId, name,
                1, 0, source, ChatAction.NORMAL_MESSAGE));
        return (ChatContentFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    private static Fragment fragmentOf(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0);
    }

    private static Activity next(Activity from) {
        return Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(from)).setup().visible().get();
    }

    /** Taps the chat's settings icon and returns the settings screen. */
    private static Activity settingsOf(ChatContentFragment chat) {
        View settingsIcon = chat.getRightView(chat.getActivity(), null);
        // Until the contact is loaded the icon only toasts; a second tap within a second is ignored.
        await(() -> settingsIcon.performClick() && shadowOf(chat.getActivity()).peekNextStartedActivity() != null);
        return next(chat.getActivity());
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

        Bundle none = new Bundle();
        Activity list = open(() -> TerminalIAcitvity.show(RenrenApplication.getContext(),
                ChatSessionListFragment.class, none));
        // The list shows the last text as rich text, which always ends in one space.
        await(() -> findText(list.getWindow().getDecorView(), "hi Cy ") != null);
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
        Activity settings = settingsOf(chatWith(gil, "Gil Member", MessageSource.SINGLE));
        ((View) findText(settings.getWindow().getDecorView(), "Invite").getParent())
                .findViewById(R.id.group_selected_item_image_view).performClick();
        Activity select = next(settings);
        fragmentOf(select).getView();
        ((UniversalFriendSelectFragment) fragmentOf(select)).getRightView(select, null).performClick();

        ChatContentFragment group = (ChatContentFragment) fragmentOf(next(select));
        Room room = new Select().from(Room.class).where("room_id = ?", String.valueOf(group.mUserId)).executeSingle();
        assertEquals(MessageSource.GROUP, group.mChatType);
        assertTrue(room != null);
        send(group, "hello room");
        ChatMessageModel shown = lastShown(group);
        assertEquals("hello room", shown.history.data0);
        await(() -> shown.history.status == MessageStatus.SEND_SUCCESS);
    }
}
