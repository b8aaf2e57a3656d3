/*
 * Robolectric tests, under native graphics, of the linked social account screens: listing,
 * unlinking and re-signing in, picking accounts for the composer, connecting, syncing into the
 * local database, auto post, the scheduled calendar, sent posts, post details, posting tasks,
 * invites and the hand-off to Instagram. Tests link accounts on the server with bind, open a
 * screen, then drive its rows through helpers: click adds the list's header count to a row index,
 * act opens a scheduled row's action sheet, collect gathers views of a type and position reads a
 * row's adapter index. Results are checked on the server through scheduled and linked, in
 * SocialAccountDao, in toasts, or through EventBus listeners unregistered in finally blocks.
 */
package com.meltavex.chimesns.android.thirdmanager;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.facebook.FacebookSdk;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.feed.share.external.ThirdShareResultEvent;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.img.display.PhotoDisplayItem;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestData;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.PublishActivity;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDao;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.account.FacebookPageListFragment;
import com.meltavex.chimesns.android.socialaccount.instagram.InstagramPreviewFragment;
import com.meltavex.chimesns.android.thirdmanager.activity.LinkedinWebOauthActivity;
import com.meltavex.chimesns.android.thirdmanager.activity.SocialAccountActivity;
import com.meltavex.chimesns.android.thirdmanager.fragment.AddAccountFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.AutoPostFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.FeedDetailFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.ScheduledFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SendFeedListFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.pulltorefresh.PullToRefreshLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Social accounts' jobs through the app's own screens and request code, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialJobsTest {

    /**
     * Builds an account with an empty image URL and a token made from its id. The type is passed
     * through as given, and tests tell accounts apart by id and name.
     */
    static SocialAccount account(int type, String id, String name) {
        SocialAccount a = new SocialAccount();
        a.accountType = type;
        a.accountId = id;
        a.accountName = name;
        a.accountImgUrl = "";
        a.token = "tok-" + id;
        return a;
    }

    /** Links the account on the server through the app's bindAccount request. */
    static void bind(SocialAccount a) {
        // bindAccount returns a request that execute runs, and call waits for its callback. The
        // true and false flags are passed as given.
        call(cb -> SocialAccountHttpService.bindAccount(a, true, cb).execute(false));
    }


    @Test
    public void linkedAccountsAreListedAfterTheSync() throws Exception {
        signUpAndLogIn("5126660101", "Sol", "Social");
        bind(account(2, "tw-1", "Sol on Twitter"));
        Activity host = open(() -> SocialAccountsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Sol on Twitter") != null);
        show(host, "social-accounts");

        // Edit switches the list into edit mode. The main looper is idled so the delete icons
        // exist before one is clicked, and the confirm dialog's positive button unlinks the
        // account.
        findText(host.getWindow().getDecorView(), "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> findText(host.getWindow().getDecorView(), "Sol on Twitter") == null);
        // Unlinking must clear the account from both the server and the local database.
        assertEquals(0, linked().size());
        assertEquals(0, DbUtils.getUserDataBase().getSocialAccountDao().getAll().size());
    }

    @Test
    public void anExpiredAccountIsSignedInAgainAfterTheUserConfirms() throws Exception {
        signUpAndLogIn("5126660111", "Rea", "Uth");
        SocialAccount twitter = account(2, "tw-11", "Rea on Twitter");
        bind(twitter);
        twitter.isExpired = true; // as a post that found the token refused reports it
        // setAccountToken stores the expired flag on the server, so the list loads the account as
        // expired.
        call(cb -> SocialAccountHttpService.setAccountToken(twitter, cb));
        Activity host = open(() -> SocialAccountsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Rea on Twitter") != null);
        ListView list = host.findViewById(R.id.account_list);
        // getChildAt skips the list's header views to reach the first account row, whose expired
        // label must be shown.
        assertTrue(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.expired_text).isShown());
        click(list, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(findText(confirm.getWindow().getDecorView(), "The account Rea on Twitter has expired. Connect it again?") != null);
        // The positive button starts the sign-in again. The main looper is idled so its outcome is
        // posted before the toast is read.
        confirm.findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Twitter's sign-in stand-in refuses: the account stays linked and expired
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        // The local row and the server's token_status must both still mark the account as expired.
        assertTrue(DbUtils.getUserDataBase().getSocialAccountDao().findByAccountId("tw-11").isExpired);
        assertEquals(false, ((JsonObject) linked().get(0)).getBool("token_status"));
    }

    @Test
    public void theComposerGetsTheAccountsTickedInSelectMode() throws Exception {
        signUpAndLogIn("5126660110", "Sel", "Ector");
        bind(account(2, "1010", "Sel on Twitter"));
        bind(account(3, "li-10", "Sel on LinkedIn"));
        // A bare TerminalIAcitvity plays the composer, and showForResult starts the account picker
        // from it so a result comes back.
        Activity composer = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        Bundle args = new Bundle();
        // Select mode, with the publisher as the source, makes the picker show checkboxes and
        // return only the ticked accounts.
        args.putBoolean(SocialAccountsFragment.SELECT_ACCOUNT_MODE_ARGS_KEY, true);
        args.putString(SocialAccountsFragment.SELECT_ACCOUNT_FROM_KEY, SocialAccountsFragment.SELECT_ACCOUNT_FROM_PUBLISHER);
        SocialAccountsFragment.showForResult(composer, args, SocialAccountsFragment.SELECT_ACCOUNT_REQUEST_CODE);
        Activity picker = Robolectric.buildActivity(SocialAccountActivity.class,
                shadowOf(composer).getNextStartedActivityForResult().intent).setup().visible().get();
        await(() -> findText(picker.getWindow().getDecorView(), "Sel on LinkedIn") != null);
        View row = findText(picker.getWindow().getDecorView(), "Sel on LinkedIn");
        // Climbs from the text view to the row that is the ListView's direct child, so the
        // checkbox clicked is that row's own.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.account_checkbox).performClick();
        findText(picker.getWindow().getDecorView(), "Done").performClick();
        // Done must finish the picker with RESULT_OK and the ticked accounts under
        // ACCOUNT_LIST_ARGS_KEY. Only the LinkedIn account was ticked, so exactly one account
        // comes back.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<SocialAccount> chosen = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra(SocialAccountsFragment.ACCOUNT_LIST_ARGS_KEY);
        assertEquals(1, chosen.size());
        assertEquals("li-10", chosen.get(0).accountId);
    }

    @Test
    public void connectingANetworkWhoseSignInIsCancelledBindsNothing() throws Exception {
        signUpAndLogIn("5126660102", "Con", "Nect");
        Activity accounts = open(() -> SocialAccountsFragment.show(RuntimeEnvironment.getApplication()));
        ListView list = accounts.findViewById(R.id.account_list);
        // More than four rows means the connect rows have loaded.
        await(() -> list.getAdapter().getCount() > 4);
        ShadowActivity shadow = shadowOf(accounts);
        // The "Connect" rows, in order Facebook, Twitter, LinkedIn, Instagram
        click(list, 0);
        // Cancelling the started sign-in activity must produce the cancelled toast once the looper
        // idles.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        click(list, 1);
        // Row 1 gets no result from the test, and its toast must already read Sign-in failed.
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        click(list, 3); // Instagram's guide first, then Facebook's sign-in
        // Two activities are started in turn: the guide is answered OK, then the sign-in it leads
        // to is cancelled.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        click(list, 2);
        // LinkedIn's sign-in goes through LinkedinWebOauthActivity. Cancelling it, like each
        // refusal before it, must leave the server with no linked accounts.
        Intent linkedin = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LinkedinWebOauthActivity.class.getName(), linkedin.getComponent().getClassName());
        shadow.receiveResult(linkedin, Activity.RESULT_CANCELED, null);
        assertEquals(0, linked().size());
    }

    @Test
    public void aSecondAccountOfANonMemberLeadsToTheInviteGuide() throws Exception {
        signUpAndLogIn("5126660109", "Ada", "Adder");
        bind(account(2, "9009", "Ada on Twitter"));
        Activity accounts = open(() -> SocialAccountsFragment.show(RuntimeEnvironment.getApplication()));
        ListView list = accounts.findViewById(R.id.account_list);
        await(() -> list.getAdapter().getCount() > 4);
        click(list, 4); // "Add account", below Ada's account and the three networks to connect
        Intent add = shadowOf(accounts).getNextStartedActivityForResult().intent;
        // The add screen is a SocialAccountActivity named by FRAGMENT_NAME_KEY, and it is built
        // here from that intent.
        assertEquals(AddAccountFragment.class.getName(), add.getStringExtra(SocialAccountActivity.FRAGMENT_NAME_KEY));
        Activity adding = Robolectric.buildActivity(SocialAccountActivity.class, add).setup().visible().get();
        ListView networks = adding.findViewById(R.id.account_list);
        click(networks, 2); // LinkedIn
        // Choosing LinkedIn for a second account must lead to the invite guide, whose invite
        // button has to be visible.
        assertTrue(adding.getWindow().getDecorView().findViewById(R.id.invite_friend_btn).isShown());
    }

    @Test
    public void syncMirrorsTheServersAccountsIntoTheDatabase() {
        signUpAndLogIn("5126660103", "Syn", "Cer");
        bind(account(3, "li-3", "Syn on LinkedIn"));
        bind(account(5, "ig-3", "Syn on Instagram"));
        SocialAccountDao dao = DbUtils.getUserDataBase().getSocialAccountDao();
        // A row the server does not hold is put in the database first. sync must delete it and
        // store the two linked accounts with their names and types.
        dao.insert(new SocialAccountEntity(99, "gone-3", "Unlinked elsewhere", "", 2, "t", "", 0));
        AtomicBoolean done = new AtomicBoolean();
        // sync reports completion through its callback, which the test turns into a flag to poll.
        SocialManagerUtils.sync(() -> done.set(true));
        await(done::get);
        assertNull(dao.findByAccountId("gone-3"));
        assertEquals(2, dao.getAll().size());
        assertEquals("Syn on LinkedIn", dao.findByAccountId("li-3").accountName);
        assertEquals(5, dao.findByAccountId("ig-3").accountType);
    }

    @Test
    public void autoPostIsSwitchedOnForTheChosenPage() throws Exception {
        signUpAndLogIn("5126660104", "Otto", "Poster");
        bind(account(4, "page-4a", "Otto Homes"));
        bind(account(4, "page-4b", "Otto Rentals"));
        Activity host = open(() -> AutoPostFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Otto Rentals") != null);
        View rentals = (View) findText(host.getWindow().getDecorView(), "Otto Rentals").getParent();
        // Climbs from the page's name to its rl_auto_post_fb_page_item row and clicks that row.
        while (rentals.getId() != R.id.rl_auto_post_fb_page_item) {
            rentals = (View) rentals.getParent();
        }
        rentals.performClick();
        host.findViewById(R.id.rl_frequency_three_times_a_week).performClick();
        // The looper is idled so the frequency choice is applied before the help page opens.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rl_see_how_it_works).performClick(); // the help page
        // The help page is built from the intent it started, to check the text of its first step.
        Activity tip = Robolectric.buildActivity(TerminalIAcitvity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        assertTrue(((TextView) tip.findViewById(R.id.tv_step_1)).getText().toString().contains("tap 'Add New FB Page'"));
        show(host, "auto-post");
        findText(host.getWindow().getDecorView(), "Save").performClick();
        // Save must finish the screen. On the server the chosen page, second in the linked list,
        // then has auto_post_freq 1 and time zone GMT-05:00, while the first page keeps 0.
        await(host::isFinishing);
        JsonObject page = (JsonObject) linked().get(1);
        assertEquals("page-4b", page.getString("account_id"));
        assertEquals(1, page.getNum("auto_post_freq"));
        assertEquals("GMT-05:00", page.getString("time_zone"));
        assertEquals(0, ((JsonObject) linked().get(0)).getNum("auto_post_freq"));
    }

    @Test
    public void autoPostForAPageUnlinkedElsewhereIsNotReportedSaved() throws Exception {
        signUpAndLogIn("5126660117", "Una", "Poster");
        SocialAccount page = account(4, "page-17", "Una Homes");
        // The id from the bind reply is kept on the account so unBindAccount can name it later.
        page.id = call(cb -> SocialAccountHttpService.bindAccount(page, true, cb).execute(false)).getNum("id");
        Activity host = open(() -> AutoPostFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Una Homes") != null);
        host.findViewById(R.id.rl_frequency_three_times_a_week).performClick();
        // Once the page is unlinked on the server, Save must show the permission toast and leave
        // the screen open.
        call(cb -> SocialAccountHttpService.unBindAccount(page, cb)); // from another device
        findText(host.getWindow().getDecorView(), "Save").performClick();
        await(() -> ShadowToast.showedToast("You have no permission to do this."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have no permission to do this.", ShadowToast.getTextOfLatestToast());
        assertTrue(!host.isFinishing());
    }

    @Test
    public void scheduledPostsAreRescheduledSentNowAndDeleted() throws Exception {
        signUpAndLogIn("5126660105", "Sked", "Ule");
        SocialAccount twitter = account(2, "tw-5", "Sked on Twitter");
        bind(twitter);
        // Tomorrow at 10:00 local time, so rescheduling to 15:00 stays on the same day. Seconds
        // and milliseconds are not cleared.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        // Three posts share one time, and their texts label the rows; the rows show each text with
        // a trailing space, which is how findText looks for them.
        for (String text : new String[] {"Later post", "Urgent post", "Unwanted post"}) {
            call(cb -> FeedHttpService.postStatusScheduled(0, text, 0, "[{\"id\":\"tw-5\",\"type\":2}]",
                    tomorrow.getTimeInMillis(), cb));
        }
        Activity host = open(() -> ScheduledFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Unwanted post ") != null);
        show(host, "scheduled");

        act(host, "Later post ", 1); // change the time: 15:00 instead of 10:00
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect gathers the picker's NumberPickers in view tree order, and the fourth one, index
        // 3, is set to 15.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(3).setValue(15);
        findText(picker.getWindow().getDecorView(), "OK").performClick();
        tomorrow.set(Calendar.HOUR_OF_DAY, 15);
        // Both times still carry the seconds and milliseconds of when the test ran, so they are
        // compared in whole minutes. The rescheduled post is expected first in the server's list.
        await(() -> scheduled().get(0).getNum("scheduleTime") / 60000 == tomorrow.getTimeInMillis() / 60000);
        // Action 3 deletes. The poll checks both the server's count and that the calendar row is
        // gone.
        act(host, "Unwanted post ", 3); // delete
        await(() -> scheduled().size() == 2 && findText(host.getWindow().getDecorView(), "Unwanted post ") == null);
        act(host, "Urgent post ", 2); // send now
        // Send now must move the urgent post's time to now or earlier; it is read at index 1 of
        // the server's list.
        await(() -> scheduled().get(1).getNum("scheduleTime") <= System.currentTimeMillis());

        // Twitter refuses the account after the post was scheduled: the calendar shows it as it is
        // now, so sending now offers to link it again instead.
        twitter.isExpired = true;
        call(cb -> SocialAccountHttpService.setAccountToken(twitter, cb));
        // A new calendar screen is opened so it loads the account state after the token change.
        Activity again = open(() -> ScheduledFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(again.getWindow().getDecorView(), "Later post ") != null);
        // Send now for an expired account must offer Account expired instead. Confirming opens the
        // account screen, and the post keeps its future time.
        act(again, "Later post ", 2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(findText(offer.getWindow().getDecorView(), "Account expired") != null);
        offer.findViewById(R.id.positive_btn).performClick();
        assertEquals(SocialAccountActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scheduled().get(0).getNum("scheduleTime") > System.currentTimeMillis());
    }

    @Test
    public void aRescheduledPostStaysBeforeOneWeeksLater() throws Exception {
        signUpAndLogIn("5126660113", "Ord", "Erly");
        bind(account(2, "tw-13", "Ord on Twitter"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        // 42 days in milliseconds, so the second post lies six weeks after the first.
        long inSixWeeks = tomorrow.getTimeInMillis() + 42L * 24 * 3600000;
        call(cb -> FeedHttpService.postStatusScheduled(0, "Open house soon", 0, "[{\"id\":\"tw-13\",\"type\":2}]",
                tomorrow.getTimeInMillis(), cb));
        call(cb -> FeedHttpService.postStatusScheduled(0, "Open house later", 0, "[{\"id\":\"tw-13\",\"type\":2}]",
                inSixWeeks, cb));
        Activity host = open(() -> ScheduledFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Open house later ") != null);

        act(host, "Open house soon ", 1); // change the time: 15:00 instead of 10:00
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(3).setValue(15);
        findText(picker.getWindow().getDecorView(), "OK").performClick();
        // The 03:00 pm text shows the new time reached the list. The rescheduled post must still
        // come before the one six weeks later, so the list is ordered by time.
        await(() -> findText(host.getWindow().getDecorView(), "03:00 pm") != null);
        assertTrue(position(host, "Open house soon ") < position(host, "Open house later "));
    }

    /** Where the scheduled post showing the text stands in the calendar's list. */
    static int position(Activity host, String text) {
        // Climbs from the text to the RecyclerView's direct child. getChildAdapterPosition gives
        // that row's adapter index, or NO_POSITION if the row is not bound.
        View row = findText(host.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    /** Picks "Open in Instagram" on the preview and goes on past its guide; returns what the guide starts. */
    private static Intent openInInstagram(Activity preview) {
        // open_ins opens a dialog with a list. Clicking its row 0 starts the guide from the
        // application context; the guide is built here, and its continue button starts the
        // hand-off, whose intent is returned.
        preview.findViewById(R.id.open_ins).performClick();
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
        lists.get(0).performItemClick(null, 0, 0); // "Open in Instagram": the guide first
        Activity guide = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        guide.findViewById(R.id.continue_btn).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void aScheduledPhotoIsViewedEditedAndHandedToInstagram() throws Exception {
        signUpAndLogIn("5126660112", "Pho", "Tog");
        bind(account(5, "ig-12", "Pho on Instagram"));
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "porch.png");
        // A real 40 by 30 PNG is written so the upload has an image that decodes.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject photo = call(cb -> FeedHttpService.uploadPhotosOnly(png.getPath(), cb, false));
        // The uploaded photo's JSON is put as a one-item array into a photo post scheduled an hour
        // ahead, and the post's id is kept.
        long id = call(cb -> FeedHttpService.postPhotos(0, 0, "[{\"id\":\"ig-12\",\"type\":5}]",
                System.currentTimeMillis() + 3600000, "Front porch", "[" + photo.toJsonString() + "]", 0, cb)).getNum("id");
        Activity host = open(() -> ScheduledFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Front porch ") != null);

        host.findViewById(R.id.feed_item_single_iv_horizontal).performClick(); // view the image
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotosDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer must get the photo's img_large URL as its first PhotoDisplayItem.
        assertEquals(photo.getString("img_large"), ((PhotoDisplayItem) viewer.getParcelableArrayListExtra("photo_items").get(0)).url);
        act(host, "Front porch ", 0); // edit: the composer opens on this post
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), edit.getComponent().getClassName());
        // Action 0 must open the composer with the post's id in publish_edit_id.
        assertEquals(id, edit.getLongExtra("publish_edit_id", 0));

        // The reminder's deep link opens the calendar on the post's Instagram preview
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Bundle args = new Bundle();
        args.putLong(ScheduledFragment.ARGS_SCHEDULED_ID, id);
        // With ARGS_SCHEDULED_ID the calendar itself starts the preview, which is built from the
        // application's next started intent.
        open(() -> ScheduledFragment.show(RuntimeEnvironment.getApplication(), args));
        Activity preview = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        String url = photo.getString("img_large");
        // The saved file is named after the last path segment of img_large.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), url.substring(url.lastIndexOf('/') + 1));
        await(saved::exists); // the preview keeps the downloaded photo for Instagram
        assertEquals("com.instagram.android", openInInstagram(preview).getPackage());
        await(() -> scheduled().isEmpty()); // cancelled in the calendar
    }

    /** The user's scheduled posts as the server holds them. */
    static List<JsonObject> scheduled() {
        // Only page 1 of getUnpublishedList is read, with the other arguments passed as given; its
        // feed_list is copied into a list of JsonObject.
        JsonArray list = call(cb -> ThridFeedHttpService.getUnpublishedList(1, "", 1, cb)).getJsonArray("feed_list");
        List<JsonObject> posts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            posts.add((JsonObject) list.get(i));
        }
        return posts;
    }

    @Test
    public void sentPostsAreListedAndOneIsDeletedAndArchived() throws Exception {
        signUpAndLogIn("5126660106", "Sen", "Der");
        SocialAccount linkedin = account(3, "li-6", "Sen on LinkedIn");
        SocialAccount page = account(3, "li-6b", "Sen's Realty");
        bind(linkedin);
        bind(page);
        // Posts are recorded on the server for both accounts; the page's post must stay hidden
        // until that account is chosen.
        call(cb -> SocialAccountHttpService.addPosted(page, "urn:li:3", 6, "Posted from the realty page", cb));
        call(cb -> SocialAccountHttpService.addPosted(linkedin, "urn:li:1", 6, "First listing is live", cb));
        call(cb -> SocialAccountHttpService.addPosted(linkedin, "urn:li:2", 6, "Second listing is live", cb));
        AtomicBoolean synced = new AtomicBoolean(); // as at the start of Home
        SocialManagerUtils.sync(() -> synced.set(true));
        await(synced::get);
        // the "sent" page of My posts, which opens on the first stored account
        SendFeedListFragment.show(RuntimeEnvironment.getApplication(), null);
        // The controller is kept so the screen can be paused and resumed around the picker's
        // result.
        ActivityController<TerminalIAcitvity> screen = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        Activity host = screen.get();
        await(() -> findText(host.getWindow().getDecorView(), "First listing is live ") != null);
        show(host, "sent-posts");

        View row = findText(host.getWindow().getDecorView(), "First listing is live ");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // The close button on the first post's row opens a dialog, and row 0 of its list deletes
        // and archives the post.
        row.findViewById(R.id.list_seed_feed_list_close).performClick();
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
        lists.get(0).performItemClick(null, 0, 0);
        await(() -> findText(host.getWindow().getDecorView(), "First listing is live ") == null);
        // Only urn:li:2 may remain on the server for the LinkedIn account.
        JsonArray left = call(cb -> ThridFeedHttpService.getPosted(linkedin, 1, cb)).getJsonArray("feed_list");
        assertEquals(1, left.size());
        assertEquals("urn:li:2", ((JsonObject) left.get(0)).getString("feed_id"));

        // the header opens the account picker; the other account's posts are shown instead
        host.findViewById(R.id.fragment_send_feed_list_header).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(TerminalIAcitvity.class, pick).setup().visible().get();
        await(() -> findText(picker.getWindow().getDecorView(), "Sen's Realty") != null);
        View choice = findText(picker.getWindow().getDecorView(), "Sen's Realty");
        while (!(choice.getParent() instanceof RecyclerView)) {
            choice = (View) choice.getParent();
        }
        choice.performClick();
        // The result is delivered while the screen is paused and then resumed, as when coming back
        // from another activity.
        screen.pause();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume();
        // The page's post must show and the other account's remaining post must be gone, so the
        // list switched accounts.
        await(() -> findText(host.getWindow().getDecorView(), "Posted from the realty page ") != null);
        assertNull(findText(host.getWindow().getDecorView(), "Second listing is live "));
    }

    @Test
    public void refreshingSentPostsDeletedElsewhereEmptiesTheList() throws Exception {
        signUpAndLogIn("5126660114", "Ree", "Fresh");
        SocialAccount linkedin = account(3, "li-14", "Ree on LinkedIn");
        bind(linkedin);
        call(cb -> SocialAccountHttpService.addPosted(linkedin, "urn:li:14", 6, "Only listing is live", cb));
        AtomicBoolean synced = new AtomicBoolean();
        SocialManagerUtils.sync(() -> synced.set(true));
        await(synced::get);
        Activity host = open(() -> SendFeedListFragment.show(RuntimeEnvironment.getApplication(), null));
        await(() -> findText(host.getWindow().getDecorView(), "Only listing is live ") != null);
        // deleted and archived from another device, then the user pulls the list down
        long id = ((JsonObject) call(cb -> ThridFeedHttpService.getPosted(linkedin, 1, cb)).getJsonArray("feed_list").get(0)).getNum("id");
        call(cb -> ThridFeedHttpService.deleteAndArchive(id, cb));
        PullToRefreshLayout pull = host.findViewById(R.id.fragment_send_feed_list_prl);
        // The pull must finish refreshing and drop the deleted row.
        pull.setRefreshing(true, true);
        await(() -> !pull.isRefreshing());
        assertNull(findText(host.getWindow().getDecorView(), "Only listing is live "));
    }

    @Test
    public void aFacebookPostPulledDownWhileFacebookIsUnreachableStopsRefreshing() {
        Bundle args = new Bundle();
        args.putParcelable(FeedDetailFragment.SOCIAL_ACCOUNT, account(1, "fb-18", "Fay on Facebook"));
        args.putString(FeedDetailFragment.FEED_ID, "fb-18_1");
        // The Graph domain is set to a name that does not resolve. The old domain is restored in
        // finally because FacebookSdk holds it in static state that later tests share.
        String domain = FacebookSdk.getFacebookDomain();
        FacebookSdk.setFacebookDomain("invalid"); // no Graph server answers
        try {
            Activity host = open(() -> FeedDetailFragment.show(RuntimeEnvironment.getApplication(), args));
            PullToRefreshLayout pull = host.findViewById(R.id.refresh_layout);
            pull.setRefreshing(true, true);
            // The test passes only if refreshing ends after the failed request; otherwise await
            // times out.
            await(() -> !pull.isRefreshing());
        } finally {
            FacebookSdk.setFacebookDomain(domain);
        }
    }

    @Test
    public void aTweetThatTwitterRefusesStopsRefreshing() {
        Bundle args = new Bundle();
        args.putParcelable(FeedDetailFragment.SOCIAL_ACCOUNT, account(2, "1019", "Tia on Twitter"));
        args.putString(FeedDetailFragment.FEED_ID, "19");
        Activity host = open(() -> FeedDetailFragment.show(RuntimeEnvironment.getApplication(), args));
        PullToRefreshLayout pull = host.findViewById(R.id.refresh_layout);
        pull.setRefreshing(true, true);
        // Refreshing must end even when the post cannot be loaded.
        await(() -> !pull.isRefreshing());
    }

    /** What the posting tasks announce. */
    public static class Heard {
        /**
         * Events are recorded as result code and message, or as invite plus state, so tests match
         * them as plain strings. CopyOnWriteArrayList lets tasks add while the test polls.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ThirdShareResultEvent e) {
            events.add(e.resultCode + " " + e.message);
        }

        @Subscribe
        public void on(SocialInviteStateEvent e) {
            events.add("invite " + e.state);
        }
    }

    @Test
    public void postingTasksReportEachAccountTheNetworkRefused() {
        signUpAndLogIn("5126660107", "Tas", "Ker");
        SocialAccount twitter = account(2, "7007", "Tas on Twitter");
        SocialAccount linkedin = account(3, "li-7", "Tas on LinkedIn");
        bind(twitter);
        bind(linkedin);
        AtomicBoolean synced = new AtomicBoolean();
        SocialManagerUtils.sync(() -> synced.set(true));
        await(synced::get);
        SocialAccountEntity stored = DbUtils.getUserDataBase().getSocialAccountDao().findByAccountId("7007");
        // Only the local row of the Twitter account is marked expired; insert writes it back to
        // the database.
        stored.isExpired = true;
        DbUtils.getUserDataBase().getSocialAccountDao().insert(stored);
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            PublishParamsBundle share = new PublishParamsBundle();
            share.thirdPartUserList = new ArrayList<>(Arrays.asList(twitter, linkedin));
            share.mContent = "Open house on Sunday";
            share.mShareLink = "https://example.com/p/1";
            // shareLink runs a task for the accounts in the bundle, and each result is heard as a
            // code and an account id.
            SocialManagerUtils.shareLink(share);
            // Each refusal is reported; the last task names the account whose token expired
            await(() -> heard.events.containsAll(Arrays.asList("2 7007", "2 li-7", "3 7007")));

            // The list is cleared so only events from the second publish count. The accounts come
            // in reverse order, and the expired account must still be named with code 3.
            heard.events.clear();
            PublishParamsBundle post = new PublishParamsBundle();
            post.thirdPartUserList = new ArrayList<>(Arrays.asList(linkedin, twitter));
            post.mContent = "New listing on Elm St";
            SocialManagerUtils.publish(post);
            await(() -> heard.events.contains("3 7007"));

            // The invite's cover URL is the API's base URL. The wait ends on the default invite
            // state and the failure toast.
            FriendRequestData invite = new FriendRequestData("Join me", TestRenrenApplication.api.apiBaseUrl(), "");
            SocialManagerUtils.inviteFriends(invite, new ArrayList<>(Arrays.asList(linkedin)), "test");
            await(() -> heard.events.contains("invite " + SocialInviteStateEvent.defaultState));
            await(() -> ShadowToast.showedToast(
                    RuntimeEnvironment.getApplication().getString(R.string.friend_request_socia_failed_toast)));
        } finally {
            EventBus.getDefault().unregister(heard);
        }
        // None of the tasks may have posted anything for the LinkedIn account on the server.
        assertEquals(0, call(cb -> ThridFeedHttpService.getPosted(linkedin, 1, cb)).getNum("count"));
    }

    @Test
    public void anInviteWhoseCoverCannotBeFetchedStillEndsTheWait() {
        signUpAndLogIn("5126660115", "Cov", "Er");
        SocialAccount linkedin = account(3, "li-13", "Cov on LinkedIn");
        bind(linkedin);
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            // The cover's server is down, so the photo download fails
            FriendRequestData invite = new FriendRequestData("Join me", "http://127.0.0.1:1/cover.png", "");
            // The invite must still emit its default state and the failure toast when the cover
            // cannot be fetched; otherwise await times out.
            SocialManagerUtils.inviteFriends(invite, new ArrayList<>(Arrays.asList(linkedin)), "test");
            await(() -> heard.events.contains("invite " + SocialInviteStateEvent.defaultState));
            await(() -> ShadowToast.showedToast(
                    RuntimeEnvironment.getApplication().getString(R.string.friend_request_socia_failed_toast)));
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    @Test
    public void aPageUntickedBeforeScrollingIsNotConnected() throws Exception {
        signUpAndLogIn("5126660116", "Pag", "Er");
        ArrayList<SocialAccount> pages = new ArrayList<>();
        // Twelve pages, page-10 to page-21, all ticked.
        for (int i = 10; i < 22; i++) {
            SocialAccount page = account(4, "page-" + i, "Page " + i);
            page.isSelected = true; // as the Facebook sign-in lists a user's pages
            pages.add(page);
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList(FacebookPageListFragment.ARGS_KEY_PAGE_ACCOUNTS, pages);
        args.putParcelableArrayList(FacebookPageListFragment.ARGS_KEY_EXIST_PAGE_ACCOUNTS, new ArrayList<SocialAccount>());
        Activity host = open(() -> FacebookPageListFragment.show(RuntimeEnvironment.getApplication(), args));
        View row = findText(host.getWindow().getDecorView(), "Page 10");
        // Climbs to the item_layout row of Page 10 and unticks its own checkbox before the list is
        // scrolled.
        while (row.getId() != R.id.item_layout) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.account_checkbox).performClick();
        ((RecyclerView) host.findViewById(R.id.facebook_pages)).scrollBy(0, 10000); // down to the last page
        shadowOf(Looper.getMainLooper()).idle();
        findText(host.getWindow().getDecorView(), "Next").performClick();
        // After scrolling, Next must bind the eleven pages still ticked, and none of them may be
        // page-10.
        await(() -> linked().size() >= 11);
        JsonArray bound = linked();
        assertEquals(11, bound.size());
        for (int i = 0; i < bound.size(); i++) {
            assertTrue(!"page-10".equals(((JsonObject) bound.get(i)).getString("account_id")));
        }
    }

    @Test
    public void aPhotoPostIsHandedToInstagramWithItsCaptionCopied() throws Exception {
        signUpAndLogIn("5126660108", "Ina", "Gram");
        SocialAccount instagram = account(5, "ig-8", "Ina on Instagram");
        bind(instagram);
        // A post scheduled an hour ahead for the Instagram account. Its id lets the preview cancel
        // it after the hand-off.
        long scheduled = call(cb -> FeedHttpService.postStatusScheduled(0, "Sunny kitchen", 0,
                "[{\"id\":\"ig-8\",\"type\":5}]", System.currentTimeMillis() + 3600000, cb)).getNum("id");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kitchen.jpg");
        // The photo file is three bytes, and only its path goes into the bundle.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        PublishParamsBundle bundle = new PublishParamsBundle();
        bundle.mContent = "Sunny kitchen";
        bundle.mPhotoPaths = new ArrayList<>(Arrays.asList(photo.getPath()));
        bundle.thirdPartUserList = new ArrayList<>(Arrays.asList(instagram));

        Activity preview = open(() -> InstagramPreviewFragment.show(RuntimeEnvironment.getApplication(), scheduled, bundle));

        Intent send = openInInstagram(preview);
        // The hand-off must be an ACTION_SEND aimed at the Instagram package, with the caption
        // copied to the clipboard. The scheduled post must then be cancelled on the server, and
        // the preview must close.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sunny kitchen", clipboard.getText().toString());
        await(() -> call(cb -> ThridFeedHttpService.getUnpublishedList(1, "", 1, cb)).getNum("count") == 0);
        await(preview::isFinishing);
    }

    /** Opens the action sheet of the scheduled post showing the text and picks an action. */
    static void act(Activity host, String text, int action) {
        Methods.lastClickTime = SystemClock.elapsedRealtime() - 1000; // the last tap was a second ago
        View row = findText(host.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The row's operater view opens the action sheet, and the action index is a position in
        // the sheet's list. The looper is idled so the chosen action runs before act returns.
        row.findViewById(R.id.list_schedued_item_operater).performClick();
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
        lists.get(0).performItemClick(null, action, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children, so matches come out in tree order. A matching view that
     * is also a ViewGroup is added and still searched.
     */
    static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    static void click(ListView list, int row) {
        // row counts from the first item after the header views. performItemClick gets a freshly
        // built row view, and the looper is idled so work posted by the click runs.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The accounts the server holds for the user. */
    static JsonArray linked() {
        // The server's account array, in the order the server returns it; tests index it as the
        // first and second bound account.
        return call(cb -> SocialAccountHttpService.getAccount(cb, false)).getJsonArray("account");
    }

}
