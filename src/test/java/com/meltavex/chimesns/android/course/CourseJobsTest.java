/*
 * Drives the course screens through their real fragments under Robolectric and checks the effects
 * on the server through the HTTP services. It covers course detail, free grants, rejected store
 * purchases, pending-order retries, trial playback, play records saved from video and audio
 * lessons, slides following audio, the my-courses and profile lists, gift courses earned by
 * inviting, and push taps. Each test signs up its own phone number, so courses owned by one
 * account do not carry into another test. A show method only queues an intent, and started() then
 * builds the TerminalIAcitvity from it. The course(id) and learning() helpers read server state
 * afterwards. For playback tests, media must be registered with ShadowMediaPlayer before the
 * player is built.
 */
package com.meltavex.chimesns.android.course;

import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.billing.CourseBillingManager;
import com.meltavex.chimesns.android.billing.OrderHttpService;
import com.meltavex.chimesns.android.billing.OrderStore;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Course detail, buying (billing answers unpaid), lessons and the course lists, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseJobsTest {

    /** A lesson left playing keeps the player's progress timer posting to the next test's looper. */
    @org.junit.After
    public void releasePlayers() {
        // Runs after each test so that no Jzvd player keeps running into later tests.
        cn.jzvd.Jzvd.releaseAllVideos();
    }

    @Test
    public void courseDetailShowsSectionsAndAuthorOffersAskingAndGetNowGrantsTheFreeCourse() throws Exception {
        signUpAndLogIn("5127100001", "Cora", "Course");
        CourseDetailFragment.show(RuntimeEnvironment.getApplication(), 802);
        Activity detail = started();
        View root = detail.getWindow().getDecorView();
        await(() -> findShownText(root, "Working with buyers") != null);
        ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recycler_view)).scrollBy(0, 400);
        await(() -> findShownText(root, "The first call") != null);
        show(detail, "course-detail");
        // The author, and asking the team from the title bar's menu.
        assertEquals("Twenty years of closing deals.", ((TextView) detail.findViewById(R.id.user_title)).getText().toString());
        assertEquals("Sales coach", ((TextView) detail.findViewById(R.id.user_desc)).getText().toString());
        assertTrue(detail.findViewById(R.id.relation_btn).getVisibility() == View.VISIBLE);
        // Opens the title bar menu. The walk that follows climbs from the "Contact us" text to its
        // nearest ancestor with a click listener, because the text view itself may have none.
        detail.findViewById(R.id.title_more).performClick();
        View ask = findShownText(root, "Contact us");
        while (!ask.hasOnClickListeners()) {
            ask = (View) ask.getParent();
        }
        ask.performClick();
        // The started intent must host ChatContentFragment with a sessionId argument, and the menu
        // must be closed after the tap.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.meltavex.chimesns.android.chat.ChatContentFragment.class.getName(), chat.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(5696L, chat.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong("sessionId"));
        assertTrue(findShownText(root, "Contact us") == null);

        // A free course: "Get it now" takes it without the store.
        assertEquals(string(R.string.course_get_now), ((TextView) detail.findViewById(R.id.get_now_btn)).getText().toString());
        assertTrue(detail.findViewById(R.id.get_now_layout).isShown());
        detail.findViewById(R.id.get_now_layout).performClick();
        await(() -> string(R.string.course_get_free_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, course(802).getJsonObject("course").getNum("status"));
    }

    @Test
    public void aCourseThatNoLongerExistsShowsTheErrorView() {
        signUpAndLogIn("5127100010", "Ern", "Error");
        // The server has no course 999, so the detail screen ends on its error layout.
        CourseDetailFragment.show(RuntimeEnvironment.getApplication(), 999);
        Activity detail = started();
        await(() -> detail.findViewById(R.id.error_layout).isShown());
    }

    @Test
    public void aStorePurchaseGoesToTheServerCheckWhichAnswersUnpaid() {
        signUpAndLogIn("5127100002", "Paul", "Payer");
        // Queues a purchase for the billing client to report, with a token built from this
        // account's number. Choosing "Google Play" in the payment dialog sends it to the server
        // check.
        BillingClientImpl.addTestPurchase(purchase("course_803", "tok-5127100002"));
        CourseDetailFragment.show(RuntimeEnvironment.getApplication(), 803);
        Activity detail = started();
        View root = detail.getWindow().getDecorView();
        await(() -> findShownText(root, "Getting referrals") != null);
        detail.findViewById(R.id.single_buy_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findShownText(dialog, "Google Play").performClick();

        await(() -> string(R.string.course_check_order_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, course(803).getJsonObject("course").getNum("status"));
        // No stored order may still carry the rejected token, which shows the unpaid purchase is
        // not kept for later retries.
        for (OrderStore.OrderInfo order : OrderStore.getInstance().getOrders()) {
            assertTrue(!String.valueOf(order.purchaseJson).contains("tok-5127100002"));
        }
        BillingClientImpl.clearTestPurchases();
    }

    @Test
    public void pendingPurchasesAreCheckedAgainAndDroppedWhenTheServerSaysUnpaid() {
        signUpAndLogIn("5127100003", "Rita", "Retry");
        // Creates a real order to obtain a server ticket. That ticket is then stored locally as a
        // pending order with its purchase JSON, which is what retryPendingOrders reads.
        JsonObject order = call(cb -> OrderHttpService.createOrder(803, "9.99", -1, cb));
        String json = "{\"productId\":\"course_803\",\"purchaseToken\":\"tok-5127100003\"}";
        OrderStore.getInstance().addOrder(new OrderStore.OrderInfo(AccountUtil.getCurrentUserId(),
                order.getString("ticket"), 803, json, "course_803", "sig"));

        CourseBillingManager.retryPendingOrders();
        // The retry is asynchronous; the order disappears from the store once the server answers
        // unpaid, and the course stays at status 0.
        await(() -> OrderStore.getInstance().findByProductId("course_803") == null);
        assertEquals(0, course(803).getJsonObject("course").getNum("status"));
    }

    @Test
    public void aFreeCoursesTrialOpensThePlayListWhichPlaysTheTrialLesson() {
        signUpAndLogIn("5127100004", "Lia", "Learner");
        CourseDetailFragment.show(RuntimeEnvironment.getApplication(), 801);
        Activity detail = started();
        await(() -> findShownText(detail.getWindow().getDecorView(), "Listing marketing basics") != null);
        detail.findViewById(R.id.free_trial_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the media URL by stripping a trailing "/api" from the API base: for example,
        // base/api becomes base/media/8011.mp4. It must match the player's URL exactly for
        // ShadowMediaPlayer to find the registered media.
        String media = com.meltavex.chimesns.android.base.TestRenrenApplication.api.apiBaseUrl().replaceAll("/api$", "") + "/media/8011.mp4";
        // Robolectric's media player plays what it is told of: a 5-minute video that starts rendering.
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo video = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300000, 0);
        // Fires a rendering-start info 1 ms into the 300000 ms video. Both it and the media info
        // are registered before the activity is built, because the player sets its data source
        // during setup.
        video.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(media), video);
        Activity list = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().visible().get();
        await(() -> findShownText(list.getWindow().getDecorView(), "Taking listing photos") != null);
        // The trial lesson starts playing in the list's player.
        cn.jzvd.Jzvd player = list.findViewById(R.id.video_view_top);
        // The list's top player must have been given the trial lesson's URL, and it then has to
        // reach the playing state.
        assertEquals(media, player.jzDataSource.getCurrentUrl().toString());
        await(() -> player.currentState == cn.jzvd.Jzvd.CURRENT_STATE_PLAYING);
    }

    @Test
    public void leavingAVideoLessonSavesThePlayRecordSoContinueLearningListsTheCourse() {
        signUpAndLogIn("5127100005", "Vic", "Viewer");
        // Opens lesson 8011 of course 801 directly. Waiting for video_no_des means the lesson has
        // loaded before the back press saves the play record.
        Bundle args = new Bundle();
        args.putLong(VideoCourseDetailFragment.ARGS_VIDEO_COURSE_ID, 801);
        args.putLong(VideoCourseDetailFragment.ARGS_VIDEO_SECTION_ID, 8011);
        VideoCourseDetailFragment.show(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().visible().get();
        await(() -> video.findViewById(R.id.video_no_des).isShown());
        video.onBackPressed();
        await(() -> learning().contains("Listing marketing basics"));
    }

    @Test
    public void leavingAudioLessonsWithAndWithoutNotesSavesThePlayRecords() {
        signUpAndLogIn("5127100006", "Abe", "Audio");
        AudioSectionDescDetailFragment.show(RuntimeEnvironment.getApplication(), 802, 8021);
        Activity audio = started();
        await(() -> findShownText(audio.getWindow().getDecorView(), "What to ask a new buyer.") != null);
        audio.onBackPressed();
        await(() -> learning().contains("Working with buyers"));

        // A lesson without notes, of a course the user got (free).
        call(cb -> OrderHttpService.createOrder(801, "0", -1, cb));
        AudioSectionNoDescDetailFragment.show(RuntimeEnvironment.getApplication(), 801, 8012, 2);
        Activity plain = started();
        await(() -> findShownText(plain.getWindow().getDecorView(), "Writing the caption") != null);
        plain.onBackPressed();
        await(() -> learning().contains("Listing marketing basics"));
    }

    @Test
    public void aSlideLessonsSlidesFollowTheAudioWhichPlaysOnInTheFloatingPlayer() {
        signUpAndLogIn("5127100012", "Sly", "Slides");
        String media = com.meltavex.chimesns.android.base.TestRenrenApplication.api.apiBaseUrl().replaceAll("/api$", "") + "/media/8042.mp3";
        // Registers a 180000 ms audio track. With three slides of one minute each, the screen
        // starts on "1 / 3".
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(media),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
        AudioSectionNoDescDetailFragment.show(RuntimeEnvironment.getApplication(), 804, 8042, 3);
        Activity lesson = started();
        View root = lesson.getWindow().getDecorView();
        cn.jzvd.Jzvd player = lesson.findViewById(R.id.videoplayer);
        await(() -> findShownText(root, "1 / 3") != null && player.currentState == cn.jzvd.Jzvd.CURRENT_STATE_PLAYING);
        assertEquals("Walking through a listing", ((TextView) lesson.findViewById(R.id.ppt_section_title)).getText().toString());

        // Moving the audio to 1:30 (half way) turns to the second slide (1:00 to 2:00).
        player.progressBar.setProgress(50);
        player.onStopTrackingTouch(player.progressBar);
        await(() -> findShownText(root, "2 / 3") != null);

        // Left playing, the lesson shows in the floating player of the next screen, which leads back to it.
        lesson.onBackPressed();
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), MyCoursesFragment.class, null);
        Activity next = started();
        View floating = next.findViewById(R.id.audio_float_layout);
        assertTrue(floating.isShown());
        floating.performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioSectionNoDescDetailFragment.class.getName(), back.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(8042L, back.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getLong(AudioSectionNoDescDetailFragment.ARGS_SECTION_ID));
    }

    @Test
    public void aFreeCourseGotAppearsInMyCourses() {
        signUpAndLogIn("5127100007", "Max", "Mine");
        // A zero-price order grants course 801, which the my-courses list should then show.
        call(cb -> OrderHttpService.createOrder(801, "0", -1, cb));
        TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), MyCoursesFragment.class, null);
        Activity mine = started();
        await(() -> findShownText(mine.getWindow().getDecorView(), "Listing marketing basics") != null);
    }

    @Test
    public void aCourseGotAppearsOnTheProfile() {
        signUpAndLogIn("5127100011", "Pat", "Profile");
        call(cb -> OrderHttpService.createOrder(801, "0", -1, cb));
        // Opens the current user's own profile course list, which should include the course
        // granted just before.
        ProfileCourseFragment.show(RuntimeEnvironment.getApplication(), AccountUtil.getCurrentUserId(), "Pat Profile");
        Activity profile = started();
        await(() -> findShownText(profile.getWindow().getDecorView(), "Listing marketing basics") != null);
    }

    @Test
    public void invitingAContactEarnsTheGiftCourse() {
        signUpAndLogIn("5127100008", "Gus", "Gifted");
        // Uploads one contact with a mobile number (2 is Phone.TYPE_MOBILE), so the invite screen
        // has someone to list.
        com.meltavex.chimesns.android.contact.Contact friend = new com.meltavex.chimesns.android.contact.Contact();
        friend.setFullName("Nora Neighbor");
        friend.addPhone("5127109999", "mobile", 2);
        call(cb -> com.meltavex.chimesns.android.contact.ContactHttpService.synchronize(
                new com.meltavex.chimesns.android.contact.Contact[]{friend}, cb, 0));
        AcquireGiftCourseInviteFragment.show(RuntimeEnvironment.getApplication(), 2);
        Activity gift = started();
        await(() -> findShownText(gift.getWindow().getDecorView(), "Nora Neighbor") != null);
        gift.findViewById(R.id.selectAll).performClick();
        // Runs the main looper's pending work, so the selection made by selectAll is applied
        // before invite is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        gift.findViewById(R.id.invite).performClick();
        await(() -> course(803).getJsonObject("course").getNum("status") == 1);
    }

    @Test
    public void tappingACoursePushOpensHomeOnThatCourse() {
        signUpAndLogIn("5127100009", "Pam", "Push");
        // Sends the course id as a long. The receiver starts HomeActivity, and HomeActivity's
        // setup in turn starts the course detail, which is built and must load its sections.
        Intent push = new Intent(CoursePushReceiver.ACTION_CLICK).putExtra(CoursePushReceiver.KEY_COURSE_ID, 802L);
        new CoursePushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.meltavex.chimesns.android.home.HomeActivity.class.getName(), home.getComponent().getClassName());
        Activity homeScreen = Robolectric.buildActivity(com.meltavex.chimesns.android.home.HomeActivity.class, home).setup().get();
        Intent course = com.meltavex.chimesns.android.AppTests.nextStarted(homeScreen);
        assertEquals(CourseDetailFragment.class.getName(), course.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        Activity detail = Robolectric.buildActivity(TerminalIAcitvity.class, course).setup().visible().get();
        await(() -> findShownText(detail.getWindow().getDecorView(), "Working with buyers") != null);
    }

    static String learning() {
        // Returns the server's learning-course list as JSON text, so tests can check for a course
        // title as a substring.
        return call(cb -> CourseHttpService.listLearningCourses(cb)).toJsonString();
    }

    static Purchase purchase(String sku, String token) {
        try {
            // Builds a Purchase from JSON holding the product id and token, with a dummy
            // signature. The checked JSONException is wrapped in an AssertionError, so callers
            // need no throws clause.
            return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}", "sig");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject course(long id) {
        // Fetches a course from the server; tests read course.status from it, where 0 means unpaid
        // and 1 means granted.
        return call(cb -> CourseHttpService.getCourse(id, cb, false));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Builds the activity that the app started last (a show(...) method's TerminalIAcitvity). */
    static Activity started() {
        // getNextStartedActivity removes the intent it returns, so each call consumes exactly one
        // pending start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();
    }
}
