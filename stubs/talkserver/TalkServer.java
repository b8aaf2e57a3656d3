// Stand-in for the app's talk (chat) server (talk/utils/Config: host, socket port, HTTP port),
// which can't be had. Plain Java, listening on 127.0.0.1 only:
//   java -cp <classes> talkserver.TalkServer SOCKET_PORT HTTP_PORT SECRET [SECRET...]
// then point the app at it with the TALK_CONFIG_ACTION broadcast (TALK_HOST 127.0.0.1,
// TALK_HTTP_PORT, TALK_SOCKET_PORT) or Config.setAddress. It speaks what the app's
// talk/messagecenter speaks: the socket stream (<stream from='uid@..'>, auth challenge, SECRET_KEY
// response = md5hex(challenge + secret), then one stanza per child) and the HTTP long-poll on
// /talk (session, auth, polls held up to their wait time, terminate) and /send. It relays chat and
// room messages between the users logged in, giving each a growing msgkey and acking the sender,
// keeps them for users not connected and for the latest / history queries (less what each user
// deleted for himself: a message, delmsg, or a chat up to a key, delsession), passes delivery and
// read receipts on, tells the receiver of each message his unread count in that chat (a
// <presence count maxid fname>, counted from his read receipts), and keeps rooms (create, invite,
// kick, quit, info, config, group list).
// Everything is kept in memory.
package talkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TalkServer {

    private static final String CHAT_DOMAIN = "m.chat.example";
    private static final String MUC_DOMAIN = "muc.chat.example";
    private static final String ROOM_DOMAIN = "muc.talk.social.example";

    /** A user's stanzas not yet handed to one of his connections. */
    private static final class User {
        final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
        volatile Writer socket;
    }

    /** A stored message: its key, the key before it in the conversation, and the message sent out. */
    private static final class Stored {
        final long key;
        final long lastKey;
        final long sender;
        final String localId;
        final XmlNode message;

        Stored(long key, long lastKey, long sender, String localId, XmlNode message) {
            this.key = key;
            this.lastKey = lastKey;
            this.sender = sender;
            this.localId = localId;
            this.message = message;
        }
    }

    private static final class Room {
        final long id;
        String name;
        final long creator;
        final LinkedHashSet<Long> members = new LinkedHashSet<>();
        final Set<Long> saved = new LinkedHashSet<>();

        Room(long id, String name, long creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }
    }

    private static final class HttpSession {
        final long uid;
        final String challenge;
        final int waitSeconds;
        volatile boolean authed;

        HttpSession(long uid, String challenge, int waitSeconds) {
            this.uid = uid;
            this.challenge = challenge;
            this.waitSeconds = waitSeconds;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> secrets = new CopyOnWriteArraySet<>();
    private final ServerSocket socketServer;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "talkserver");
        t.setDaemon(true);
        return t;
    });
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, HttpSession> httpSessions = new ConcurrentHashMap<>();
    // guarded by this
    private final Map<String, List<Stored>> conversations = new HashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long lastKey = 1000;
    private long lastRoomId = 9000000000L;
    // What a user deleted for himself (delmsg, delsession): "uid|msgkey", and "uid|conversation" to the key cleared up to
    private final Set<String> deleted = new java.util.HashSet<>();
    private final Map<String, Long> clearedUpTo = new HashMap<>();
    // What each user read (rr): "uid|conversation" to the key read up to
    private final Map<String, Long> readUpTo = new HashMap<>();

    /**
     * Listens on 127.0.0.1 (port 0 picks a free one). A user logs in with md5hex(challenge +
     * secret) for any of the given secrets or one added later (addSecret).
     */
    public TalkServer(int socketPort, int httpPort, Collection<String> secrets) throws IOException {
        this.secrets.addAll(secrets);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        socketServer = new ServerSocket(socketPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/talk", this::onTalk);
        http.createContext("/send", this::onSend);
        http.setExecutor(pool);
        http.start();
        pool.execute(this::acceptLoop);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: TalkServer SOCKET_PORT HTTP_PORT SECRET [SECRET...]");
            System.exit(2);
        }
        TalkServer server = new TalkServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Arrays.asList(args).subList(2, args.length));
        System.out.println("talk server on 127.0.0.1 socket " + server.socketPort() + ", http "
                + server.httpPort());
    }

    public int socketPort() {
        return socketServer.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** Accepts logins made with this secret too (e.g. a session's secret_key from the API server). */
    public void addSecret(String secret) {
        secrets.add(secret);
    }

    // ---------------------------------------------------------------- login

    private String newChallenge() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    private boolean accepts(String challenge, String response) {
        for (String secret : secrets) {
            if (md5(challenge + secret).equalsIgnoreCase(response == null ? "" : response.trim())) {
                return true;
            }
        }
        return false;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private User user(long uid) {
        return users.computeIfAbsent(uid, k -> new User());
    }

    /** Hands a stanza to the user's socket, or keeps it for his next poll or login. */
    private void deliver(long uid, XmlNode stanza) {
        User u = user(uid);
        u.outbox.add(stanza.toString());
        flush(u);
    }

    private void flush(User u) {
        Writer w = u.socket;
        if (w == null) {
            return;
        }
        synchronized (w) {
            try {
                for (String s = u.outbox.poll(); s != null; s = u.outbox.poll()) {
                    w.write(s);
                }
                w.flush();
            } catch (IOException e) {
                u.socket = null;
            }
        }
    }

    // ---------------------------------------------------------------- socket stream

    private void acceptLoop() {
        while (!socketServer.isClosed()) {
            try {
                Socket s = socketServer.accept();
                pool.execute(() -> serveSocket(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveSocket(Socket socket) {
        User u = null;
        Writer out = null;
        try (Socket s = socket) {
            XmlNode.Parser in = new XmlNode.Parser(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            in.skipSpaceAndDecl();
            XmlNode open = in.startTag(new boolean[1]);
            long uid = Long.parseLong(XmlNode.local(open.attr("from")));
            String challenge = newChallenge();
            out.write("<stream from='im.server.example'>");
            out.write(new XmlNode("auth").text(challenge).toString());
            out.flush();
            in.skipSpaceAndDecl();
            XmlNode response = in.element();
            if (!"response".equals(response.name) || !accepts(challenge, response.text)) {
                out.write("<failure/></stream>");
                out.flush();
                return;
            }
            out.write("<success/>");
            out.flush();
            u = user(uid);
            u.socket = out;
            flush(u);
            while (true) {
                if (in.skipSpaceAndDecl()) {
                    synchronized (out) {
                        out.write(" ");
                        out.flush();
                    }
                }
                if (in.atEndTag()) {
                    break;
                }
                XmlNode stanza = in.element();
                if ("presence".equals(stanza.name) && "unavailable".equals(stanza.attr("type"))) {
                    break;
                }
                handle(uid, stanza);
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends
        } finally {
            if (u != null && u.socket == out) {
                u.socket = null;
            }
        }
    }

    // ---------------------------------------------------------------- HTTP long-poll

    private void onTalk(HttpExchange ex) throws IOException {
        XmlNode body = XmlNode.parse(readBody(ex));
        String sid = body.attr("sid");
        if (sid == null) {
            long uid = Long.parseLong(XmlNode.local(body.attr("from")));
            String wait = body.attr("wait");
            HttpSession session = new HttpSession(uid, newChallenge(), wait == null ? 20 : Integer.parseInt(wait));
            String newSid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            httpSessions.put(newSid, session);
            reply(ex, new XmlNode("body").attr("sid", newSid).add(new XmlNode("auth").text(session.challenge)).toString());
            return;
        }
        HttpSession session = httpSessions.get(sid);
        if (session == null) {
            reply(ex, "<body type='terminate'/>");
            return;
        }
        XmlNode response = body.child("response");
        if (response != null) {
            session.authed = accepts(session.challenge, response.text);
            reply(ex, session.authed ? "<body><success/></body>" : "<body><failure/></body>");
            return;
        }
        XmlNode presence = body.child("presence");
        if (!session.authed || presence != null && "unavailable".equals(presence.attr("type"))) {
            httpSessions.remove(sid);
            reply(ex, "<body type='terminate'/>");
            return;
        }
        User u = user(session.uid);
        StringBuilder sb = new StringBuilder("<body>");
        try {
            String first = u.outbox.poll(session.waitSeconds, TimeUnit.SECONDS);
            for (String s = first; s != null; s = u.outbox.poll()) {
                sb.append(s);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reply(ex, sb.append("</body>").toString());
    }

    private void onSend(HttpExchange ex) throws IOException {
        XmlNode body = XmlNode.parse(readBody(ex));
        HttpSession session = httpSessions.get(body.attr("sid"));
        if (session == null || !session.authed) {
            reply(ex, "<body type='terminate'/>");
            return;
        }
        for (XmlNode stanza : body.children) {
            handle(session.uid, stanza);
        }
        reply(ex, "<body/>");
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, String xml) throws IOException {
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---------------------------------------------------------------- stanzas

    private void handle(long uid, XmlNode stanza) {
        switch (stanza.name) {
            case "message":
                onMessage(uid, stanza);
                break;
            case "ack":
                onReceipt(uid, stanza);
                break;
            case "iq":
                onIq(uid, stanza);
                break;
            default:
                break;
        }
    }

    private static String chatKey(long a, long b) {
        return "chat:" + Math.min(a, b) + ":" + Math.max(a, b);
    }

    private void onMessage(long uid, XmlNode message) {
        boolean muc = "muc".equals(message.attr("type"));
        if (!muc && !"chat".equals(message.attr("type"))) {
            return;
        }
        long target = Long.parseLong(XmlNode.local(message.attr("to")));
        XmlNode richBody = message.child("richbody");
        String localId = richBody == null ? null : richBody.attr("localid");
        Stored stored = null;
        List<Long> recipients = new ArrayList<>();
        String sessionName = message.attr("fname");
        synchronized (this) {
            if (muc) {
                Room room = rooms.get(target);
                if (room == null || !room.members.contains(uid)) {
                    return;
                }
                sessionName = room.name;
                for (long m : room.members) {
                    if (m != uid) {
                        recipients.add(m);
                    }
                }
            } else {
                recipients.add(target);
            }
            List<Stored> conversation = conversations.computeIfAbsent(
                    muc ? "room:" + target : chatKey(uid, target), k -> new ArrayList<>());
            for (Stored s : conversation) {
                if (localId != null && s.sender == uid && localId.equals(s.localId)) {
                    stored = s;
                    recipients.clear();
                }
            }
            if (stored == null) {
                long key = ++lastKey;
                long previous = conversation.isEmpty() ? 0 : conversation.get(conversation.size() - 1).key;
                XmlNode out = message.copy();
                out.attrs.remove("retry");
                out.attr("type", muc ? "muc" : "chat")
                        .attr("from", uid + "@" + (muc ? MUC_DOMAIN : CHAT_DOMAIN))
                        .attr("to", target + "@" + (muc ? MUC_DOMAIN : CHAT_DOMAIN))
                        .attr("msgkey", key).attr("last_msgkey", previous)
                        .attr("time", System.currentTimeMillis());
                stored = new Stored(key, previous, uid, localId, out);
                conversation.add(stored);
            }
        }
        deliver(uid, new XmlNode("ack").attr("type", "sr").attr("local_id", localId)
                .attr("msgkey", stored.key).attr("last_msgkey", stored.lastKey)
                .attr("chat_type", muc ? "muc" : "chat"));
        for (long r : recipients) {
            deliver(r, stored.message.copy());
            deliver(r, new XmlNode("presence").attr("from", (muc ? target : uid) + "@" + (muc ? MUC_DOMAIN : CHAT_DOMAIN))
                    .attr("count", unread(r, muc ? "room:" + target : chatKey(uid, target))).attr("maxid", stored.key)
                    .attr("fname", sessionName).attr("chat_type", muc ? "muc" : "chat"));
        }
    }

    /** Messages of the conversation from others that the user has not yet read (rr). */
    private synchronized int unread(long uid, String conversation) {
        int n = 0;
        for (Stored s : conversations.get(conversation)) {
            n += s.sender != uid && s.key > readUpTo.getOrDefault(uid + "|" + conversation, 0L) ? 1 : 0;
        }
        return n;
    }

    /** Delivery ("dr") and read ("rr") receipts go to the peer, or to the room's other members. */
    private void onReceipt(long uid, XmlNode ack) {
        String type = ack.attr("type");
        if (!"dr".equals(type) && !"rr".equals(type)) {
            return;
        }
        long target = Long.parseLong(XmlNode.local(ack.attr("to")));
        List<Long> recipients = new ArrayList<>();
        synchronized (this) {
            Room room = "muc".equals(ack.attr("chat_type")) ? rooms.get(target) : null;
            if (room != null) {
                for (long m : room.members) {
                    if (m != uid) {
                        recipients.add(m);
                    }
                }
            } else {
                recipients.add(target);
            }
            if ("rr".equals(type)) {
                readUpTo.put(uid + "|" + (room != null ? "room:" + target : chatKey(uid, target)), parseId(ack.attr("msgkey")));
            }
        }
        XmlNode out = ack.copy().attr("from", uid + "@" + CHAT_DOMAIN);
        for (long r : recipients) {
            deliver(r, out.copy());
        }
    }

    private void onIq(long uid, XmlNode iq) {
        XmlNode query = iq.child("query");
        String ns = query == null ? "" : query.attr("xmlns");
        String op = ns == null ? "" : ns.substring(ns.lastIndexOf('/') + 1);
        XmlNode result = new XmlNode("query").attr("xmlns", ns);
        XmlNode reply = new XmlNode("iq").attr("id", iq.attr("id")).attr("type", "result")
                .attr("from", iq.attr("to")).add(result);
        List<Object[]> presences = new ArrayList<>();
        String error = null;
        synchronized (this) {
            XmlNode item = query == null ? null : query.child("item");
            Room room = rooms.get(parseId(XmlNode.local(iq.attr("to"))));
            switch (op) {
                case "latestmsgs":
                case "msgs": {
                    long session = parseId(item.attr("id"));
                    String key = ns.contains("muc") ? "room:" + session : chatKey(uid, session);
                    int count = item.attr("count") == null ? 15 : Integer.parseInt(item.attr("count"));
                    boolean latest = "latestmsgs".equals(op);
                    long bound = parseId(item.attr(latest ? "lmax_msgid" : "msgid"));
                    List<Stored> found = new ArrayList<>();
                    for (Stored s : conversations.getOrDefault(key, new ArrayList<>())) {
                        if ((latest ? s.key > bound : s.key < bound) && !deleted.contains(uid + "|" + s.key)
                                && s.key > clearedUpTo.getOrDefault(uid + "|" + key, 0L)) {
                            found.add(s);
                        }
                    }
                    for (Stored s : found.subList(Math.max(0, found.size() - count), found.size())) {
                        result.add(new XmlNode("item").add(s.message.copy()));
                    }
                    break;
                }
                case "create": {
                    room = new Room(++lastRoomId, null, uid);
                    room.name = "Group " + room.id;
                    room.members.add(uid);
                    for (XmlNode m : item == null ? new ArrayList<XmlNode>() : item.all("member")) {
                        room.members.add(parseId(m.text));
                    }
                    rooms.put(room.id, room);
                    reply.attr("from", room.id + "@" + ROOM_DOMAIN);
                    result.add(new XmlNode("item").attr("name", room.name));
                    for (long m : room.members) {
                        if (m != uid) {
                            presences.add(new Object[] { m, roomPresence(room, "invite") });
                        }
                    }
                    break;
                }
                case "invite": {
                    if (room == null || !room.members.contains(uid)) {
                        error = "not a member";
                        break;
                    }
                    List<Long> added = new ArrayList<>();
                    for (XmlNode m : query.all("member")) {
                        if (room.members.add(parseId(m.text))) {
                            added.add(parseId(m.text));
                        }
                    }
                    for (long m : room.members) {
                        presences.add(new Object[] { m, roomPresence(room, added.contains(m) ? "invite" : "roominfo") });
                    }
                    break;
                }
                case "kick":
                case "quit": {
                    if (room == null || !room.members.contains(uid)) {
                        error = "not a member";
                        break;
                    }
                    List<Long> gone = new ArrayList<>();
                    if ("quit".equals(op)) {
                        gone.add(uid);
                    } else {
                        for (XmlNode i : query.all("item")) {
                            gone.add(parseId(i.attr("uid")));
                        }
                    }
                    XmlNode presence = roomPresence(room, op);
                    XmlNode x = presence.child("x");
                    for (long g : gone) {
                        x.add(new XmlNode("item").attr("uid", g));
                    }
                    for (long m : room.members) {
                        if (m != uid || "kick".equals(op)) {
                            presences.add(new Object[] { m, presence });
                        }
                    }
                    room.members.removeAll(gone);
                    break;
                }
                case "items": {
                    if (room == null) {
                        error = "no such room";
                        break;
                    }
                    result.add(new XmlNode("name").text(room.name));
                    result.add(new XmlNode("creator").text(String.valueOf(room.creator)));
                    result.add(new XmlNode("itemscount").text(String.valueOf(room.members.size())));
                    for (long m : room.members) {
                        result.add(new XmlNode("item").attr("uid", m).attr("name", "").attr("portrait", ""));
                    }
                    break;
                }
                case "config": {
                    if (room == null) {
                        error = "no such room";
                        break;
                    }
                    XmlNode name = query.child("name");
                    XmlNode relation = query.child("relationtype");
                    if ("set".equals(iq.attr("type"))) {
                        if (name != null) {
                            room.name = name.text;
                            result.add(new XmlNode("name").text(room.name));
                            for (long m : room.members) {
                                presences.add(new Object[] { m, roomPresence(room, "roominfo") });
                            }
                        }
                        if (relation != null) {
                            if ("1".equals(relation.text)) {
                                room.saved.add(uid);
                            } else {
                                room.saved.remove(uid);
                            }
                        }
                    } else {
                        result.add(new XmlNode("id").text(String.valueOf(room.id)));
                        result.add(new XmlNode("name").text(room.name));
                        result.add(new XmlNode("relationtype").text(room.saved.contains(uid) ? "1" : "0"));
                        result.add(new XmlNode("type").text("0"));
                        result.add(new XmlNode("headUrl"));
                    }
                    break;
                }
                case "grouplist":
                    for (Room r : rooms.values()) {
                        if (r.members.contains(uid)) {
                            result.add(new XmlNode("item").attr("id", r.id).attr("name", r.name)
                                    .attr("relationtype", r.saved.contains(uid) ? "1" : "0"));
                        }
                    }
                    break;
                case "delmsg":
                case "delsession": {
                    XmlNode target = query.child(op);
                    long msgKey = parseId(target.attr("msgkey"));
                    if ("delmsg".equals(op)) {
                        deleted.add(uid + "|" + msgKey);
                    } else {
                        long session = parseId(target.attr("id"));
                        clearedUpTo.put(uid + "|" + (ns.contains("muc") ? "room:" + session : chatKey(uid, session)), msgKey);
                    }
                    break;
                }
                case "command":
                    break;
                default:
                    error = "unknown query " + ns;
            }
        }
        if (error != null) {
            reply.attr("type", "error");
            result.children.clear();
            result.add(new XmlNode("error").attr("code", "400").attr("description", error));
        }
        deliver(uid, reply);
        for (Object[] p : presences) {
            XmlNode presence = ((XmlNode) p[1]).copy().attr("to", p[0] + "@" + CHAT_DOMAIN);
            deliver((Long) p[0], presence);
        }
    }

    private static XmlNode roomPresence(Room room, String type) {
        return new XmlNode("presence").attr("from", room.id + "@" + ROOM_DOMAIN).attr("type", type)
                .add(new XmlNode("x").attr("xmlns", "http://" + ROOM_DOMAIN + "/user")
                        .add(new XmlNode("room").attr("room-name", room.name)));
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
