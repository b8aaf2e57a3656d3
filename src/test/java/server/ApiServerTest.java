package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;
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

    private void as(String[] who) {
        sessionKey = who[0];
        secret = who[1];
    }

    private String[] me() {
        return new String[]{sessionKey, secret};
    }

    private List<?> list(Map<String, Object> answer, String key) {
        return (List<?>) answer.get(key);
    }

    /** The address book as ContactHttpService sends it (CryptUtil: gzip, XOR with md5(session key), base64, md5 first). */
    private String contacts(String json) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        byte[] z = zipped.toByteArray();
        byte[] k = ApiServer.md5(sessionKey).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[z.length + 1];
        out[0] = 3;
        for (int i = 0, m = 3; i < z.length; i++, m = (m + 1) % k.length) {
            out[i + 1] = (byte) (z[i] ^ k[m]);
        }
        String b64 = Base64.getEncoder().encodeToString(out);
        return ApiServer.md5(b64 + sessionKey) + b64;
    }

    @Test
    public void contactsReferralsAndInvites() throws Exception {
        long bob = signUpAndLogIn("5550011", "Bob");
        String[] bobSession = me();
        long referral = (Long) call("status.postReferral", "description", "Buyer moving to Oakland", "lead_type", "2",
                "location", "Oakland, CA", "price", "500000", "price_max", "700000", "source_control", "0").get("id");
        signUpAndLogIn("5550012", "Ann");
        String[] ann = me();
        call("contact.synchronize", "data", contacts("{\"contacts\":[{\"serial_number\":\"1\",\"full_name\":\"Bob\","
                + "\"phones\":[{\"phone_number\":\"555-0011\"}]},{\"serial_number\":\"2\",\"full_name\":\"Cat\","
                + "\"phones\":[{\"phone_number\":\"5550099\"}]}]}"), "need_result", "1");
        List<?> people = list(call("friends.recommendAndInvite", "page", "1", "page_size", "20"), "friends");
        Map<?, ?> bobCard = (Map<?, ?>) people.get(0);
        assertEquals(bob, bobCard.get("user_id"));
        assertEquals(1L, bobCard.get("dimension"));
        Map<?, ?> cat = (Map<?, ?>) people.get(1);
        assertEquals(1L, cat.get("isInvite"));
        assertEquals(10L, call("upgradeuser.set").get("error_code"));
        call("friends.postInvites", "inviteIds", String.valueOf(cat.get("inviteId")), "from_type", "x", "ugc_id", "0");
        assertEquals(0L, call("friends.getInvites", "page", "1", "page_size", "20").get("total"));
        assertEquals(1L, call("upgradeuser.set").get("result"));

        assertEquals(referral, ((Map<?, ?>) list(call("status.recommendReferrals", "from_id", "0", "size", "3"), "referrals").get(0)).get("id"));
        call("status.favoriteReferral", "referral_id", String.valueOf(referral));
        assertEquals(1, list(call("status.myFavoriteReferrals", "page", "1", "size", "10"), "referrals").size());
        call("status.hideReferral", "referral_id", String.valueOf(referral));
        assertEquals(0, list(call("status.recommendReferrals", "from_id", "0", "size", "3"), "referrals").size());
        assertEquals(1, list(call("status.myFavoriteReferrals", "page", "1", "size", "10"), "referrals").size());
        assertEquals(200L, call("status.deleteReferral", "referral_id", String.valueOf(referral)).get("error_code"));
        as(bobSession);
        assertEquals(1, list(call("status.referralFavorites", "referral_id", String.valueOf(referral), "page", "1"), "interested").size());
        call("status.deleteReferral", "referral_id", String.valueOf(referral));
        assertEquals(0, list(call("status.getMyReferrals", "referral_type", "1", "from_id", "0", "size", "10"), "referrals").size());
        as(ann);
        assertEquals(0, list(call("status.myFavoriteReferrals", "page", "1", "size", "10"), "referrals").size());
    }

    @Test
    public void friendRequestAcceptedMakesFriendsAndBlockHidesPosts() throws Exception {
        long ann = signUpAndLogIn("5550021", "Ann");
        String[] annSession = me();
        long bob = signUpAndLogIn("5550022", "Bob");
        call("status.set", "status", "Hello from Bob");
        call("friends.request", "uid", String.valueOf(ann), "content", "Let's connect");
        as(annSession);
        Map<?, ?> news = (Map<?, ?>) list(call("news.newsList2", "types", "256,541"), "news_list").get(0);
        assertEquals(List.of(bob), news.get("user_id"));
        call("friends.accept", "user_id", String.valueOf(bob));
        assertEquals(bob, ((Map<?, ?>) list(call("friends.getFriends"), "friend_list").get(0)).get("user_id"));
        assertEquals(1L, ((Map<?, ?>) list(call("friends.areFriends", "user_id_list_1", String.valueOf(ann),
                "user_id_list_2", String.valueOf(bob)), "friend_info_list").get(0)).get("are_friends"));
        assertEquals(0, list(call("news.newsList2", "types", "256"), "news_list").size());
        assertEquals(1, list(call("feed.get", "type", "502"), "feed_list").size());
        call("friends.addToBlocklist", "uids", String.valueOf(bob));
        assertEquals(1L, call("friends.getIsInBlockList", "target_id", String.valueOf(bob)).get("result"));
        assertEquals(0, list(call("feed.get", "type", "502"), "feed_list").size());
    }

    @Test
    public void leadFromCapturePageWithNotes() throws Exception {
        signUpAndLogIn("5550031", "Ann");
        String url = (String) call("leadcapture.getLeadCaptureUrl", "articleId", "503").get("url");
        assertTrue(post(url, "first_name=Dana&last_name=Ray&phone=5551234&message=Call+me").contains("Thank you"));
        Map<?, ?> lead = (Map<?, ?>) list(call("lead.listLead", "offset", "0", "size", "50"), "leadInfoList").get(0);
        assertEquals("Dana Ray", lead.get("full_name"));
        assertEquals(1L, lead.get("unread_count"));
        String id = String.valueOf(lead.get("lead_id"));
        assertEquals(List.of("5551234"), call("lead.behaviorForOne", "lead_id", id).get("phone_list"));
        long note = (Long) call("lead.addNote", "lead_id", id, "lead_note", "Wants a condo").get("note_id");
        call("lead.updateNote", "note_id", String.valueOf(note), "lead_id", id, "lead_note", "Wants a two-bed condo");
        assertEquals("Wants a two-bed condo", ((Map<?, ?>) list(call("lead.listNote", "lead_id", id), "note_list").get(0)).get("content"));
        call("lead.deleteNote", "lead_id", id, "note_id", String.valueOf(note));
        assertEquals(0, list(call("lead.listNote", "lead_id", id), "note_list").size());
        call("lead.deleted", "lead_id", id);
        assertEquals(210005L, call("lead.addNote", "lead_id", id, "lead_note", "x").get("error_code"));
        call("leadcapture.updateLeadCaptureAuth", "auth", "1");
        assertEquals(10L, call("leadcapture.getLeadCaptureUrl", "articleId", "503").get("error_code"));
    }

    @Test
    public void coursesAreNeverGrantedWithoutPayment() throws Exception {
        signUpAndLogIn("5550041", "Ann");
        assertEquals(10L, call("academy.getSectionInfo", "course_id", "802", "section_id", "8022").get("error_code"));
        Map<String, Object> order = call("order.createOrder", "courseId", "802", "coursePrice", "19.99", "platform", "1");
        assertEquals(1L, order.get("status"));
        assertEquals(50001L, call("order.checkOrder", "ticket", (String) order.get("ticket"), "courseId", "802",
                "purchaseInfo", "{}", "signature", "x", "platform", "1").get("error_code"));
        assertEquals(0L, ((Map<?, ?>) call("academy.getCourse", "courseId", "802").get("course")).get("status"));
        assertEquals(50001L, call("payment.validate", "orderId", String.valueOf(call("order.createOrder2", "userId", "1",
                "price", "19900", "productId", "2001", "priceOff", "100", "extraInfo", "{}").get("orderId")),
                "paymentMethod", "2", "receipt", "{}").get("error_code"));
        assertEquals(10L, call("academy.saveGiveAwayCourses", "type", "2").get("error_code"));
        assertEquals(2L, call("order.createOrder", "courseId", "801", "coursePrice", "0", "platform", "1").get("status"));
        call("academy.savePlayRecord", "play_records", "[{\"course_id\":801,\"section_id\":8012,\"play_time\":60,\"last_section\":1}]");
        Map<?, ?> learning = (Map<?, ?>) list(call("academy.listLearningCourses"), "courses").get(0);
        assertEquals(480L, learning.get("lastRemainDuration"));
    }

    @Test
    public void scheduledPostsAreLimitedUntilUpgraded() throws Exception {
        signUpAndLogIn("5550051", "Ann");
        call("third.bindAccount", "account_type", "1", "account_id", "fb-1", "account_name", "Ann", "account_url", "",
                "token", "tok", "token_secret", "", "expire_time", "0");
        String later = String.valueOf(System.currentTimeMillis() + 3600_000L);
        for (int i = 0; i < 3; i++) {
            assertEquals(1L, call("third.checkSchedule").get("result"));
            call("third.postStatus", "status", "Open house " + i, "schedule_time", later, "source_control", "0",
                    "privacy_flag", "1", "accounts", "[{\"id\":\"fb-1\",\"type\":1}]");
        }
        assertEquals(500013L, call("third.checkSchedule").get("error_code"));
        Map<?, ?> item = (Map<?, ?>) list(call("third.getUnpublishList", "page", "1", "page_size", "20", "sns_flag", "1"), "feed_list").get(0);
        assertEquals(0L, item.get("flag"));
        call("third.deletePost", "t_id", String.valueOf(item.get("id")), "t_status", "0");
        assertEquals(1L, call("third.checkSchedule").get("result"));
    }
}
