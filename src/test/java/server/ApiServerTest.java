package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the API server stand-in over HTTP, signing each call as HttpRequest does. */
public class ApiServerTest {
    private static final String APP_SECRET = "test-app-secret";
    private ApiServer server;
    private String sessionKey;
    private String secret = APP_SECRET;

    @Before
    public void start() throws Exception {
        server = new ApiServer(0, APP_SECRET, "stubs/server/server-data.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String form(Map<String, String> params, String secret) {
        StringBuilder body = new StringBuilder();
        List<String> sig = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
            String v = e.getValue();
            sig.add(e.getKey() + "=" + (v.length() > 50 ? v.substring(0, 50) : v));
        }
        Collections.sort(sig);
        return body.append("sig=").append(ApiServer.md5(String.join("", sig) + secret)).toString();
    }

    private Map<String, String> params(String... kv) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("v", "1.0");
        p.put("format", "JSON");
        p.put("call_id", String.valueOf(System.nanoTime()));
        if (sessionKey != null) {
            p.put("session_key", sessionKey);
        }
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private String post(String url, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String method, String... kv) throws Exception {
        String url = server.apiBaseUrl() + "/" + method.replace('.', '/');
        return (Map<String, Object>) Json.parse(post(url, form(params(kv), secret)));
    }

    /** The app's RSA: key from the first line of the key URL, read by ':' place; hex of the cipher text. */
    private String encrypt(String password, String[] rkey) throws Exception {
        String line;
        try (InputStream in = new URL(server.keyUrl()).openStream()) {
            line = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")[0];
        }
        String e = line.split(":")[2].split(",")[0].trim();
        String n = line.split(":")[3].split(",")[0].trim();
        rkey[0] = line.split(":")[5].split("\\}")[0].trim().replace("\"", "");
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(n.replace("\"", ""), 16), new BigInteger(e.replace("\"", ""), 16))));
        return String.format("%x", new BigInteger(1, cipher.doFinal(password.getBytes(StandardCharsets.UTF_8))));
    }

    private long signUpAndLogIn(String mobile, String first) throws Exception {
        sessionKey = null;
        secret = APP_SECRET;
        assertEquals(1L, call("register.getVerifyCode", "mobile", mobile).get("result"));
        String code = server.verifyCodeSentTo(mobile);
        assertEquals(10134L, call("register.validateVerifyCode", "mobile", mobile, "nexmo_verify_code", "x").get("error_code"));
        assertEquals(1L, call("register.validateVerifyCode", "mobile", mobile, "nexmo_verify_code", code).get("result"));
        call("register.byMobile", "mobile", mobile, "password", "secret99", "verify_code", code, "firstName", first,
                "lastName", "Agent", "work_place_name", "Harbor Realty", "state", "Oakland, CA", "jobId", "Agent");
        String[] rkey = new String[1];
        Map<String, Object> login = call("client.login", "user", mobile, "password", encrypt("secret99", rkey), "rkey", rkey[0]);
        sessionKey = (String) login.get("session_key");
        secret = (String) login.get("secret_key");
        assertNotNull(sessionKey);
        return (Long) login.get("uid");
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() throws Exception {
        signUpAndLogIn("5550001", "Ann");
        sessionKey = null;
        secret = APP_SECRET;
        String[] rkey = new String[1];
        assertEquals(10110L, call("client.login", "user", "5550001", "password", encrypt("wrong-pass", rkey), "rkey", rkey[0]).get("error_code"));
        assertEquals(10111L, call("client.login", "user", "5559999", "password", "x").get("error_code"));
        assertEquals(10114L, call("register.byMobile", "mobile", "5550001", "password", "secret99", "verify_code", "1").get("error_code"));
    }

    @Test
    public void postedStatusAndCommentComeBackInTheFollowersFeed() throws Exception {
        long ann = signUpAndLogIn("5550002", "Ann");
        String annSession = sessionKey;
        String annSecret = secret;
        long statusId = (Long) call("status.set", "status", "Open house on Sunday").get("id");
        long bob = signUpAndLogIn("5550003", "Bob");
        assertEquals(0, ((List<?>) call("feed.get", "type", "502,107").get("feed_list")).size());
        call("follow.modifyRelation", "p_id", String.valueOf(ann), "flag", "1");
        call("status.addComment", "owner_id", String.valueOf(ann), "status_id", String.valueOf(statusId), "content", "See you there");

        Map<?, ?> feed = (Map<?, ?>) ((List<?>) call("feed.get", "type", "502,107", "page", "1", "page_size", "20").get("feed_list")).get(0);
        assertEquals("Open house on Sunday", feed.get("title"));
        assertEquals(statusId, feed.get("source_id"));
        assertEquals(1L, feed.get("comment_count"));
        assertEquals("See you there", ((Map<?, ?>) ((List<?>) feed.get("comment_list")).get(0)).get("content"));
        assertEquals(bob, ((Map<?, ?>) ((List<?>) call("comment.getCommentList", "owner_id", String.valueOf(ann),
                "entry_id", String.valueOf(statusId), "page", "1", "offset", "20").get("comment_list")).get(0)).get("user_id"));

        sessionKey = annSession;
        secret = annSecret;
        assertEquals(1L, call("profile.getInfo", "uid", String.valueOf(ann)).get("sub_count"));
    }

    @Test
    public void callsMustBeSignedAndSessionsLive() throws Exception {
        signUpAndLogIn("5550004", "Cy");
        secret = "not-the-secret";
        assertEquals(100L, call("feed.get", "type", "502").get("error_code"));
        secret = APP_SECRET;
        sessionKey = "no-such-session";
        assertEquals(102L, call("feed.get", "type", "502").get("error_code"));
    }

    @Test
    public void batchAnswersEachSubCallUnderItsMethod() throws Exception {
        long uid = signUpAndLogIn("5550005", "Di");
        String saved = sessionKey;
        sessionKey = null;
        String feedItem = form(params("method", "feed.get", "type", "502", "uid", String.valueOf(uid)), secret);
        String friendsItem = form(params("method", "friends.getFriends"), secret);
        sessionKey = saved;
        String methodFeed = Json.write(List.of(feedItem, friendsItem));
        List<?> answer = (List<?>) Json.parse(post(server.apiBaseUrl() + "/batch/run", form(params("method_feed", methodFeed), secret)));
        assertTrue(((Map<?, ?>) answer.get(0)).get("feed.get") instanceof Map);
        assertEquals(0L, ((Map<?, ?>) ((Map<?, ?>) answer.get(1)).get("friends.getFriends")).get("count"));
    }
}
