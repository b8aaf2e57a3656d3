/*
 * Drives the publish composer end to end under Robolectric and checks the outcome on the server's
 * feed rather than on screen. Each test signs up a fresh account, opens the composer, fills it,
 * taps Post, and then polls the feed listing until the new post shows up. The helpers share state:
 * the logged-in account in AccountManager.INSTANCE decides whose feed myFeed reads, the static
 * Methods.lastClickTime gates taps, and the default EventBus carries network results. Logging in
 * must come before opening the composer, and a reshare needs the origin user to post before the
 * resharer logs in.
 */
package com.meltavex.chimesns.android.publish;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.share.external.ThirdShareResultEvent;
import com.meltavex.chimesns.android.feed.entity.FeedParser;
import com.meltavex.chimesns.android.feed.model.item.FeedItem;
import com.meltavex.chimesns.android.feed.model.item.FeedItemFactory;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonParser;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.lead.LeadHttpService;
import com.meltavex.chimesns.android.publish.model.DiscoveryShareBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.utils.Methods;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Publish's jobs through the composer and the app's task queue, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * Narrows AppTests.open's activity to TerminalIAcitvity, since every publish screen here is
     * hosted in one and the helpers need its fragment manager.
     */
    static TerminalIAcitvity open(Runnable show) {
        return (TerminalIAcitvity) AppTests.open(show);
    }

    /**
     * Returns whatever fragment fills the host's container, so tests can feed results straight to
     * the composer fragment.
     */
    static Fragment fragment(TerminalIAcitvity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the composer as Home's "+" does and closes its first-visit guide if it shows. */
    public static TerminalIAcitvity composer() {
        // The true argument is passed as Home's "+" passes it.
        TerminalIAcitvity host = open(() -> PublishTabFragment.show(RuntimeEnvironment.getApplication(), true));
        // Runs pending main-thread work so the first-visit guide is laid out before it is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        // Absent on later visits, so the click only happens when the guide actually appeared.
        if (host.findViewById(R.id.close_btn) != null) {
            host.findViewById(R.id.close_btn).performClick();
        }
        return host;
    }

    /** Taps Post, then closes the first-post guide that the publish waits on. */
    static void post(TerminalIAcitvity host) {
        // Delegates to tap with the composer's own Post button id, which keeps the guard and guide
        // handling in one place.
        tap(host, R.id.layout_post);
    }

    /** Taps a post button, then closes the first-post guide that the publish waits on. */
    static void tap(Activity host, int postButton) {
        // Past the app's one-second double-tap guard (its last tap time is static, the test clock starts anew).
        Methods.lastClickTime = 0;
        // Moves the main looper clock two seconds ahead so the new tap falls outside the
        // one-second window measured from the reset time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.findViewById(postButton).performClick();
        // Searched through the whole window because the guide may be attached to the decor view
        // rather than to the composer's layout.
        View guideClose = host.getWindow().getDecorView().findViewById(R.id.publish_guide_close);
        if (guideClose != null) {
            guideClose.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes taps again (its guard is static)
    }

    /** The user's own posts of the given types ("" for all) as feed.get lists them (the raw answer). */
    static String myFeed(String types) {
        // Lists page 1 with 20 items for the logged-in user, so a test's new post must be among
        // that user's 20 newest to be found.
        return body(cb -> FeedHttpService.getFeedList(types, 1, 20, AccountManager.INSTANCE.getAccount().userId, cb, false));
    }

    /** The raw answer of a request made through the app's request code with a NetCallback. */
    static String body(Consumer<NetCallback> request) {
        // Holds the answer across threads; null means no answer yet, which is what the await below
        // polls on.
        AtomicReference<String> body = new AtomicReference<>();
        request.accept(new NetCallback() {
            // An error answer also ends the wait, and its "error" text makes the callers' contains
            // checks fail instead of hanging.
            @Override protected void onError(INetRequest r) { body.set("error"); }
            @Override protected void onResponseBody(String s, INetRequest r) { body.set(s); }
        });
        await(() -> body.get() != null);
        return body.get();
    }

    @Test
    public void composerPostsATextStatusNow() {
        signUpAndLogIn("5127000001", "Pat", "Poster");
        TerminalIAcitvity host = composer();
        ((EditText) host.findViewById(R.id.edit_text)).setText("Sunny open house today");
        post(host);
        // Polls instead of asserting once because the publish runs as a queued job and reaches the
        // server later.
        await(() -> myFeed("502").contains("Sunny open house today"));
    }

    /** Two photos from the picker: each uploaded (photos.uploadbin), then sent as one post (photos.sendFeed). */
    @Test
    public void composerPostsPickedPhotosAsOnePost() throws Exception {
        signUpAndLogIn("5127000002", "Pia", "Photos");
        TerminalIAcitvity host = composer();
        // Opens the photo picker, whose start intent is then taken from the activity so the result
        // can be delivered against it.
        host.findViewById(R.id.iv_post).performClick();
        Intent picker = nextStarted(host);
        // Passes two cached JPEG paths under the "data" extra, in the form the composer reads
        // picker results.
        Intent picked = new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(photo("a"), photo("b"))));
        // Hands the picked paths back as if the user confirmed them, so the post contains two
        // photos without any real gallery.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, picked);
        ((EditText) host.findViewById(R.id.edit_text)).setText("Kitchen and garden");
        post(host);
        await(() -> myFeed("709").contains("Kitchen and garden"));
    }

    /** A URL in the text makes a link post (share.publishLink). */
    @Test
    public void composerPostsALinkFoundInTheText() {
        signUpAndLogIn("5127000003", "Lin", "Links");
        TerminalIAcitvity host = composer();
        ((EditText) host.findViewById(R.id.edit_text)).setText("Market report http://example.com/report");
        post(host);
        await(() -> myFeed("107").contains("Market report"));
    }

    /** A small picture file in the app's cache, as a gallery would hand it over. */
    public static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // A 64x48 bitmap filled with one colour is enough to give a valid, small JPEG for upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        // Try-with-resources closes the stream so the file is fully written before its path is
        // handed to the composer.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Back with unsent text offers to keep it; the kept draft fills the composer next time (DraftUtil). */
    @Test
    public void composerKeepsADraftOnBackAndRestoresIt() {
        signUpAndLogIn("5127000004", "Dee", "Drafter");
        TerminalIAcitvity host = composer();
        ((EditText) host.findViewById(R.id.edit_text)).setText("Half-written listing teaser");
        host.findViewById(R.id.layout_back).performClick();
        // Picks the "Save draft" choice in the dialog that Back raised, which keeps the text and
        // finishes the composer.
        AppTests.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save draft").performClick();
        await(host::isFinishing);
        // A second composer opened for the same account must show the saved text, which proves the
        // draft outlived the first activity.
        TerminalIAcitvity again = composer();
        assertEquals("Half-written listing teaser", ((EditText) again.findViewById(R.id.edit_text)).getText().toString());
    }

    /** Sharing an article posts the user's own lead-capture link for it (leadcapture.*, share.publishLink). */
    @Test
    public void articleShareCarriesTheLeadCaptureLink() {
        signUpAndLogIn("5127000007", "Art", "Sharer");
        PublishParamsBundle bundle = new PublishParamsBundle();
        // The empty third argument and the id 77 are what the article share carries; 77 must match
        // the id asked for below.
        bundle.mDiscoveryShareBundle = new DiscoveryShareBundle("Spring market outlook", "http://articles.example/77", "", 77, "discover");
        bundle.mPublishFrom = 1;
        TerminalIAcitvity host = open(() -> PublishTabFragment.show(RuntimeEnvironment.getApplication(), bundle));
        // Fetches the same capture URL the composer gets, so the counter and feed checks compare
        // against the exact string.
        String capture = AppTests.call(cb -> LeadHttpService.getLeadCaptureUrl(77, cb)).getString("url");
        TextView left = host.findViewById(R.id.text_length);
        // For example, a 40-character capture link leaves 240 - 40 = 200, so the counter reads
        // "200" once the link is in.
        await(() -> left.getText().toString().equals(String.valueOf(240 - capture.length()))); // the capture link took the article's place
        ((EditText) host.findViewById(R.id.edit_text)).setText("Worth a read");
        post(host);
        // Success is the capture link, not the article URL, appearing in the new link post.
        await(() -> myFeed("107").contains(capture));
    }

    /** Feed share -> reshare opens the composer on the other user's status; Post forwards it (status.forward). */
    @Test
    public void reshareForwardsAnotherUsersStatus() {
        signUpAndLogIn("5127000005", "Ola", "Origin");
        // Kept before the second sign-up replaces the logged-in account, since the resharer later
        // reads this user's feed.
        long origin = AccountManager.INSTANCE.getAccount().userId;
        AppTests.call(cb -> FeedHttpService.setStatus("Two open houses this weekend", 99, cb));
        signUpAndLogIn("5127000006", "Res", "Harer");
        String theirs = body(cb -> FeedHttpService.getFeedList("502", 1, 20, origin, cb, false));
        // Parses the origin user's raw feed answer into items and takes the newest, which is the
        // status just posted.
        FeedItem item = FeedItemFactory.createFeedItems(FeedParser.parse((JsonObject) JsonParser.parse(theirs))).get(0);
        PublishParamsBundle bundle = new PublishParamsBundle();
        // Only the shareable is set, so the composer opens as a forward of that item with empty
        // text.
        bundle.mShareable = item.getInternalShareable();
        TerminalIAcitvity host = open(() -> PublishTabFragment.show(RuntimeEnvironment.getApplication(), bundle));
        // No text is entered; the forward carries the original status text, which then appears in
        // the resharer's own feed.
        post(host);
        await(() -> myFeed("502").contains("Two open houses this weekend"));
    }

    static long me() {
        return AccountManager.INSTANCE.getAccount().userId;
    }

    /** Builds the screen that the activity started for a result, lets the user act on it, and hands its result back. */
    static void answer(Activity from, Consumer<Activity> act) {
        // Takes the intent the activity started for a result and builds that screen from it,
        // visible so clicks reach its views.
        Intent started = nextStarted(from);
        Activity screen = Robolectric.buildActivity(TerminalIAcitvity.class, started).setup().visible().get();
        act.accept(screen);
        // The screen must finish itself once the user is done, or the result below would not be
        // the one it set.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to the original activity as the system would
        // on return.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the row (the nearest clickable parent) that shows this text. */
    static void tapRow(Activity screen, String text) {
        View row = AppTests.findText(screen.getWindow().getDecorView(), text);
        // Climbs from the text view to the first ancestor with a click listener; the text must sit
        // inside some clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** @ picks a connection into the text; "Only me" keeps the post from everyone else, the connection too. */
    @Test
    public void composerMentionsAConnectionInAPostOnlyTheAuthorSees() {
        signUpAndLogIn("5127000008", "Ema", "Mentioned");
        long ema = me();
        signUpAndLogIn("5127000009", "Max", "Mentioner");
        long max = me();
        // Friendship is needed for Ema to be offered by the @ picker: Max asks, Ema logs in and
        // accepts, then Max logs back in.
        AppTests.call(cb -> RelationHttpService.requestFriend(ema, "", cb));
        AppTests.logIn("5127000008", "secret99");
        AppTests.call(cb -> RelationHttpService.acceptFriend(max, cb));
        AppTests.logIn("5127000009", "secret99");
        TerminalIAcitvity host = composer();
        EditText text = host.findViewById(R.id.edit_text);
        text.setText("Coffee with ");
        // Puts the cursor at the end so the picked mention is inserted after "Coffee with ".
        text.setSelection(text.length()); // where typing leaves the cursor
        host.findViewById(R.id.at_btn).performClick();
        answer(host, picker -> {
            // The connection list loads from the server, so the row is awaited before it is
            // tapped.
            await(() -> AppTests.findText(picker.getWindow().getDecorView(), "Ema Mentioned") != null);
            tapRow(picker, "Ema Mentioned");
            AppTests.findText(picker.getWindow().getDecorView(), "Done (1)").performClick();
        });
        // Lets the composer handle the picker's result and insert the mention before the privacy
        // screen is opened.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.publish_privacy).performClick();
        answer(host, privacy -> {
            privacy.findViewById(R.id.private_view).performClick();
            AppTests.findText(privacy.getWindow().getDecorView(), "Done").performClick();
        });
        assertEquals("Only me", ((TextView) host.findViewById(R.id.publish_privacy)).getText().toString());
        post(host);
        // Mentions reach the server as @name(userId); this exact form must appear in Max's own
        // feed.
        String mention = "Coffee with @Ema Mentioned(" + ema + ")";
        await(() -> myFeed("502").contains(mention));
        AppTests.logIn("5127000008", "secret99");
        // Read as Ema: Max's feed must not show the post to her, even though she is mentioned in
        // it.
        assertFalse(body(cb -> FeedHttpService.getFeedList("502", 1, 20, max, cb, false)).contains("Coffee with"));
    }

    /** What the linked networks answered (ThirdShareResultEvent): 2 and the account id for each refusal. */
    public static class Refusals {
        /**
         * Copy-on-write because events may arrive on another thread while the test thread polls
         * contains.
         */
        final List<String> accounts = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ThirdShareResultEvent e) {
            // Other result codes are ignored, so accounts holds only the ids the networks refused.
            if (e.resultCode == 2) {
                accounts.add(e.message);
            }
        }
    }

    /**
     * Reshare of another user's link with a comment (share.publish); the share link then goes to the
     * chosen LinkedIn account, which can't be reached here and refuses it, so nothing is recorded as
     * posted there (third.addPosted follows only a network's success).
     */
    @Test
    public void reshareOfALinkIsPublishedWithItsCommentAndOfferedToTheLinkedAccount() {
        signUpAndLogIn("5127000010", "Lia", "Origin");
        long origin = me();
        AppTests.call(cb -> FeedHttpService.publishShareLink("http://tours.example/9", "Loft tour", "Loft", "", 99, 0, cb));
        signUpAndLogIn("5127000011", "Ray", "Resharer");
        // Prepares a linked account through the schedule tests' helper; the 3 is passed as that
        // helper takes it.
        ArrayList<SocialAccount> linkedin = PublishScheduleJobsTest.linkedAccount(3);
        String theirs = body(cb -> FeedHttpService.getFeedList("107", 1, 20, origin, cb, false));
        PublishParamsBundle bundle = new PublishParamsBundle();
        bundle.mShareable = FeedItemFactory.createFeedItems(FeedParser.parse((JsonObject) JsonParser.parse(theirs))).get(0).getInternalShareable();
        TerminalIAcitvity host = open(() -> PublishTabFragment.show(RuntimeEnvironment.getApplication(), bundle));
        // Feeds the account chooser's result straight to the composer fragment, skipping the
        // chooser screen; 10010 is the request code the fragment handles.
        fragment(host).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", linkedin));
        ((EditText) host.findViewById(R.id.edit_text)).setText("Worth a look");
        Refusals refusals = new Refusals();
        // Registered before Post so no result event sent during the publish is missed.
        EventBus.getDefault().register(refusals);
        try {
            post(host);
            await(() -> myFeed("107").contains("Worth a look") && myFeed("107").contains("http://tours.example/9"));
            // The refusal from the unreachable network arrives after the post itself, so it is
            // awaited separately.
            await(() -> refusals.accounts.contains(linkedin.get(0).accountId));
        } finally {
            // Unregistered in finally so a failed await doesn't leave this subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(refusals);
        }
    }
}
