/*
 * Runs talk messaging with users who take turns in one app process. The tests check that a text is
 * acknowledged, stored by the receiver after it logs in, and returned by the history query. They
 * also check that a Home-style session receiver tracks the open chat, that an unknown contact is
 * filled from the friends provider, and that a message delivered to a second connection is
 * back-filled. Messages are looked up in the MessageHistory table by session id (to_id) and text
 * (data0), and every step waits with await because sending, receiving and storing happen
 * asynchronously. The order of logout and login calls decides which user is connected at each
 * step.
 */
package com.meltavex.chimesns.android.talk;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.logInAtHome;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.AppTests.signUpThenLogOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.model.FriendsModel;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.actions.IObtainHistory;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.actions.SessionRecevier;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.talk.utils.Md5;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Talk's transport jobs against the talk server stand-in (TestRenrenApplication.talk), with users
 * logged in through AccountManager, so RenrenApplication.onAccountLogin hands them to TalkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {

    private static long loggedInUid() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /**
     * On the receiver the session id is the sender's uid, so callers pass the peer's id as a
     * string together with the text.
     */
    private static List<MessageHistory> stored(String sessionId, String text) {
        return new Select().from(MessageHistory.class)
                .where("to_id = ? and data0 = ?", sessionId, text).execute();
    }

    /**
     * Both users live in this one app process, so they take turns: the logged-in user is switched
     * by logging out and in through AccountManager, as on a shared phone. The stand-in keeps the
     * message for the receiver until it connects.
     */
    @Test
    public void aTextMessageIsAckedStoredByTheReceiverAndInItsHistory() {
        long bob = signUpThenLogOut("+15550170001", "Bea", "Receiver");
        signUpAndLogIn("+15550170002", "Al", "Sender");
        long al = loggedInUid();

        // The message is saved and then sent, and the same object is polled, so the send updates
        // its status and msgKey in place.
        MessageHistory sent = ChatMessageModel.createMessage(bob, "hello Bea", MessageType.TEXT);
        sent.save();
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);
        // The ack sets a positive msgKey, which the receiver's stored copy must match.
        assertTrue(sent.msgKey > 0);

        AccountManager.INSTANCE.logoutSync();
        // Logging the receiver in connects it, so the message held for it is delivered and stored.
        logInAtHome("+15550170001");
        await(() -> !stored(String.valueOf(al), "hello Bea").isEmpty());
        MessageHistory received = stored(String.valueOf(al), "hello Bea").get(0);
        assertEquals(MessageDirection.RECV_FROM_SERVER, received.direction);
        assertEquals(sent.msgKey, received.msgKey);

        AtomicReference<List<MessageHistory>> history = new AtomicReference<>();
        // Asks for up to 15 messages of the single chat with the sender, starting from key "0";
        // the last entry of the list must be the new text.
        MessageUtils.INSTANCE.getHistoryMessage(new IObtainHistory() {
            @Override public String getMsgkey() { return "0"; }
            @Override public String getSessionId() { return String.valueOf(al); }
            @Override public MessageSource getSource() { return MessageSource.SINGLE; }
            @Override public boolean isValid() { return false; }
        }, 15, new IGetHistoryMessage() {
            @Override public void onGetMessageHistory(List<MessageHistory> list) { history.set(list); }
            @Override public void onGetFailed(int missedCount) { }
        }, 0);
        await(() -> history.get() != null);
        assertEquals("hello Bea", history.get().get(history.get().size() - 1).data0);
    }

    /**
     * The open chat as Home's SessionRecevier tracks it: shown, hidden, and after a reconnect
     * ("connection_success") shown again as a first visit.
     */
    @Test
    public void theSessionReceiverTracksTheOpenChatAndResetsOnConnect() {
        signUpAndLogIn("+15550170003", "Sid", "Session");
        // Registered with the same two actions Home uses, so both the session broadcasts and
        // connection_success reach this receiver.
        IntentFilter asHomeRegistersIt = new IntentFilter(SessionRecevier.ACTION);
        asHomeRegistersIt.addAction("connection_success");
        RenrenApplication.getContext().registerReceiver(new SessionRecevier(), asHomeRegistersIt);

        // true marks the chat as shown and false as hidden; each change is awaited because the
        // broadcast is delivered asynchronously.
        SessionRecevier.send("5150", MessageSource.SINGLE, true);
        await(() -> SessionRecevier.isCurrentSession("5150", MessageSource.SINGLE));
        SessionRecevier.send("5150", MessageSource.SINGLE, false);
        await(() -> !SessionRecevier.isCurrentSession("5150", MessageSource.SINGLE));

        // connection_success resets the tracked session, so the next open counts as a first visit
        // and openCount reads 1 rather than 2.
        RenrenApplication.getContext().sendBroadcast(new Intent("connection_success"));
        SessionRecevier.send("5150", MessageSource.SINGLE, true);
        await(() -> SessionRecevier.isCurrentSession("5150", MessageSource.SINGLE));
        assertEquals(1, SessionRecevier.CURRENT_OPENED_SESSION.openCount);
    }

    /** A chat contact not yet in the talk store takes its name and head from the friends list. */
    @Test
    public void anUnknownChatContactIsNamedFromTheFriendsList() {
        signUpAndLogIn("+15550170004", "Una", "Named");
        // The talk store must be initialized after login before the contact lookup can run.
        await(Cache::isInitialized);
        ContentValues friend = new ContentValues();
        friend.put("uid", 8800L);
        friend.put("username", "Fay Friend");
        friend.put("headurl", "http://img.example/fay.png");
        // A friends-provider row with uid, username and headurl; these are the fields the new
        // contact is expected to take.
        RenrenApplication.getContext().getContentResolver().insert(
                FriendsModel.getInstance().getContentUri(), friend);

        // No Contact exists for 8800 yet, so getContactIfNull builds one from the friends row.
        Contact fay = Contact.getContactIfNull("8800");
        assertEquals("Fay Friend", fay.userName);
        assertEquals("http://img.example/fay.png", fay.headUrl);
    }

    /**
     * Returns only after the ack marks the message SEND_SUCCESS, so the caller can switch users
     * knowing the server has it.
     */
    private static void send(long to, String text) {
        MessageHistory sent = ChatMessageModel.createMessage(to, text, MessageType.TEXT);
        sent.save();
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);
    }

    /**
     * Reads one character at a time and rescans the buffer until end appears; end of stream first
     * throws EOFException carrying what was read.
     */
    private static String readUntil(Reader in, String end) throws IOException {
        StringBuilder read = new StringBuilder();
        while (read.indexOf(end) < 0) {
            int c = in.read();
            if (c < 0) {
                throw new EOFException(read.toString());
            }
            read.append((char) c);
        }
        return read.toString();
    }

    /**
     * The gap: a message taken by the user's other phone (a plain socket logged in as her) is
     * missing here; the next one names it as its predecessor, so the app asks the server for the
     * latest messages above its own ("latestmsgs") and stores the missing one.
     */
    @Test
    public void aMessageTakenByAnotherPhoneIsBackFilledWhenTheNextShowsTheGap() throws Exception {
        signUpAndLogIn("+15550170005", "Gia", "Gap");
        long gia = loggedInUid();
        // The request secret is kept while the receiver is logged in, because the raw socket must
        // later sign its challenge with it.
        String giaSecret = HttpServiceConfig.requestSecret;
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("+15550170006", "Otto", "Other");
        long otto = loggedInUid();
        // The first message reaches the receiver's app in the normal way, so "one" is stored
        // before the second connection takes over.
        send(gia, "one");
        AccountManager.INSTANCE.logoutSync();
        logInAtHome("+15550170005");
        await(() -> !stored(String.valueOf(otto), "one").isEmpty());
        AccountManager.INSTANCE.logoutSync();

        // Opens a second connection as the receiver while the app is logged out, so the server
        // delivers the next message to this socket.
        try (Socket phone = new Socket("127.0.0.1", TestRenrenApplication.talk.socketPort())) {
            // A 10-second read timeout turns a missing reply into an exception instead of a hang.
            phone.setSoTimeout(10000);
            Writer out = new OutputStreamWriter(phone.getOutputStream(), StandardCharsets.UTF_8);
            Reader in = new InputStreamReader(phone.getInputStream(), StandardCharsets.UTF_8);
            out.write("<stream from='" + gia + "@im.service.example'>");
            out.flush();
            // The challenge text between <auth> and </auth> (6 is the length of "<auth>") is
            // followed by the secret and MD5-hashed to form the SECRET_KEY response.
            String auth = readUntil(in, "</auth>");
            out.write("<response mechanism='SECRET_KEY'>"
                    + Md5.md5(auth.substring(auth.indexOf("<auth>") + 6, auth.indexOf("</auth>")) + giaSecret) + "</response>");
            out.flush();
            // Waiting for <success/> ensures the socket is logged in before "two" is sent.
            readUntil(in, "<success/>");
            // The sender logs back in while the socket is still open, and reading up to </message>
            // shows the socket received "two".
            logIn("+15550170006", "secret99");
            send(gia, "two");
            readUntil(in, "</message>");
        }
        // Sent after the socket has closed, so "three" is held until the receiver's app connects
        // again.
        send(gia, "three");
        AccountManager.INSTANCE.logoutSync();

        logInAtHome("+15550170005");
        // Both rows must end up stored: "three" by delivery, and "two" only through the back-fill.
        await(() -> !stored(String.valueOf(otto), "three").isEmpty() && !stored(String.valueOf(otto), "two").isEmpty());
    }
}
