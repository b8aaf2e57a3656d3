// Stand-in for the app's backend API server (the API at HttpServiceConfig.apiBaseUrl /
// ServiceProvider.apiUrl, and the RSA key of framework/utils/RSA), which can't be had. Plain Java on
// the JDK's com.sun.net.httpserver, listening on 127.0.0.1 only:
//   java -cp <classes> server.ApiServer PORT APP_SECRET [DATA_FILE]
// then point the app at http://127.0.0.1:PORT/api (apiBaseUrl, ServiceProvider.apiUrl and baseUrl)
// and its RSA key URL at http://127.0.0.1:PORT/ajax/getEncryptKey. It takes the app's signed form
// POSTs to /api/{act}/{op} (or /api with method=act.op), batch.run and multipart uploads, keeps what
// they send in memory (Store) and answers from it; data only the server has comes from the data
// file (default stubs/server/server-data.json). No SMS goes out: a verification code is printed
// and kept for verifyCodeSentTo. /capture/{uid}/{articleId} is the lead-capture page that
// leadcapture.getLeadCaptureUrl hands out.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the data file into a Store, makes a fresh 1024-bit RSA pair and key id on every start, has
 * each *Api class register its handlers through on(), and then serves HTTP on loopback only.
 * exchange routes each request by path: the key page, the capture page, stored uploads, and API
 * calls. For an API call, readBody merges the query and form or multipart fields, and the session
 * and sig are checked before the handler runs. An ApiError becomes an {error_code, error_msg}
 * answer with status 200, while any other RuntimeException gives a 500. The public accessors let
 * tests read what the app sent, and because the key changes each run, decryptPassword returns null
 * for an rkey from an earlier run.
 */
public final class ApiServer {
    /** An API method: reads the call, changes the store, returns the JSON answer. */
    interface Handler {
        Object handle(Call call);
    }

    /** An answer {error_code, error_msg}, as the app handles it. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int ERR_UNKNOWN_METHOD = 3;
    static final int ERR_BAD_SIG = 100;
    static final int ERR_SESSION_EXPIRED = 102;

    /** Told each new session's secret_key (the talk server stand-in accepts the app's talk login with it). */
    public java.util.function.Consumer<String> onNewSecret = secret -> { };
    final SecureRandom random = new SecureRandom();
    final Store store;
    private final HttpServer http;
    private final String appSecret;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final RSAPublicKey publicKey;
    private final RSAPrivateKey privateKey;
    private final String keyId;

