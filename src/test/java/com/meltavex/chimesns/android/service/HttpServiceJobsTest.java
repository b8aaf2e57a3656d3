/*
 * Exercises the HTTP layer against the test server. It covers a batch whose single reply is split
 * among its requests, multipart uploads checked by downloading the bytes back, a download that
 * fails, a friend acceptance through ServiceProvider with a request built by hand on
 * RequestBuilder, and a login that falls back to MD5 when RSA has no modulus. Answers arrive
 * asynchronously, so each test stores them in AtomicReferences or lists and polls with await
 * before asserting. Users are switched by logging out and in, so the order of these calls decides
 * whom each request acts for.
 */
package com.meltavex.chimesns.android.service;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.AppTests.signUpThenLogOut;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.FileDownloader;
import com.meltavex.chimesns.android.framework.utils.RSA;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.framework.net.INetUploadResponseAdapter;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed API calls, batch.run, multipart uploads, FileDownloader and the legacy ServiceProvider, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceJobsTest {

    /**
     * Stores the reply for a later assert; the cast expects an object answer, and a second answer
     * would overwrite the first.
     */
    private static INetResponse keep(AtomicReference<JsonObject> into) {
        return new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue value) {
                into.set((JsonObject) value);
            }
        };
    }

    @Test
    public void aBatchHandsEachRequestItsOwnAnswer() {
        signUpAndLogIn("5557003001", "Bea", "Batch");
        AtomicReference<JsonObject> linked = new AtomicReference<>();
        AtomicReference<JsonObject> invite = new AtomicReference<>();
        // The trailing null entry is part of the input, so the test passes only if runBatch skips
        // it and still answers both real requests.
        HttpService.runBatch(new INetRequest[]{
                SocialAccountHttpService.getThirdSwitch(keep(linked)),
                FeedHttpService.getInviteFriendsInfo(keep(invite)), null});
        await(() -> linked.get() != null && invite.get() != null);
        // Each answer holds only its own request's keys, so answers crossed between the two
        // requests fail these four asserts.
        assertEquals(0, linked.get().getNum("flag"));
        assertFalse(linked.get().containsKey("invite_content"));
        assertTrue(invite.get().getString("invite_content").contains("Bea"));
        assertFalse(invite.get().containsKey("flag"));
    }

    @Test
    public void aFileAndBytesUploadAsMultipartAndDownloadBack() throws Exception {
        signUpAndLogIn("5557003002", "Uma", "Upload");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        Files.write(photo.toPath(), "file bytes".getBytes(StandardCharsets.UTF_8));
        List<Integer> progress = new ArrayList<>();
        AtomicReference<JsonObject> uploaded = new AtomicReference<>();
        // Both success callbacks store the reply, so the test passes whichever one the uploader
        // calls.
        ChatHttpService.uploadPhoto(new INetUploadResponseAdapter() {
            @Override public void onUploadProgress(int total) { progress.add(total); }
            @Override public void onUploadComplete(int sent) { progress.add(sent); }
            @Override public void onSuccess(JsonObject json) { uploaded.set(json); }
            @Override public void onSuccessWithRequest(INetRequest r, JsonObject json) { uploaded.set(json); }
        }, photo.getPath(), "mark", false, null);
        await(() -> uploaded.get() != null);
        assertEquals(1, uploaded.get().getNum("result"));
        // "file bytes" is 10 bytes, so one progress report of 10 followed by completion with 10
        // gives [10, 10].
        assertEquals("[10, 10]", progress.toString());
        // Fetching the returned url and comparing bytes shows the server stored the file's body.
        assertArrayEquals("file bytes".getBytes(StandardCharsets.UTF_8), download(uploaded.get().getString("url")));

        // The byte-array upload uses a name containing a space and an ampersand, and must still
        // store the bytes.
        JsonObject fromBytes = call(cb -> ChatHttpService.uploadPhotoBytes(cb, "raw bytes".getBytes(StandardCharsets.UTF_8), "a b&c"));
        assertArrayEquals("raw bytes".getBytes(StandardCharsets.UTF_8), download(fromBytes.getString("url")));

        List<String> missing = new ArrayList<>();
        // Appending digits to a real url gives one with no file behind it; the temp file only
        // supplies a target path.
        FileDownloader.downloadAsync(fromBytes.getString("url") + "0000", File.createTempFile("none", ".bin").getPath(),
                new FileDownloader.ProgressListener() {
                    @Override public void onTotalLength(long total) { missing.add("total"); }
                    @Override public void onProgress(int percent) { missing.add("progress"); }
                    @Override public void onFailure() { missing.add("failed"); }
                    @Override public void onComplete(File file) { missing.add("complete"); }
                });
        await(() -> !missing.isEmpty());
        // Only onFailure may fire here: no total length, progress or completion for the missing
        // file.
        assertEquals("[failed]", missing.toString());
    }

    @Test
    public void theLegacyServiceProviderAcceptsAFriendRequest() {
        // The receiver is created and logged out first, so the requester can sign up and send the
        // request; logoutSync and logIn then put the receiver back.
        long ada = signUpThenLogOut("5557003003", "Ada", "Accept");
        signUpAndLogIn("5557003004", "Bo", "Asks");
        long bo = AccountManager.INSTANCE.getAccount().userId;
        call(cb -> RelationHttpService.requestFriend(ada, "Hi Ada", cb));
        AccountManager.INSTANCE.logoutSync();
        logIn("5557003003", "secret99");

        // The legacy ServiceProvider path must answer result 1 for accepting the pending request.
        assertEquals(1, call(cb -> ServiceProvider.acceptFriend(bo, cb)).getNum("result"));
        JsonObject friends = call(cb -> {
            // A bare RequestBuilder with only apiMethod and callback set, executed with false,
            // lists the current user's friends.
            HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
            builder.apiMethod = "friends.getFriends";
            builder.callback = cb;
            builder.build().execute(false);
        });
        // The first entry of friend_list must be the requester's id, showing the accept reached
        // the server.
        assertEquals(bo, ((JsonObject) friends.getJsonArray("friend_list").get(0)).getNum("user_id"));
    }

    @Test
    public void withoutAUsableRsaKeyThePasswordGoesAsMd5AndStillLogsIn() {
        signUpAndLogIn("5557003005", "Mo", "Md5");
        AccountManager.INSTANCE.logoutSync();
        // RSA.modulus is shared static state; nulling it removes the key for logIn, and the
        // finally block restores it for later tests.
        String modulus = RSA.modulus;
        RSA.modulus = null;
        try {
            // A wrong password must still fail, so the MD5 form is checked by the server rather
            // than just accepted.
            assertEquals("failed 10110", logIn("5557003005", "wrong99"));
            assertEquals("login", logIn("5557003005", "secret99"));
            // After the MD5 login RSA.keyFlag must read 2.
            assertEquals(2, RSA.keyFlag);
        } finally {
            RSA.modulus = modulus;
        }
    }

    /**
     * Downloads into a temp file and waits for onComplete; the first event must be the total
     * length and the last 100%, so a download with no progress reports fails.
     */
    private static byte[] download(String url) throws Exception {
        File to = File.createTempFile("download", ".bin");
        List<String> events = new ArrayList<>();
        AtomicReference<File> done = new AtomicReference<>();
        FileDownloader.downloadAsync(url, to.getPath(), new FileDownloader.ProgressListener() {
            @Override public void onTotalLength(long total) { events.add("total " + total); }
            @Override public void onProgress(int percent) { events.add(percent + "%"); }
            @Override public void onFailure() { events.add("failed"); }
            @Override public void onComplete(File file) { done.set(file); }
        });
        await(() -> done.get() != null);
        assertEquals(events.get(events.size() - 1), "100%");
        assertTrue(events.get(0).startsWith("total "));
        return Files.readAllBytes(done.get().toPath());
    }
}
