/*
 * Robolectric tests that drive the listing and referral publishing screens end to end, then check
 * what the server's feed or scheduled list holds afterwards. listingForm opens the address search,
 * types a street, lets the typing pause pass and picks the first MLS suggestion, then builds the
 * form activity from the intent the search started. listingPublisher taps Next on that form and
 * builds the publisher from the intent Next started. Every test calls signUpAndLogIn before any
 * screen opens, because publishing and the feed checks act as the logged-in user. Opening,
 * tapping, answering pickers and polling come from PublishJobsTest, PublishScheduleJobsTest and
 * AppTests.
 */
package com.meltavex.chimesns.android.publish;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.fragment;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.myFeed;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.open;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.publish.listing.ListingAddressFragment;
import com.meltavex.chimesns.android.publish.task.PublishEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A listing from an MLS address (listing.mlsGetStreet, listing.mls, listing.add) and a referral (status.postReferral). */
@RunWith(RobolectricTestRunner.class)
public class PublishListingJobsTest {

    /** Address search -> MLS suggestion: the filled listing form. */
    static TerminalIAcitvity listingForm() {
        // open builds the host activity from what the static show call starts. The throwaway
        // Activity built here only serves as the context handed to show, and the true flag is
        // passed as given.
        TerminalIAcitvity search = open(() -> ListingAddressFragment.show(Robolectric.buildActivity(Activity.class).setup().get(), true));
        ((EditText) search.findViewById(R.id.search_address_edit_text)).setText("Harbor");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to pause
        ListView suggestions = search.findViewById(R.id.search_result_list);
        // Suggestions arrive asynchronously, so the poll checks that the adapter exists and holds
        // at least one row before row 0 is clicked; reading getCount on a missing adapter would
        // throw.
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        // performItemClick needs a real row view, so getView builds row 0 from the adapter with no
        // recycled view, and position 0 matches that row.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        // The suggestion click starts the form activity, and nextStarted returns that intent. The
        // form is built from it, so the suggestion's data reaches the form only through the
        // intent's extras.
        TerminalIAcitvity form = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(search)).setup().visible().get();
        EditText price = form.findViewById(R.id.price_edit);
        // The form fills its fields after the MLS record loads. Waiting for 850 in the price means
        // the form is returned only once that load has landed, so callers never see a half-filled
        // form.
        await(() -> price.getText().toString().contains("850"));
        return form;
    }

    /** The filled form -> Next: the listing publisher. */
    static PublishActivity listingPublisher() {
        TerminalIAcitvity form = listingForm();
        tap(form, R.id.txt_next);
        // The publisher is built from the intent Next started, so what the form puts into that
        // intent is all the publisher gets.
        return Robolectric.buildActivity(PublishActivity.class, nextStarted(form)).setup().visible().get();
    }

    @Test
    public void listingFromAnMlsAddressIsPublished() {
        // A new account is signed up and logged in first, so the post and the myFeed check below
        // both act as this user.
        signUpAndLogIn("5127000201", "Lea", "Lister");
        // button_right on the publisher sends the post. The feed is then polled rather than read
        // once, because the post reaches the server after the tap returns.
        tap(listingPublisher(), R.id.button_right);
        await(() -> myFeed("601").contains("120 Harbor Way"));
    }

    /** Taps a form field and answers the picker it opens. */
    static void pick(TerminalIAcitvity form, int field, java.util.function.Consumer<Activity> choose) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes taps again (its guard is static)
        // performClick opens the picker for the field. PublishJobsTest.answer then hands that
        // picker activity to choose, which sets its values and confirms it, so any change to the
        // form is made by the picker itself.
        form.findViewById(field).performClick();
        PublishJobsTest.answer(form, choose);
    }

    /** The city, property type, size and open-house pickers change the MLS form; the published listing holds their choices. */
    @Test
    public void listingPickersFeedThePublishedListing() {
        signUpAndLogIn("5127000205", "Pia", "Picker");
        TerminalIAcitvity form = listingForm();
        // The city picker searches as text is typed. The partial "Seatt" must yield at least one
        // match, and the first match is clicked; the assertion further down expects it to be
        // Seattle, WA.
        pick(form, R.id.city_edit, city -> {
            ((EditText) city.findViewById(R.id.search_city_edit_text)).setText("Seatt");
            ListView found = city.findViewById(R.id.search_result_list);
            await(() -> found.getAdapter().getCount() > 0);
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        });
        // tapRow picks the row reading Townhouse in the property type list.
        pick(form, R.id.property_edit, type -> PublishJobsTest.tapRow(type, "Townhouse"));
        pick(form, R.id.size_edit, size -> {
            ((EditText) size.findViewById(R.id.edit_size)).setText("1500");
            // The unit button opens a dialog, and its item list is taken from the latest dialog
            // shown. Row 1 is clicked, and the published listing later has to contain 1500 Sqm.
            size.findViewById(R.id.edit_unit).performClick();
            ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.item_lv);
            units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1); // Sqft, Sqm, Acres
            AppTests.findText(size.getWindow().getDecorView(), "Save").performClick();
        });
        // A two-slot array lets the lambda record the start and end times it picks, since a lambda
        // cannot assign to local variables. The feed check below looks for both numbers.
        long[] openHouse = new long[2];
        pick(form, R.id.open_house_edit, times -> {
            times.findViewById(R.id.open_house_start_time).performClick();
            // Each pick returns the chosen time as a long, and those exact values must appear in
            // the published listing's text. The arguments 10 and 12 are passed as given.
            openHouse[0] = PublishScheduleJobsTest.pickAMonthAhead(10);
            times.findViewById(R.id.open_house_end_time).performClick();
            openHouse[1] = PublishScheduleJobsTest.pickAMonthAhead(12);
            AppTests.findText(times.getWindow().getDecorView(), "Done").performClick();
        });
        // The city field must show the picked city before Next. A picker that did not write back
        // therefore fails here instead of in the slower feed check.
        assertEquals("Seattle, WA", ((EditText) form.findViewById(R.id.city_edit)).getText().toString());
        tap(form, R.id.txt_next);
        // The publisher is built from the intent Next started, and its send button is tapped in
        // the same step.
        tap(Robolectric.buildActivity(PublishActivity.class, nextStarted(form)).setup().visible().get(), R.id.button_right);
        // The poll waits only for the city and the property type. The size and both open-house
        // times are then asserted once, with the listing text as the failure message.
        await(() -> myFeed("601").contains("Seattle, WA") && myFeed("601").contains("Townhouse"));
        String listing = myFeed("601");
        assertTrue(listing, listing.contains("1500 Sqm") && listing.contains(openHouse[0] + "") && listing.contains(openHouse[1] + ""));
    }

    /** The same listing scheduled to a linked account (third.postListing). */
    @Test
    public void listingIsScheduledForALinkedAccount() {
        signUpAndLogIn("5127000203", "Sky", "Lister");
        // linkedAccount(1) yields the accounts that are handed back to the publisher as the
        // chooser's choice.
        ArrayList<SocialAccount> accounts = PublishScheduleJobsTest.linkedAccount(1);
        PublishActivity publisher = listingPublisher();
        // onActivityResult is called directly, as a chooser result would arrive: request code
        // 10010 with RESULT_OK, and the account_list extra carrying the chosen accounts.
        publisher.onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", accounts));
        // Scheduling a month ahead makes the send create a scheduled post instead of an immediate
        // one, which is why the scheduled list is polled rather than the feed.
        PublishScheduleJobsTest.scheduleAMonthAhead(publisher, R.id.publish_img_schedule_icon);
        tap(publisher, R.id.button_right);
        await(() -> PublishScheduleJobsTest.scheduled().contains("120 Harbor Way"));

        // Scheduled list -> Edit: the stored listing opens in the publisher; the new caption replaces it.
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(PublishScheduleJobsTest.scheduled());
        // The regex takes the first "id": number in the scheduled list's JSON. find() is called
        // for its effect on the matcher; if nothing matched, group(1) throws
        // IllegalStateException.
        id.find();
        // show with the stored id starts the publisher in edit mode, and the next activity is
        // built from the intent it started.
        PublishActivity.show(publisher, Long.valueOf(id.group(1)));
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, nextStarted(publisher)).setup().visible().get();
        EditText caption = editor.findViewById(R.id.edit_text);
        // The caption is replaced only after the stored text has loaded into it. A non-empty field
        // shows that load finished.
        await(() -> caption.getText().length() > 0);
        caption.setText("Now with a new roof");
        tap(editor, R.id.button_right);
        await(() -> PublishScheduleJobsTest.scheduled().contains("Now with a new roof"));
    }

    /** The publish states the task queue reports (PublishEvent): 1 published, 2 failed. */
    public static class States {
        /**
         * CopyOnWriteArrayList lets the task queue add states while the test thread polls the list
         * through contains.
         */
        final List<Integer> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PublishEvent e) {
            // Each state is appended in arrival order, and repeats are kept.
            seen.add(e.state);
        }
    }

    /** Scheduled list -> Edit of a listing with a new photo that is no picture: its upload fails, so the edit is not posted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is no picture does not decode, as on a device
    public void listingEditWhosePhotoFailsToUploadIsNotPosted() throws Exception {
        signUpAndLogIn("5127000206", "Ned", "Editor");
        ArrayList<SocialAccount> accounts = PublishScheduleJobsTest.linkedAccount(1);
        PublishActivity publisher = listingPublisher();
        publisher.onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", accounts));
        PublishScheduleJobsTest.scheduleAMonthAhead(publisher, R.id.publish_img_schedule_icon);
        tap(publisher, R.id.button_right);
        await(() -> PublishScheduleJobsTest.scheduled().contains("120 Harbor Way"));
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(PublishScheduleJobsTest.scheduled());
        id.find();
        // PublishListingFragment.show gets the stored id, so the form loads the scheduled listing;
        // the price poll waits for that load. The 2 is passed as given.
        TerminalIAcitvity form = open(() -> PublishListingFragment.show(RuntimeEnvironment.getApplication(), 2, Long.valueOf(id.group(1))));
        await(() -> ((EditText) form.findViewById(R.id.price_edit)).getText().toString().contains("850"));
        // The file is named .jpg but holds only text bytes. Under native graphics it does not
        // decode, which is what makes its upload fail.
        File scan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.jpg");
        Files.write(scan.toPath(), "not a picture".getBytes());
        form.findViewById(R.id.layout_add_photo).performClick();
        // The photo picker's result goes back to the form, with the data extra listing this file's
        // path.
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(scan.getPath()))));
        tap(form, R.id.create_video_layout); // with the listing's two photos it makes three, which ask for a video: off
        tap(form, R.id.txt_next);
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, nextStarted(form)).setup().visible().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Now with a patio");
        // The scheduled list's JSON is captured before sending. An identical string afterwards
        // shows the failed edit changed nothing on the server.
        String before = PublishScheduleJobsTest.scheduled();
        States states = new States();
        // The listener is registered before the tap so no state is missed. It is unregistered in
        // finally so it does not stay on the default bus for later tests.
        EventBus.getDefault().register(states);
        try {
            tap(editor, R.id.button_right);
            // The poll stops at the first outcome, published or failed, and the state must then be
            // 2.
            await(() -> states.seen.contains(1) || states.seen.contains(2));
            assertTrue(states.seen.contains(2));
            assertEquals(before, PublishScheduleJobsTest.scheduled());
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }

    @Test
    public void referralIsPostedWithItsLocation() {
        signUpAndLogIn("5127000202", "Rex", "Referrer");
        // The referral screen opens straight from the application context; no listing form is
        // involved.
        TerminalIAcitvity host = open(() -> PublishReferralFragment.show(RuntimeEnvironment.getApplication()));
        host.findViewById(R.id.ll_add_location).performClick();
        // The city cell starts the chooser. Its result comes back with index 0 and a CityBean for
        // Austin, TX, and the feed check later looks for that city.
        host.findViewById(R.id.ll_cell).performClick();
        Intent chooseCity = nextStarted(host);
        shadowOf(host).receiveResult(chooseCity, Activity.RESULT_OK,
                new Intent().putExtra("index", 0).putExtra("args_city_result", new CityBean("Austin, TX")));
        ((EditText) host.findViewById(R.id.et_price_min)).setText("300000");
        ((EditText) host.findViewById(R.id.et_price_max)).setText("450000");
        ((EditText) host.findViewById(R.id.et_more_info)).setText("Buyer relocating in spring");
        tap(host, R.id.button_right);
        await(() -> myFeed("510").contains("Austin, TX"));
    }

    /** Three photos ask for a slideshow video by default; for a free user Next offers the subscription instead. */
    @Test
    public void listingVideoIsOfferedAsAPaidFeature() throws Exception {
        signUpAndLogIn("5127000204", "Vic", "Lister");
        TerminalIAcitvity form = listingForm();
        // The add-photo tap starts a picker. Three paths from PublishJobsTest.photo come back,
        // which is the count that turns the video option on by default.
        form.findViewById(R.id.layout_add_photo).performClick();
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("data",
                new ArrayList<>(Arrays.asList(PublishJobsTest.photo("front"), PublishJobsTest.photo("hall"), PublishJobsTest.photo("yard")))));
        // For this free user, Next starts the subscription guide instead of the publisher.
        // assertStarts checks the class of the intent Next started.
        tap(form, R.id.txt_next);
        assertStarts(SubscribeGuideActivity.class, nextStarted(form));
    }

    /** The recorder's soundtrack, named by its number as ListingCompnt names it, opens as an AAC stream. */
    @Test
    public void listingVideosSoundtrackOpensByItsNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The resource is opened by its raw numeric id through an android.resource URI instead of
        // through R, matching the way the recorder refers to it. try-with-resources closes the
        // stream.
        try (InputStream in = app.getContentResolver().openInputStream(
                Uri.parse("android.resource://" + app.getPackageName() + "/2131689498"))) {
            // An AAC stream with ADTS headers starts with 0xFF. Masking the second byte with 0xF6
            // keeps the rest of the 12-bit sync word and the two layer bits, which must be all
            // ones and then zero, giving 0xF0.
            assertEquals(0xFF, in.read());
            assertEquals(0xF0, in.read() & 0xF6);
        }
    }
}