    public ApiServer(int port, String appSecret, String dataFile) throws IOException {
        this.appSecret = appSecret;
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        store = new Store(data);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            KeyPair pair = generator.generateKeyPair();
            publicKey = (RSAPublicKey) pair.getPublic();
            privateKey = (RSAPrivateKey) pair.getPrivate();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        keyId = randomHex(8);
        AccountApi.register(this);
        FeedApi.register(this);
        RelationApi.register(this);
        NetworkApi.register(this);
        LeadApi.register(this);
        LearnApi.register(this);
        PublishApi.register(this);
        SocialApi.register(this);
        NewsApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The default executor runs one exchange at a time, so the store needs no locks.
        http.createContext("/", this::exchange);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: server.ApiServer PORT APP_SECRET [DATA_FILE]");
            System.exit(2);
        }
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), args[1],
                args.length > 2 ? args[2] : "stubs/server/server-data.json");
        System.out.println("API server: " + server.apiBaseUrl() + "  RSA key: " + server.keyUrl());
    }

    /** The URL the app's apiBaseUrl, ServiceProvider.apiUrl and baseUrl take. */
    public String apiBaseUrl() {
        return baseUrl() + "/api";
    }

    String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The URL framework/utils/RSA reads the password key from. */
    public String keyUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/ajax/getEncryptKey";
    }

    /** The SMS stand-in: the last verification code sent to this mobile, or null. */
    public String verifyCodeSentTo(String mobile) {
        return store.verifyCodes.get(mobile);
    }

    /** The push token the app last uploaded for this user (push.addToken), or null. */
    public String pushTokenOf(long uid) {
        return store.pushTokens.get(String.valueOf(uid));
    }

    /**
     * The app's reports by this method (phoneclient.eventLog, phoneclient.activeClient, rss.commonHidePoint,
     * rss.batchCommonHidePoint, feed.feedBackStation, client.getStartTimes), oldest first: each call's
     * parameters, and "uid" (0 before login).
     */
    public List<Map<String, String>> reports(String method) {
        return new ArrayList<>(store.reports.getOrDefault(method, Collections.emptyList()));
    }

    /** Whether this user declined messages from this app (game.setMessageState). */
    public boolean mutes(long uid, long appId) {
        return store.mutedApps.getOrDefault(uid, Collections.emptySet()).contains(appId);
    }

    void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    String fileUrl(long uploadId) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + uploadId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/ajax/getEncryptKey")) {
                // framework/utils/RSA splits the first line on ':' and reads e, n and rkey by place.
                String hex = publicKey.getModulus().toString(16);
                reply(ex, 200, "text/plain", ("{\"isEncrypt\":true,\"e\":\"" + publicKey.getPublicExponent().toString(16)
                        + "\",\"n\":\"" + hex + "\",\"maxdigits\":\"" + (hex.length() / 4 + 1) + "\",\"rkey\":\"" + keyId + "\"}\n")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/capture/")) {
                Map<String, String> form = new LinkedHashMap<>();
                readBody(ex, form);
                String page = LeadApi.capture(this, path, form, "POST".equals(ex.getRequestMethod()));
                reply(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                Store.Upload upload = store.uploads.get(Long.parseLong(path.substring(7)));
                if (upload == null) {
                    reply(ex, 404, "text/plain", new byte[0]);
                } else {
                    reply(ex, 200, upload.contentType, upload.bytes);
                }
            } else if (path.equals("/api") || path.startsWith("/api/")) {
                Map<String, String> params = new LinkedHashMap<>();
                Store.Upload upload = readBody(ex, params);
                String method = path.length() <= 5 ? params.get("method") : path.substring(5).replace('/', '.');
                String cookieSession = cookie(ex, "session_key");
                Object answer;
                if ("batch.run".equals(method)) {
                    answer = batch(params, cookieSession);
                } else {
                    answer = call(method, params, upload, cookieSession, null);
                    if (answer instanceof Map && ((Map<?, ?>) answer).containsKey("session_key")) {
                        ex.getResponseHeaders().add("Set-Cookie", "session_key=" + ((Map<?, ?>) answer).get("session_key") + "; Path=/");
                    }
                }
                reply(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** Reads a form or multipart body into params; returns the multipart "data" file, if any. */
    private static Store.Upload readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            return parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        }
        parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Store.Upload parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Store.Upload upload = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                upload = new Store.Upload();
                upload.fileName = fileName;
                upload.bytes = content;
                int ct = headers.toLowerCase().indexOf("content-type:");
                upload.contentType = ct < 0 ? "application/octet-stream" : headers.substring(ct + 13).split("\r\n")[0].trim();
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return upload;
    }

    private static String headerParam(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- calls ----

    /** batch.run: each method_feed string is a whole signed sub-call; the answer lists each under its method. */
    private Object batch(Map<String, String> params, String cookieSession) {
        Store.Session session = sessionOf(params, cookieSession);
        if (params.containsKey("session_key") && session == null) {
            return error(new ApiError(ERR_SESSION_EXPIRED, "Your session has expired, please log in again."));
        }
        Object sig = checkSig(params, session);
        if (sig instanceof ApiError) {
            return error((ApiError) sig);
        }
        Object feed;
        try {
            feed = Json.parse(params.get("method_feed"));
        } catch (RuntimeException e) {
            feed = null;
        }
        if (!(feed instanceof List)) {
            return error(new ApiError(ERR_UNKNOWN_METHOD, "method_feed is not a JSON list"));
        }
        List<Object> answers = new ArrayList<>();
        for (Object item : (List<?>) feed) {
            Map<String, String> sub = new LinkedHashMap<>();
            parseForm(String.valueOf(item), sub);
            String method = sub.get("method");
            answers.add(Json.obj(String.valueOf(method), call(method, sub, null, cookieSession, session)));
        }
        return answers;
    }

    private Store.Session sessionOf(Map<String, String> params, String cookieSession) {
        String key = params.get("session_key");
        return store.sessions.get(key != null ? key : String.valueOf(cookieSession));
    }

    /** One API call; batchSession is the session of the batch it came in, if any. */
    private Object call(String method, Map<String, String> params, Store.Upload upload, String cookieSession,
                        Store.Session batchSession) {
        try {
            Store.Session session = batchSession != null ? batchSession : sessionOf(params, cookieSession);
            if (params.containsKey("session_key") && store.sessions.get(params.get("session_key")) == null) {
                throw new ApiError(ERR_SESSION_EXPIRED, "Your session has expired, please log in again.");
            }
            Object sig = checkSig(params, session);
            if (sig instanceof ApiError) {
                throw (ApiError) sig;
            }
            Handler handler = method == null ? null : handlers.get(method);
            if (handler == null) {
                throw new ApiError(ERR_UNKNOWN_METHOD, "This server does not offer " + method);
            }
            return handler.handle(new Call(this, params, upload, session));
        } catch (ApiError e) {
            return error(e);
        }
    }

    static Map<String, Object> error(ApiError e) {
        return Json.obj("error_code", e.code, "error_msg", e.getMessage());
    }

    /**
     * The sig HttpRequest computes: md5 of the sorted "k=v" strings (v cut to 50 chars), joined,
     * then the secret - the app secret, or the session's secret_key once logged in. Byte uploads
     * send URL-encoded values, so those are decoded when the raw ones don't match. Returns null or
     * an ApiError.
     */
    private Object checkSig(Map<String, String> params, Store.Session session) {
        String sig = params.get("sig");
        if (sig == null) {
            return new ApiError(ERR_BAD_SIG, "Missing sig");
        }
        for (int pass = 0; pass < 2; pass++) {
            List<String> parts = new ArrayList<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!e.getKey().equals("sig")) {
                    String v = pass == 0 ? e.getValue() : decode(e.getValue());
                    parts.add(e.getKey() + "=" + (v.length() > 50 ? v.substring(0, 50) : v));
                }
            }
            Collections.sort(parts);
            String joined = String.join("", parts);
            if (sig.equalsIgnoreCase(md5(joined + appSecret))
                    || (session != null && sig.equalsIgnoreCase(md5(joined + session.secret)))) {
                if (pass == 1) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        e.setValue(decode(e.getValue()));
                    }
                }
                return null;
            }
        }
        return new ApiError(ERR_BAD_SIG, "Invalid sig");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password as the app sent it, in plain text: the hex RSA of it under this server's key
     * (PKCS#1 from a JVM, no padding from Android), or null when it is not that.
     */
    String decryptPassword(String hex, String rkey) {
        if (hex == null || !keyId.equals(rkey) || !hex.matches("[0-9a-fA-F]+")) {
            return null;
        }
        BigInteger c = new BigInteger(hex, 16);
        if (c.compareTo(publicKey.getModulus()) >= 0) {
            return null;
        }
        byte[] raw = c.modPow(privateKey.getPrivateExponent(), publicKey.getModulus()).toByteArray();
        int k = (publicKey.getModulus().bitLength() + 7) / 8;
        byte[] m = new byte[k];
        System.arraycopy(raw, Math.max(0, raw.length - k), m, Math.max(0, k - raw.length), Math.min(k, raw.length));
        int start = 0;
        if (m[0] == 0 && m[1] == 2) {
            start = 2;
            while (start < k && m[start] != 0) {
                start++;
            }
            start++;
        } else {
            while (start < k && m[start] == 0) {
                start++;
            }
        }
        return start >= k ? null : new String(m, start, k - start, StandardCharsets.UTF_8);
    }
}
