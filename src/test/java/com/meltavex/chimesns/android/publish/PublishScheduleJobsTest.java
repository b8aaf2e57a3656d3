/*
 * Tests and helpers for posting to a linked social account at a later time and then editing the
 * stored post. linkedAccount binds an account on the server, adds it to the local account table
 * and returns it as the list the account chooser would hand back; scheduleAMonthAhead and
 * pickAMonthAhead drive the date dialog; scheduled returns the unpublished-list JSON that tests
 * poll; editScheduled reopens the stored post by id and swaps its text. A test runs in a set
 * order: sign in, link, compose, feed the accounts through onActivityResult, schedule, post, then
 * poll scheduled or the feed. Other test classes reuse these helpers.
 */
package com.meltavex.chimesns.android.publish;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.body;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.composer;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.fragment;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.post;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.contact.Contact;
import com.meltavex.chimesns.android.contact.ContactHttpService;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.friends.at.view.HListView;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Scheduling posts to a linked social account (third.checkSchedule, third.post*) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class PublishScheduleJobsTest {

    /**
     * A Facebook account linked as the social part's link flow does once its sign-in succeeds (the
     * sign-in SDK itself is a stand-in): third.bindAccount, then the app's own account table.
     */
    static ArrayList<SocialAccount> linkedAccount(int type) {
        // Uses "Agent Page" as the account name when the caller does not need a particular one.
        return linkedAccount(type, "Agent Page");
    }

    static ArrayList<SocialAccount> linkedAccount(int type, String name) {
        SocialAccount account = new SocialAccount();
        account.accountType = type;
        // nanoTime gives every call its own account id, so two accounts linked in one test stay
        // separate on the server and in the table.
        account.accountId = "fb-" + System.nanoTime();
        account.accountName = name;
        account.token = "token-1";
        // body runs the bind call and returns its response body, so the account exists on the
        // server before the local row is added.
        body(cb -> SocialAccountHttpService.bindAccount(account, false, cb));
        // The local row copies the account's type, id, name and token so the app can list it as a
        // linked account.
        DbUtils.getUserDataBase().getSocialAccountDao().insert(new SocialAccountEntity(1, account.accountId,
                account.accountName, "", account.accountType, account.token, "", 0));
        ArrayList<SocialAccount> chosen = new ArrayList<>();
        chosen.add(account);
        return chosen;
    }

    /** Taps the schedule icon and picks a time one month ahead in the date picker that opens. */
    static void scheduleAMonthAhead(Activity host, int scheduleIcon) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes taps again after the last one
        host.findViewById(scheduleIcon).performClick();
        // -1 leaves the hour and minute wheels as they are and changes only the date.
        pickAMonthAhead(-1);
    }

    /** In the date picker that shows, picks the same day a month ahead (at hour:00 unless hour is -1), taps OK and returns the time. */
    static long pickAMonthAhead(int hour) {
        // The dialog opens after the tap; polling for a showing latest dialog avoids reading a
        // stale or missing one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // Flattens the dialog's view tree so the NumberPicker wheels can be picked out in layout
        // order.
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        // The wheels are taken by position in tree order: 0 year, 1 month, 2 day, 3 hour, 4
        // minute.
        NumberPicker year = wheels.get(0), month = wheels.get(1);
        // Month wheel values run 1 to 12; for December the year goes up by one before the month
        // wraps.
        if (month.getValue() == 12) {
            year.setValue(year.getValue() + 1);
        }
        // Moves to the next month with wrap-around: 5 % 12 + 1 = 6, and 12 % 12 + 1 = 1.
        month.setValue(month.getValue() % 12 + 1);
        // With an hour given the time is set to the start of that hour, for example 10 gives
        // 10:00.
        if (hour >= 0) {
            wheels.get(3).setValue(hour);
            wheels.get(4).setValue(0);
        }
        Calendar time = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the returned value is exactly the minute
        // shown in the dialog, in the default time zone.
        time.clear();
        // Calendar months are zero-based while the wheel is 1-based, hence the minus one.
        time.set(year.getValue(), month.getValue() - 1, wheels.get(2).getValue(), wheels.get(3).getValue(), wheels.get(4).getValue());
        // The values are read before OK is tapped, since the dialog may be dismissed and its
        // wheels gone afterwards.
        AppTests.findText(picker.getWindow().getDecorView(), "OK").performClick();
        return time.getTimeInMillis();
    }

    /**
     * Adds a view, then its children depth first, so parents come before children and siblings
     * stay in their layout order.
     */
    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String scheduled() {
        // Fetches page 1 of this user's unpublished posts as raw JSON; tests check it with
        // contains(), so its field names are part of what they expect.
        return body(cb -> ThridFeedHttpService.getUnpublishedList(1, "", 0, cb));
    }

    /** The edit keeps the post's own account, whichever one the composer chose after it. */
    @Test
    public void scheduledStatusWaitsForTheLinkedAccountAndCanBeEdited() {
        signUpAndLogIn("5127000101", "Sam", "Scheduler");
        // Two accounts are linked so the test can show an edit keeps the post's own account rather
        // than the composer's latest choice.
        ArrayList<SocialAccount> accounts = linkedAccount(1, "Harlow Homes Page");
        ArrayList<SocialAccount> other = linkedAccount(1, "Korb South Page");
        TerminalIAcitvity host = composer();
        ((EditText) host.findViewById(R.id.edit_text)).setText("Price drop on Elm Street");
        // Delivers the first account as the chooser result under request code 10010 before
        // scheduling.
        fragment(host).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", accounts));
        // The composer's schedule icon is the floating variant; scheduling before post makes this
        // a scheduled post rather than an immediate one.
        scheduleAMonthAhead(host, R.id.publish_img_schedule_icon_float);
        post(host);
        await(() -> scheduled().contains("Price drop on Elm Street"));
        TerminalIAcitvity next = composer();
        ((EditText) next.findViewById(R.id.edit_text)).setText("Open house on Korb Road");
        // The second composer picks the other account, changing the composer's most recent account
        // choice.
        fragment(next).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", other));
        // Without a scheduled time this post goes out right away, so it is found in the feed
        // myFeed reads for "502", not in the scheduled list.
        post(next);
        await(() -> PublishJobsTest.myFeed("502").contains("Open house on Korb Road"));
        PublishActivity editor = editScheduled(host, "Elm Street", "Price drop on Oak Street");
        // After the edit the stored post still names only its original account.
        assertTrue(scheduled().contains("Harlow Homes Page") && !scheduled().contains("Korb South Page"));
        ListAdapter row = ((HListView) editor.findViewById(R.id.hlist_third_part)).getAdapter();
        // The editor's account row shows a single account, the one the post was scheduled with.
        assertTrue(row.getCount() == 1 && ((SocialAccount) row.getItem(0)).accountName.equals("Harlow Homes Page"));
    }

    /** Scheduled list -> Edit opens the publisher on the user's one stored post; the new text replaces the old. */
    static PublishActivity editScheduled(Activity from, String old, String now) {
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(scheduled());
        // Asserting the match gives a clear failure when nothing is stored; the first id is taken,
        // so the user must have just one stored post.
        assertTrue(id.find());
        // Starts the publisher as an editor of that stored post.
        PublishActivity.show(from, Long.valueOf(id.group(1)));
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, nextStarted(from)).setup().visible().get();
        EditText text = editor.findViewById(R.id.edit_text);
        // Waits until the stored text has loaded into the editor before replacing it.
        await(() -> text.getText().toString().contains(old));
        text.setText(now);
        PublishJobsTest.tap(editor, R.id.button_right);
        // Passes only once the new text is stored and the old text is gone, which shows the post
        // was replaced rather than a second one added.
        await(() -> scheduled().contains(now) && !scheduled().contains(old));
        return editor;
    }

    /** A URL in the scheduled text makes a scheduled link (third.postLink); its edit keeps it a link. */
    @Test
    public void scheduledLinkWaitsAndCanBeEdited() {
        signUpAndLogIn("5127000104", "Lou", "Linker");
        ArrayList<SocialAccount> accounts = linkedAccount(1);
        TerminalIAcitvity host = composer();
        ((EditText) host.findViewById(R.id.edit_text)).setText("Virtual tour http://tours.example/12");
        fragment(host).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", accounts));
        scheduleAMonthAhead(host, R.id.publish_img_schedule_icon_float);
        post(host);
        // A link post is stored with the "link_feed" type, so both the type and the text are
        // polled.
        await(() -> scheduled().contains("\"link_feed\"") && scheduled().contains("Virtual tour"));
        editScheduled(host, "Virtual tour", "Video tour http://tours.example/12");
        // After the edit the URL is still stored in place_data, so the post remained a link.
        assertTrue(scheduled().contains("\"place_data\":\"http://tours.example/12\""));
    }

    /**
     * A free user with a full queue who posts to Instagram now is sent to invite friends (third.checkSchedule
     * 500013); inviting a contact by email unlocks the upgrade (upgradeuser.set) and the same post goes out.
     */
    @Test
    public void postingPastTheFreeQueueLimitAsksForAnInviteThatLiftsIt() throws Exception {
        signUpAndLogIn("5127000102", "Ivy", "Inviter");
        // Links an account of type 5, the account this test posts to right away.
        ArrayList<SocialAccount> instagram = linkedAccount(5);
        // PublishUtil turns the account list into the JSON target the scheduling call takes.
        String to = PublishUtil.accountsToJson(instagram);
        for (int i = 0; i < 3; i++) {
            // Three posts scheduled one day ahead (86400000 ms is 24 hours) fill this free user's
            // queue before the UI posts.
            call(cb -> FeedHttpService.postStatusScheduled(0, "Queued", 0, to, System.currentTimeMillis() + 86400000L, cb));
        }
        // The first post only shows the first-post guide, whose close publishes straight away.
        TerminalIAcitvity first = composer();
        ((EditText) first.findViewById(R.id.edit_text)).setText("Hello");
        // The user's first post only brings up the first-post guide; closing it starts
        // HomeActivity, which the next line checks.
        post(first);
        assertStarts(HomeActivity.class, nextStarted(first));
        TerminalIAcitvity host = composer();
        // iv_post starts the photo picker; receiveResult returns one photo path under "data".
        host.findViewById(R.id.iv_post).performClick();
        shadowOf(host).receiveResult(nextStarted(host), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(PublishJobsTest.photo("porch")))));
        // Targets the linked account and does not schedule, so this is a post to go out now.
        fragment(host).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", instagram));
        ((EditText) host.findViewById(R.id.edit_text)).setText("Porch at dusk");
        // With the queue full this post does not go out but starts a screen, which must host
        // LimitUserExcessFragment.
        post(host);
        TerminalIAcitvity limit = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(host)).setup().visible().get();
        assertTrue(fragment(limit) instanceof LimitUserExcessFragment);
        limit.findViewById(R.id.invite_friend_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife take taps again (its guard is static)
        // Invite friend opens a FriendRequestDialog that must be showing before its options are
        // tapped.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FriendRequestDialog && ShadowDialog.getLatestDialog().isShowing());
        Contact eve = new Contact(); // a contact in the phone book, to invite by email
        eve.setFullName("Eve Contact");
        eve.addPhone("5125550099", "mobile", 2);
        // Synchronizing the contact to the server gives the invite list a row to pick.
        call(cb -> ContactHttpService.synchronize(new Contact[]{eve}, cb, 0));
        // The email option starts the contact invite screen from the limit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_email).performClick();
        TerminalIAcitvity contacts = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(limit)).setup().visible().get();
        ListView list = contacts.findViewById(R.id.invite_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Select marks the contact and invite_select sends the invite, which unlocks the upgrade.
        AppTests.findText(contacts.getWindow().getDecorView(), "Select").performClick();
        contacts.findViewById(R.id.invite_select).performClick();
        // The limit screen closes itself once the upgrade is in place, so its finishing marks the
        // point where posting is allowed again.
        await(limit::isFinishing);
        // The same composer posts again and this time it goes out, landing in the feed myFeed
        // reads for "701".
        post(host);
        await(() -> PublishJobsTest.myFeed("701").contains("Porch at dusk"));
    }

    /** A scheduled photo post: the photo is uploaded, then the post waits for the account (third.postPhotos). */
    @Test
    public void scheduledPhotosAreUploadedAndWaitAndCanBeEdited() throws Exception {
        signUpAndLogIn("5127000103", "Pam", "Planner");
        ArrayList<SocialAccount> accounts = linkedAccount(1);
        TerminalIAcitvity host = composer();
        host.findViewById(R.id.iv_post).performClick();
        // The picker result returns one photo so the post becomes a photo post.
        shadowOf(host).receiveResult(nextStarted(host), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(PublishJobsTest.photo("deck")))));
        ((EditText) host.findViewById(R.id.edit_text)).setText("New deck photos");
        fragment(host).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", accounts));
        scheduleAMonthAhead(host, R.id.publish_img_schedule_icon_float);
        post(host);
        // img_large in the stored post shows the photo was uploaded before the post was stored to
        // wait.
        await(() -> scheduled().contains("New deck photos") && scheduled().contains("img_large"));
        editScheduled(host, "New deck photos", "Deck and railing photos");
        // After the text edit the post still holds its uploaded photo.
        assertTrue(scheduled().contains("img_large"));
    }
}
