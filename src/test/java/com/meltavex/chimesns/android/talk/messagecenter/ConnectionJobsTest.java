/*
 * Drives the talk connection end to end under Robolectric: each test makes a fresh logged-in user
 * with freshUser, then sends or connects and waits on ConnectionManager's static state
 * (sConnection, isConnected) and on Connection.sErrorCount. The proxy system properties and
 * Config's address are process-wide, so each test restores them and logs out in a finally block;
 * otherwise later tests would inherit a proxy, a changed host or a live session. The second test
 * depends on its order of steps: the wrong secret is set before Home opens, and the right one
 * before Home resumes.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.openHome;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.utils.Config;
import com.meltavex.chimesns.android.talk.utils.OnTalkAdressChangeReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The talk connection's rules (ConnectionManager, SocketConnection, HttpConnection and the
 * receivers that restart it) against the talk server stand-in, for a user logged in through
 * AccountManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {

    /**
     * Ends any session an earlier test left open before signing up, so the talk connection is
     * started for this account alone; each test passes its own phone number because every test
     * signs up a new user.
     */
    private static void freshUser(String phone) {
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
        signUpAndLogIn(phone, "Tess", "Talker");
    }

    /**
     * Saves the message, sends it through ChatMessageModel and blocks until its status is
     * SEND_SUCCESS, so callers only get back a message the server has acknowledged. The wait polls
     * this same object, so it only ends if the send path updates this instance.
     */
    private static MessageHistory sendText(String text) {
        MessageHistory sent = ChatMessageModel.createMessage(424242L, text, MessageType.TEXT);
        sent.save();
        new ChatMessageModel(sent).send2(false);
        await(() -> sent.status == MessageStatus.SEND_SUCCESS);
        return sent;
    }

    /** Only mobile up with an HTTP proxy set: the long-poll session, its auth, and a send acked. */
    @Test
    public void onMobileBehindAProxyItTalksOverHttpLongPoll() {
        freshUser("+15550170101");
        // Setting http.proxyHost and http.proxyPort, pointed at the talk server's HTTP port, is
        // what the test expects to move ConnectionManager onto HttpConnection instead of the
        // socket.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(TestRenrenApplication.talk.httpPort()));
        try {
            MessageHistory sent = sendText("over http");
            assertTrue(ConnectionManager.sConnection instanceof HttpConnection);
            // A msgKey above zero shows the acknowledgment reached the message over the HTTP
            // session.
            assertTrue(sent.msgKey > 0);
        } finally {
            // System properties outlive the test, so they are cleared even on failure; left set,
            // they would send every later connection through HTTP.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            AccountManager.INSTANCE.logoutSync();
        }
    }

    /**
     * A refused login (as Home comes up) drops the socket and schedules a reconnect; ReConnectReceiver,
     * on Home's next resume, then connects with the right secret; an address change reconnects to the new address.
     */
    @Test
    public void aRefusedLoginRetriesAndTheReceiversReconnect() {
        freshUser("+15550170102");
        long uid = AccountManager.INSTANCE.getAccount().userId;
        // sErrorCount is static and may be nonzero from earlier tests, so the wait below looks for
        // exactly one more than this baseline.
        int errors = Connection.sErrorCount;
        // A wrong secret is set before Home opens, so the login attempted as Home comes up is
        // refused.
        TalkManager.INSTANCE.initUserInfo(null, "Tess Talker", uid, "not the secret", true);
        ActivityController<HomeActivity> home = openHome();
        await(() -> Connection.sErrorCount == errors + 1);
        assertFalse(ConnectionManager.isConnected());

        TalkManager.INSTANCE.initUserInfo(null, "Tess Talker", uid, HttpServiceConfig.requestSecret, true);
        // Pausing and resuming replays Home's resume, when ReConnectReceiver reconnects; the
        // correct secret must already be set or the retry is refused again.
        home.pause().resume();
        await(ConnectionManager::isConnected);
        // A successful connect resets the count to zero rather than leaving it at the earlier
        // error.
        assertEquals(0, Connection.sErrorCount);

        // Keeps the current connection so the wait below can tell a new connection from the old
        // one.
        Connection before = ConnectionManager.sConnection;
        Intent change = new Intent(OnTalkAdressChangeReceiver.TALK_CONFIG_BRAODCAST_ACTION)
                .putExtra("TALK_HOST", "localhost")
                .putExtra("TALK_HTTP_PORT", TestRenrenApplication.talk.httpPort())
                .putExtra("TALK_SOCKET_PORT", TestRenrenApplication.talk.socketPort());
        try {
            RenrenApplication.getContext().sendBroadcast(change);
            await(() -> ConnectionManager.isConnected() && ConnectionManager.sConnection != before);
            assertEquals("localhost", Config.host);
            assertEquals("http://localhost:" + TestRenrenApplication.talk.httpPort() + "/talk", Config.talkUrl);
        } finally {
            Config.setAddress("127.0.0.1", TestRenrenApplication.talk.httpPort(), TestRenrenApplication.talk.socketPort());
            AccountManager.INSTANCE.logoutSync();
        }
    }
}
