/*
 * Drives the lead screens end to end against the server the app talks to in tests. capture posts
 * the public capture form at the URL LeadHttpService returns, so a lead appears for the signed-in
 * agent. open runs a screen's show, builds the TerminalIAcitvity from the queued Intent and
 * returns the fragment in R.id.fragment_container. withText finds a button by its exact label.
 * Because loads and saves finish asynchronously, tests poll with await, either on the UI or on
 * fresh server calls. Each test signs up under its own number before capturing, and onlyLeadId
 * takes the first listed lead.
 */
package com.meltavex.chimesns.android.lead;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findShownText;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.fcmnotification.LeadNotificationManager;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.network.NetworkJobsTest;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Leads: one captured through the stand-in's capture page, then listed, opened, edited, noted. */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {


    /** A visitor leaves their details on the page that leadcapture.getLeadCaptureUrl handed out. */
    public static void capture(String first, String phone) throws Exception {
        // Captures with an empty email field.
        capture(first, phone, "");
    }

    /**
     * Gets the capture URL through call, then posts the form there. The values are appended as
     * they stand, without URL encoding, and the last name and message are always the same fixed
     * text. Anything other than HTTP 200 fails the calling test.
     */
    static void capture(String first, String phone, String email) throws Exception {
        String url = call(cb -> LeadHttpService.getLeadCaptureUrl(503, cb)).getString("url");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the body, which turns the request into a
        // POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("first_name=" + first + "&last_name=Ray&phone=" + phone + "&email=" + email + "&message=Call+me").getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response code sends the request and reads the reply, after the body
        // stream has been closed above.
        assertEquals(200, c.getResponseCode());
    }

    /** Starts the screen the way the app's show(...) does and returns its fragment. */
    public static Fragment open(Runnable show) {
        // show only queues a start Intent on the application. Nothing runs until an activity is
        // built from that Intent.
        show.run();
        // Takes the application's next started Intent, so show must be what queued it. An Intent
        // left over from earlier would be opened instead.
        TerminalIAcitvity host = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void capturedLeadIsListedAndFoundBySearch() throws Exception {
        signUpAndLogIn("5557101", "Lea", "Agent");
        capture("Dana", "5551234");
        capture("Omar", "5554321");
        // Two leads were captured, so the unfiltered list is awaited until it has at least two
        // rows.
        MyLeadsFragment leads = (MyLeadsFragment) open(() -> MyLeadsFragment.show(RuntimeEnvironment.getApplication()));
        RecyclerView list = leads.mRecyclerView;
        await(() -> list.getAdapter().getItemCount() >= 2);
        // Typing into the search box filters the list. The wait for exactly one row shows that
        // only the matching lead remains.
        leads.mSearchEditText.setText("Dana");
        await(() -> list.getAdapter().getItemCount() == 1);
        NetworkJobsTest.frame();
        // The single remaining row is tapped. The detail opens in a TerminalIAcitvity named by
        // FRAGMENT_NAME_KEY.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(leads.getActivity());
        assertEquals(LeadDetailFragment.class.getName(), detail.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    /**
     * Lists the first page of up to 50 leads and returns the lead_id of the first entry. Callers
     * capture exactly one lead first, so that entry is theirs.
     */
    static long onlyLeadId() {
        return ((com.meltavex.chimesns.android.framework.json.JsonObject) call(cb -> LeadHttpService.listLeads(0, 50, cb)).getJsonArray("leadInfoList").get(0)).getNum("lead_id");
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given text
     * exactly, or null when none matches. contentEquals compares characters, so styled
     * CharSequence text still matches.
     */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof check is in the loop condition, so a view that is not a ViewGroup ends
        // the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheLeadAndItsTimelineThenEditsAndNotesReachTheServer() throws Exception {
        signUpAndLogIn("5557102", "Lea", "Agent");
        capture("Dana", "5125551234");
        long id = onlyLeadId();
        LeadDetailFragment detail = (LeadDetailFragment) open(() -> LeadDetailFragment.show(RuntimeEnvironment.getApplication(), id));
        // The title joins the captured first name with the fixed last name sent by capture.
        await(() -> "Dana Ray".contentEquals(detail.tvLeadTitle.getText()));
        // instantiateItem returns the pager's page fragment at position 1, the timeline. Position
        // 0, used further down, is the profile.
        LeadActivityFragment timeline = (LeadActivityFragment) detail.viewPager.getAdapter().instantiateItem(detail.viewPager, 1);
        await(() -> timeline.rvActivities.getAdapter().getItemCount() >= 1);
        // The left-message tab counts the one message the capture form sent.
        assertEquals("+1", timeline.tvLeftMessageCount.getText().toString());

        // btnRight opens the edit form, which is built from the detail activity's next started
        // Intent.
        detail.btnRight.performClick();
        TerminalIAcitvity editHost = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(detail.getActivity())).setup().visible().get();
        ((TextInputLayout) editHost.findViewById(R.id.first_name_input)).getEditText().setText("Dania");
        withText(editHost.getWindow().getDecorView(), "Save").performClick();
        // The save reaches the server asynchronously, so the test polls getLeadBehavior until
        // first_name changes.
        await(() -> call(cb -> LeadHttpService.getLeadBehavior(id, cb)).getString("first_name").equals("Dania"));

        // The method reference makes onClickAddNote play the part of show for open.
        LeadNoteEditFragment note = (LeadNoteEditFragment) open(detail::onClickAddNote);
        note.mEditText.setText("Wants a condo");
        withText(note.getActivity().getWindow().getDecorView(), "Save").performClick();
        // Polls the notes list as JSON text until the new note shows up.
        await(() -> call(cb -> LeadHttpService.listNotes(id, cb)).toString().contains("Wants a condo"));

        LeadProfileFragment details = (LeadProfileFragment) detail.viewPager.getAdapter().instantiateItem(detail.viewPager, 0);
        // The profile page shows the latest note's content once it refreshes.
        await(() -> "Wants a condo".contentEquals(details.noteContent.getText()));
        // noteMore opens the editor for the existing note rather than a blank one.
        details.noteMore.performClick();
        TerminalIAcitvity noteHost = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(detail.getActivity())).setup().visible().get();
        LeadNoteEditFragment edit = (LeadNoteEditFragment) noteHost.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        edit.mEditText.setText("Wants a loft");
        withText(noteHost.getWindow().getDecorView(), "Save").performClick();
        await(() -> "Wants a loft".contentEquals(details.noteContent.getText()));
        String notes = call(cb -> LeadHttpService.listNotes(id, cb)).toString();
        // Counts "note_id" occurrences: split yields one more piece than there are matches, so one
        // note gives 2 pieces and a count of 1. This shows the edit changed the note rather than
        // adding a second one. The notes text is the failure message.
        assertEquals(notes, 1, notes.split("note_id").length - 1);
    }

    @Test
    public void aTimelineTabTappedTwiceListsEachActivityOnceAndAddNoteClearsTheGuideAfterAnEdit() throws Exception {
        signUpAndLogIn("5557106", "Lea", "Agent");
        capture("Dana", "5125551234");
        long id = onlyLeadId();
        LeadDetailFragment detail = (LeadDetailFragment) open(() -> LeadDetailFragment.show(RuntimeEnvironment.getApplication(), id));
        // btnRight being enabled is taken as the sign that the detail has finished loading.
        await(() -> detail.btnRight.isEnabled());
        LeadActivityFragment timeline = (LeadActivityFragment) detail.viewPager.getAdapter().instantiateItem(detail.viewPager, 1);
        await(() -> timeline.rvActivities.getAdapter().getItemCount() >= 1);
        // The left-message tab is tapped again before its first page has come back.
        timeline.layoutLeftMessage.performClick();
        timeline.layoutLeftMessage.performClick();
        // Waits a fixed 2 s of wall-clock time through await, so any duplicate page from the
        // double tap has time to land before the count.
        long settled = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(1, timeline.rvActivities.getAdapter().getItemCount());

        // An edit reloads the footer while the add-note guide is up; adding a note then takes it off.
        View decor = detail.getActivity().getWindow().getDecorView();
        // findShownText returns null once the guide text is no longer on screen.
        String guide = detail.getString(R.string.network_lead_add_note_guide);
        await(() -> findShownText(decor, guide) != null);
        detail.btnRight.performClick();
        TerminalIAcitvity editHost = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(detail.getActivity())).setup().visible().get();
        ((TextInputLayout) editHost.findViewById(R.id.first_name_input)).getEditText().setText("Dania");
        withText(editHost.getWindow().getDecorView(), "Save").performClick();
        // Waiting for the new title means the edit's reload has reached the detail screen before
        // the note is added.
        await(() -> "Dania Ray".contentEquals(detail.tvLeadTitle.getText()));
        detail.onClickAddNote();
        // Runs the main-thread work queued by onClickAddNote before checking that the guide is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findShownText(decor, guide));
    }

    @Test
    public void theDetailFooterDialsTextsAndMailsTheLead() throws Exception {
        signUpAndLogIn("5557105", "Lea", "Agent");
        capture("Dana", "5125551234", "dana@example.com");
        long id = onlyLeadId();
        LeadDetailFragment detail = (LeadDetailFragment) open(() -> LeadDetailFragment.show(RuntimeEnvironment.getApplication(), id));
        await(() -> detail.btnRight.isEnabled());
        // Parallel arrays: tapping icons[i] must start an Intent whose action and data, joined by
        // a space, equal starts[i].
        int[] icons = {R.id.phone_icon, R.id.message_icon, R.id.email_icon};
        String[] starts = {Intent.ACTION_DIAL + " tel:5125551234", Intent.ACTION_SENDTO + " smsto:5125551234",
                Intent.ACTION_SENDTO + " mailto:dana@example.com"};
        for (int i = 0; i < icons.length; i++) {
            NetworkJobsTest.frame();
            detail.getView().findViewById(icons[i]).performClick();
            Intent started = nextStarted(detail.getActivity());
            assertEquals(starts[i], started.getAction() + " " + started.getDataString());
        }
    }

    @Test
    public void tappingALeadPushOpensTheLeadDetail() throws Exception {
        signUpAndLogIn("5557103", "Lea", "Agent");
        // The map holds the push's data fields, as showLeadNotification receives them.
        Map<String, String> push = new HashMap<>();
        push.put("title", "Dana is back");
        push.put("notify_content", "Dana viewed a listing");
        push.put("lead_id", "42");
        LeadNotificationManager.showLeadNotification(push, 3);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag "LEAD_PUSH" and an id equal to the pushed lead_id
        // of 42. Sending its content PendingIntent stands for the user's tap.
        shadowOf(notifications).getNotification("LEAD_PUSH", 42).contentIntent.send();
        // Runs the main-thread work that handles the tap, so HomeActivity is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("LeadDetail", home.getStringExtra("extra_select_fragment_name"));
        // The lead id arrives in the sub-fragment bundle as a long, parsed from the string "42".
        assertEquals(42L, home.getBundleExtra("extra_sub_fragment_data").getLong(LeadDetailFragment.ARGS_LEAD_ID));
    }

    @Test
    public void deletingALeadFromItsEditScreenTakesItOffTheList() throws Exception {
        signUpAndLogIn("5557104", "Lea", "Agent");
        capture("Dana", "5125551234");
        long id = onlyLeadId();
        // The list is opened first and kept, so the test can check it refreshes after the delete.
        MyLeadsFragment leads = (MyLeadsFragment) open(() -> MyLeadsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> leads.mRecyclerView.getAdapter().getItemCount() >= 1);
        LeadDetailFragment detail = (LeadDetailFragment) open(() -> LeadDetailFragment.show(RuntimeEnvironment.getApplication(), id));
        await(() -> detail.btnRight.isEnabled());
        detail.btnRight.performClick();
        TerminalIAcitvity editHost = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(detail.getActivity())).setup().visible().get();
        RecyclerView form = editHost.findViewById(R.id.recycler_list);
        // The delete button is in the form's last row, so the list scrolls there to have that row
        // bound before delete_btn is looked up.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        NetworkJobsTest.frame();
        editHost.findViewById(R.id.delete_btn).performClick();
        // Delete asks for confirmation in a dialog. The dialog's button carrying the
        // confirm_delete text is tapped.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editHost.getString(R.string.confirm_delete)).performClick();
        // Waits until the server reports no leads, then until the kept list is empty or shows its
        // empty view.
        await(() -> call(cb -> LeadHttpService.listLeads(0, 50, cb)).getNum("total") == 0);
        await(() -> leads.mRecyclerView.getAdapter().getItemCount() == 0 || leads.mEmptyView.isShown());
    }
}
