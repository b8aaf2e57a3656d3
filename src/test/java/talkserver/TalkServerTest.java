package talkserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the talk server stand-in as the app's connections do: user 11 over the socket stream
 * (SocketConnection), user 22 over the HTTP long-poll (HttpConnection).
 */
public class TalkServerTest {
    private static final String SECRET = "talk-test-secret";
    private TalkServer server;
    private Socket socket;
    private Writer socketOut;
    private XmlNode.Parser socketIn;
    private String sid;

    @Before
    public void start() throws Exception {
        server = new TalkServer(0, 0, Collections.singletonList(SECRET));
    }

    @After
    public void stop() throws Exception {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }

    private void socketLogin(long uid) throws Exception {
        socket = new Socket("127.0.0.1", server.socketPort());
        socket.setSoTimeout(10000);
        socketOut = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        socketIn = new XmlNode.Parser(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        socketWrite("<stream from='" + uid + "@im.service.example' to='im.server.example' v='19' xml:lang='zh_CN' >");
        socketIn.startTag(new boolean[1]);
        XmlNode auth = socketIn.element();
        assertEquals("auth", auth.name);
        socketWrite("<response mechanism='SECRET_KEY'  login_type='2' >" + TalkServer.md5(auth.text + SECRET) + "</response>");
        assertEquals("success", socketIn.element().name);
    }

    private void socketWrite(String xml) throws Exception {
        socketOut.write(xml);
        socketOut.flush();
    }

    private XmlNode socketRead() throws Exception {
        socketIn.skipSpaceAndDecl();
        return socketIn.element();
    }

    private XmlNode post(String path, String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml");
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return XmlNode.parse(s.next());
        }
    }

    private void httpLogin(long uid) throws Exception {
        XmlNode session = post("/talk", "<body from='" + uid + "@im.service.example' hold='1' rid='1000001' wait='1' to='im.server.example' />");
        sid = session.attr("sid");
        String challenge = session.child("auth").text;
        XmlNode ok = post("/talk", "<body sid='" + sid + "' rid='1000002' to='im.service.example' from='im.service.example' xmlns='http://jabber.org/protocol/httpbind'><response mechanism='SECRET_KEY'  login_type='2' >"
                + TalkServer.md5(challenge + SECRET) + "</response></body>");
        assertNotNull(ok.child("success"));
    }

    private XmlNode poll() throws Exception {
        return post("/talk", "<body sid='" + sid + "' rid='1000003'  to='im.service.example'/>");
    }

    @Test
    public void relaysAcksAndKeepsHistory() throws Exception {
        socketLogin(11);
        httpLogin(22);

        socketWrite("<message from='11@m.chat.example' to='22@m.chat.example' type='chat' subtype='1' fname='Ann'>"
                + "<richbody localid='L1' type='dialog'><font>hello &amp; bye</font></richbody></message>");
        XmlNode ack = socketRead();
        assertEquals("ack", ack.name);
        assertEquals("sr", ack.attr("type"));
        assertEquals("L1", ack.attr("local_id"));
        assertEquals("0", ack.attr("last_msgkey"));
        long key = Long.parseLong(ack.attr("msgkey"));
        assertTrue(key > 0);

        XmlNode message = poll().child("message");
        assertNotNull(message);
        assertEquals("11@m.chat.example", message.attr("from"));
        assertEquals(String.valueOf(key), message.attr("msgkey"));
        assertEquals("hello & bye", message.child("richbody").child("font").text);

        // the read receipt goes back to the sender
        post("/send", "<body sid=\"" + sid + "\"><ack type=\"rr\" from=\"22@talk.m.example\" to=\"11@talk.m.example\" chat_type=\"chat\" msgkey=\"" + key + "\"/></body>");
        XmlNode receipt = socketRead();
        assertEquals("rr", receipt.attr("type"));
        assertEquals(String.valueOf(key), receipt.attr("msgkey"));

        // a resend of the same local id is acked with the same key and not delivered again
        socketWrite("<message from='11@m.chat.example' to='22@m.chat.example' type='chat' retry='1'><richbody localid='L1'><font>hello &amp; bye</font></richbody></message>");
        assertEquals(String.valueOf(key), socketRead().attr("msgkey"));
        assertTrue(poll().children.isEmpty());

        // the history query of the receiver returns it
        post("/send", "<body sid=\"" + sid + "\"><iq id=\"7\" type=\"get\"><query xmlns=\"http://chat.talk.example/msgs\"><item id=\"11\" msgid=\"9223372036854775807\" count=\"15\"/></query></iq></body>");
        XmlNode iq = poll().child("iq");
        assertEquals("7", iq.attr("id"));
        assertEquals("result", iq.attr("type"));
        assertEquals(1, iq.child("query").all("item").size());
        assertEquals(String.valueOf(key), iq.child("query").child("item").child("message").attr("msgkey"));
    }

    @Test
    public void roomMessagesReachTheMembers() throws Exception {
        httpLogin(22);
        socketLogin(11);
        socketWrite("<iq id='1' type='set'><query xmlns='http://muc.talk.social.example/create'><item><member>22</member></item></query></iq>");
        XmlNode created = socketRead();
        String room = XmlNode.local(created.attr("from"));
        assertNotNull(created.child("query").child("item").attr("name"));
        assertEquals("invite", poll().child("presence").attr("type"));

        socketWrite("<message from='" + room + "@muc.chat.example/11' to='" + room + "@muc.chat.example' type='muc'><richbody localid='G1'><font>hi all</font></richbody></message>");
        assertEquals("muc", socketRead().attr("chat_type"));
        XmlNode message = poll().child("message");
        assertEquals("11@muc.chat.example", message.attr("from"));
        assertEquals(room + "@muc.chat.example", message.attr("to"));

        socketWrite("<iq id='2' type='get' to='" + room + "@muc.talk.example'><query xmlns='http://muc.talk.example/items'/></iq>");
        XmlNode info = socketRead();
        assertEquals("2", info.child("query").child("itemscount").text);
    }
}
