/*
 * Exercises profile screens end to end with Robolectric. Each test signs up an account, opens a
 * screen in a TerminalIAcitvity, fills fields and taps through dialogs and child screens. It then
 * checks what ProfileHttpService returns and what AccountManager's account holds. Screens started
 * from other screens are built by hand from the queued intent. Their results are passed back with
 * receiveResult or callOnActivityResult in the order the app would deliver them. The private
 * helpers find profile cards, search text, drive the year picker and click after a looper pause.
 * The @After method logs out so no test starts with the previous account.
 */
package com.meltavex.chimesns.android.profile;

import static com.meltavex.chimesns.android.AppTests.find;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.AppTests.tapAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.profile.fragment.PostAndListingFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileBasicEditFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileEditFragment;
import com.meltavex.chimesns.android.profile.fragment.VerifyTabFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileManagerSkillFragment;
import com.meltavex.chimesns.android.profile.view.SkillsManagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Profile jobs against the API stand-in: viewing and editing a profile, its posts, cover, work, education, skills, verification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs after every test, failed ones included, so the next test starts logged out; the isLogin
     * check skips logout when no one is in.
     */
    @After
    public void logOut() {
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
    }

    @Test
    public void theManagedSkillListIsSavedToTheProfile() {
        signUpAndLogIn("5556667777", "Bo", "Ray");
        final long userId = AccountManager.INSTANCE.getAccount().userId;

        // The same list is passed as both profile_skills and edit_skills, so the manager starts
        // with exactly these three names.
        ArrayList<String> skills = new ArrayList<>(Arrays.asList("Negotiation", "Rentals", "Relocation"));
        Bundle args = new Bundle();
        args.putStringArrayList("profile_skills", skills);
        args.putStringArrayList("edit_skills", skills);
        Intent intent = new Intent(RenrenApplication.getContext(), TerminalIAcitvity.class);
        intent.putExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY, args);
        intent.putExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY, ProfileManagerSkillFragment.class.getName());
        // The intent names the fragment and its arguments directly, which is how TerminalIAcitvity
        // chooses the fragment it hosts.
        TerminalIAcitvity activity = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();

        ListView list = activity.findViewById(R.id.skills_list_view);
        SkillsManagerAdapter adapter = (SkillsManagerAdapter) list.getAdapter();
        assertEquals(skills, adapter.getSkillList());
        // Removing through the adapter leaves the other two in their order, which is the list the
        // server must return.
        adapter.removeData("Rentals");

        findText(activity.getWindow().getDecorView(), activity.getString(R.string.save)).performClick();
        // The screen finishes once saving is done, so the server is read only after that.
        await(activity::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        JsonArray saved = profile.getJsonObject("skills_info").getJsonArray("user_skill");
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            names.add(((JsonObject) saved.get(i)).getString("skill_name"));
        }
        // Order counts: the saved skills must come back in list order with the removed one gone.
        assertEquals(Arrays.asList("Negotiation", "Relocation"), names);
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndCompany() {
        signUpAndLogIn("5556668888", "Eve", "Park");
        final long eve = AccountManager.INSTANCE.getAccount().userId;
        // Logging out first lets the second sign-up create a separate viewer account.
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("5556669999", "Fay", "Lin");

        android.app.Activity host = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), eve));
        await(() -> "Eve Park".contentEquals(((TextView) host.findViewById(R.id.user_name)).getText()));
        // Visitor controls shown and the own-profile follow block hidden prove the page treated
        // the viewer as someone else.
        assertEquals(View.VISIBLE, host.findViewById(R.id.visitor_container).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.my_follow_container).getVisibility());
    }

    /** The contact field of the contact edit form. */
    private static EditText contactField(Activity host, int id) {
        // Each contact field is a TextInputLayout whose inner EditText holds the value.
        return ((android.support.design.widget.TextInputLayout) host.findViewById(id)).getEditText();
    }

    @Test
    public void editedContactInfoAndIntroductionAreSavedAndShownWhenTheFormOpensAgain() {
        signUpAndLogIn("5556660000", "Gus", "Ng");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        android.app.Activity host = open(() -> ProfileEditFragment.show(RuntimeEnvironment.getApplication()));
        // The wait lets the form finish loading before any field is typed into.
        await(() -> host.findViewById(R.id.edit_contact_info).getVisibility() == View.VISIBLE);
        int[] fields = {R.id.contact_email, R.id.contact_phone, R.id.contact_website, R.id.contact_facebook, R.id.contact_twitter, R.id.contact_linkedin};
        String[] values = {"gus.ng@example.com", "512-555-0142", "https://gusng.example.com", "https://facebook.com/gus.ng",
                "https://twitter.com/gusng", "https://linkedin.com/in/gusng"};
        for (int i = 0; i < fields.length; i++) {
            contactField(host, fields[i]).setText(values[i]);
        }
        ((EditText) host.findViewById(R.id.intro_content_edit)).setText("Austin homes since 2001.");
        findText(host.getWindow().getDecorView(), host.getString(R.string.save)).performClick();
        // Finishing marks the end of the save, so the profile is fetched only after it.
        await(host::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        assertEquals("gus.ng@example.com", profile.getJsonObject("contact_info").getString("email"));
        android.app.Activity again = open(() -> ProfileEditFragment.show(RuntimeEnvironment.getApplication()));
        // Only the first field is polled for the reloaded value; once it matches, the rest are
        // read at once.
        await(() -> values[0].equals(contactField(again, fields[0]).getText().toString()));
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], contactField(again, fields[i]).getText().toString());
        }
    }

    @Test
    public void aLicenseOnTheMlsRosterVerifiesTheProfile() {
        signUpAndLogIn("5556662222", "Dana", "Lee");
        // The account starts unverified, so the later wait can only pass through this flow.
        assertFalse(AccountManager.INSTANCE.getAccount().isVerified());
        android.app.Activity host = open(() -> VerifyTabFragment.show(RuntimeEnvironment.getApplication()));
        ((EditText) host.findViewById(R.id.email_edit)).setText("dana.lee@example.com");
        ((EditText) host.findViewById(R.id.license_id_edit)).setText("01234567");
        host.findViewById(R.id.txt_next).performClick();
        await(host::isFinishing);
        // The account's verified flag is updated apart from the screen finishing, hence a second
        // wait.
        await(() -> AccountManager.INSTANCE.getAccount().isVerified());
    }

    @Test
    public void aNewNameAndLicenseFromBasicEditReachTheProfileAndKeepTheCity() {
        signUpAndLogIn("5556661111", "Ida", "Cho");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        android.app.Activity host = open(() -> ProfileBasicEditFragment.show(RuntimeEnvironment.getApplication()));
        final EditText name = ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.name_input)).getEditText();
        // Waiting for the current name shows the form has loaded before anything is changed.
        await(() -> "Ida Cho".contentEquals(name.getText()));
        // The city set at sign-up must appear prefilled; the save must keep it.
        assertEquals("Austin, TX", ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.city_input)).getEditText().getText().toString());
        name.setText("Ida Cho-Lee");
        ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.license_input)).getEditText().setText("TX-4321");
        findText(host.getWindow().getDecorView(), host.getString(R.string.save)).performClick();
        await(host::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        assertEquals("Ida Cho-Lee", profile.getString("user_name"));
        assertEquals("Austin, TX", profile.getJsonObject("region_info").getString("city_name"));
        // The local account's name is updated after the screen finishes, so it is polled.
        await(() -> "Ida Cho-Lee".equals(AccountManager.INSTANCE.getAccount().username));
        assertEquals("TX", AccountManager.INSTANCE.getAccount().state);
    }

    @Test
    public void aWorkAddedFromTheExperienceListIsSavedAndListed() {
        signUpAndLogIn("5556663001", "Hal", "Ito");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        Activity profile = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), userId));
        // The experience card's view-more button opens the full list as a new screen.
        tap(card(profile, profile.getString(R.string.profile_experience_info)).findViewById(R.id.view_more_btn));
        Activity list = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(profile)).setup().visible().get();
        tap(findText(list.getWindow().getDecorView(), list.getString(R.string.add)));
        // Add starts the edit screen for a result; its request code is kept so the result can be
        // handed back later.
        ShadowActivity.IntentForResult editing = shadowOf(list).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(TerminalIAcitvity.class, editing.intent).setup().visible().get();

        tap(edit.findViewById(R.id.title_edit));
        tapAction("Broker");
        tap(edit.findViewById(R.id.company_edit));
        // The company field opens a search screen for a result, which is built from that intent.
        Intent searching = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(TerminalIAcitvity.class, searching).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_edit_text_company)).setText("harbor");
        ListView results = search.findViewById(R.id.search_result_list);
        // The query must narrow the results to exactly one entry before position 0 is clicked.
        await(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        // The search screen's result is delivered to the edit screen by hand, so the picked
        // company fills its field.
        shadowOf(edit).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        pickYear(edit, R.id.from_date, 2015);
        tap(edit.findViewById(R.id.to_date));
        // Choosing present as the end date leaves the job current, which the server returns as
        // quit_year 0.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.date_picker_present)));
        tap(findText(edit.getWindow().getDecorView(), edit.getString(R.string.save)));
        await(edit::isFinishing);

        // Robolectric keys request codes by intent, and both screens' intents name TerminalIAcitvity.
        shadowOf(list).callOnActivityResult(editing.requestCode, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The list shows the new entry once it has taken the result and reloaded.
        await(() -> findText(list.getWindow().getDecorView(), "Harbor Realty") != null);
        JsonObject work = (JsonObject) call(cb -> ProfileHttpService.getProfileInfo(userId, cb)).getJsonArray("workplace_info").get(0);
        assertEquals("Harbor Realty", work.getString("workplace_name"));
        assertEquals(2, work.getNum("job_title_id"));
        assertEquals(2015, work.getNum("join_year"));
        assertEquals(0, work.getNum("quit_year"));
        // The current work is the account's company and job from the next login on.
        assertEquals("login", logIn("5556663001", "secret99"));
        assertEquals("Broker", AccountManager.INSTANCE.getAccount().job);
        assertEquals("Harbor Realty", AccountManager.INSTANCE.getAccount().company);
    }

    @Test
    public void anEducationAddedFromTheProfileIsSavedAndShownInItsList() {
        signUpAndLogIn("5556663002", "Ivy", "Ko");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        Activity profile = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), userId));
        // The card view is kept; after saving, that same view must update in place.
        View card = card(profile, profile.getString(R.string.profile_education_info));
        tap(card.findViewById(R.id.add_one_btn));
        Activity edit = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(profile)).setup().visible().get();
        ((android.support.design.widget.TextInputLayout) edit.findViewById(R.id.school_input)).getEditText().setText("Rice University");
        ((android.support.design.widget.TextInputLayout) edit.findViewById(R.id.feild_input)).getEditText().setText("Finance");
        pickYear(edit, R.id.from_date, 2001);
        pickYear(edit, R.id.to_date, 2005);
        tap(findText(edit.getWindow().getDecorView(), edit.getString(R.string.save)));
        await(edit::isFinishing);

        JsonObject school = (JsonObject) call(cb -> ProfileHttpService.getProfileInfo(userId, cb))
                .getJsonObject("school_list").getJsonArray("university_list").get(0);
        assertEquals("Rice University", school.getString("university_name"));
        assertEquals("Finance", school.getString("type_of_course"));
        assertEquals(2001, school.getNum("enroll_year"));
        assertEquals(2005, school.getNum("quit_year"));
        // The card on the still-open profile must show the new school without being reopened.
        await(() -> findText(card, "Rice University") != null);
        tap(card.findViewById(R.id.view_more_btn));
        Activity list = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(profile)).setup().visible().get();
        await(() -> findText(list.getWindow().getDecorView(), "Rice University") != null);
    }

    @Test
    public void myPostsAndAnotherUsersPostsTabListThePost() {
        signUpAndLogIn("5556663003", "Jo", "Marsh");
        final long jo = AccountManager.INSTANCE.getAccount().userId;
        call(cb -> FeedHttpService.setStatus("Open house on Birch Lane", 99, cb));
        Activity mine = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), PostAndListingFragment.class, null));
        // shows matches any TextView containing the text, so a longer rendered post still counts.
        await(() -> shows(mine.getWindow().getDecorView(), "Open house on Birch Lane"));
        AccountManager.INSTANCE.logoutSync();

        signUpAndLogIn("5556663004", "Kim", "Vale");
        Activity profile = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), jo));
        ViewPager pager = find(profile.getWindow().getDecorView(), ViewPager.class);
        // Another user's profile pager has four pages; page 1 is where the post must appear.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1);
        await(() -> shows(pager, "Open house on Birch Lane"));
    }

    @Test
    public void aCoverPickedAndCroppedFromTheProfileHeaderIsUploaded() throws Exception {
        signUpAndLogIn("5556663005", "Lu", "Reyes");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity profile = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), userId));
        await(() -> "Lu Reyes".contentEquals(((TextView) profile.findViewById(R.id.user_name)).getText()));
        // Tapping the cover opens an action chooser; picking the change-cover entry starts the
        // image picker for a result.
        tap(profile.findViewById(R.id.cover_image));
        tapAction("Change Cover");
        ShadowActivity.IntentForResult picking = shadowOf(profile).getNextStartedActivityForResult();
        // A real 800×600 JPEG is written so the crop screen has an image to decode.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result is delivered by hand, carrying the file path under
        // EXTRA_RESULT_PATHS.
        shadowOf(profile).callOnActivityResult(picking.requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                com.zhihu.matisse.ui.MatisseActivity.EXTRA_RESULT_PATHS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // Receiving the path makes the profile start the crop screen for a result.
        ShadowActivity.IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(TerminalIAcitvity.class, cropping.intent).setup().visible().get();
        android.widget.ImageView preview = crop.findViewById(R.id.crop_preview);
        // A BitmapDrawable in the preview shows the image was decoded before done is tapped.
        await(() -> preview.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        tap(crop.findViewById(R.id.crop_done));
        await(crop::isFinishing);
        shadowOf(profile).callOnActivityResult(cropping.requestCode, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The URL is polled until non-empty, since the upload completes after the crop screen
        // returns.
        await(() -> !call(cb -> ProfileHttpService.getBgImage(userId, cb)).getString("url").isEmpty());
        java.awt.image.BufferedImage cover = javax.imageio.ImageIO.read(new java.net.URL(
                call(cb -> ProfileHttpService.getBgImage(userId, cb)).getString("url")));
        // The crop frame: the screen width at 375:145, saved 1080 wide.
        assertEquals(1080, cover.getWidth());
        // 1080 × 145 / 375 = 417.6, so a height of 417 or 418 passes within the 1.0 delta.
        assertEquals(1080 * 145 / 375.0, cover.getHeight(), 1.0);
    }

    @Test
    public void aPresetSkillAddedFromTheProfileIsSavedAndAnotherUserLikesIt() {
        signUpAndLogIn("5556663006", "Max", "Orr");
        final long max = AccountManager.INSTANCE.getAccount().userId;
        // show only queues the start; the controller is kept so this activity can be destroyed
        // before the second account logs in.
        ProfileFragment.show(RuntimeEnvironment.getApplication(), max);
        org.robolectric.android.controller.ActivityController<TerminalIAcitvity> own = Robolectric.buildActivity(
                TerminalIAcitvity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        Activity profile = own.get();
        tap(card(profile, "Skills").findViewById(R.id.add_one_btn));
        Activity add = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(profile)).setup().visible().get();
        // The preset skills load after the screen opens, so the wait ends once the wanted entry is
        // present.
        await(() -> findText(add.getWindow().getDecorView(), "Negotiation") != null);
        tap(findText(add.getWindow().getDecorView(), "Negotiation"));
        tap(findText(add.getWindow().getDecorView(), add.getString(R.string.save)));
        // Saving in the add screen starts the manage screen for a result; that screen's own save
        // sends the list.
        Activity manage = Robolectric.buildActivity(TerminalIAcitvity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().visible().get();
        tap(findText(manage.getWindow().getDecorView(), manage.getString(R.string.save)));
        await(manage::isFinishing);
        JsonObject skill = (JsonObject) call(cb -> ProfileHttpService.getProfileInfo(max, cb))
                .getJsonObject("skills_info").getJsonArray("user_skill").get(0);
        assertEquals("Negotiation", skill.getString("skill_name"));
        // The own profile is torn down before logout so it does not outlive the account.
        own.pause().stop().destroy();
        AccountManager.INSTANCE.logoutSync();

        signUpAndLogIn("5556663007", "Ned", "Pike");
        Activity theirs = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), max));
        View skills = card(theirs, "Skills");
        // The tap goes to the parent of the skill name, the row that handles the like.
        tap((View) findText(skills, "Negotiation").getParent());
        // The likes label reads +1 once the like has been counted.
        await(() -> "+1".contentEquals(((TextView) skills.findViewById(R.id.likes)).getText()));
        skill = (JsonObject) call(cb -> ProfileHttpService.getProfileInfo(max, cb))
                .getJsonObject("skills_info").getJsonArray("user_skill").get(0);
        // The server's liked count must agree with the label.
        assertEquals(1, skill.getNum("liked"));
    }

    @Test
    public void aLicenseNotOnTheRosterLeadsToTheAppealWhichIsTakenForReview() {
        signUpAndLogIn("5556663008", "Oli", "Quinn");
        Activity host = open(() -> VerifyTabFragment.show(RuntimeEnvironment.getApplication()));
        ((EditText) host.findViewById(R.id.email_edit)).setText("oli.quinn@example.com");
        ((EditText) host.findViewById(R.id.license_id_edit)).setText("99999999");
        tap(host.findViewById(R.id.txt_next));
        ViewPager tabs = find(host.getWindow().getDecorView(), ViewPager.class);
        // The tabs moving to page 1 show that the license was rejected and the appeal form is
        // shown.
        await(() -> tabs.getCurrentItem() == 1);
        assertEquals(3, (int) AccountManager.INSTANCE.getAccount().realNameVerify);

        EditText why = host.findViewById(R.id.description_edit);
        why.setText("My license was issued last week.");
        // The appeal page has its own txt_next, found through the parent of the description
        // layout, so the first page's button is not tapped again.
        tap(((View) host.findViewById(R.id.description_edit_layout).getParent()).findViewById(R.id.txt_next));
        await(host::isFinishing);
        await(() -> AccountManager.INSTANCE.getAccount().realNameVerify == 2);
    }

    /** The profile's card (self-introduction, contact, skills, work, education) under that title. */
    private static View card(Activity profile, String title) {
        // Searches the RecyclerView inside the profile's view_pager; rows off screen have no
        // views, so each position is scrolled to and laid out before the title is looked for.
        RecyclerView cards = profile.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        View[] found = new View[1];
        // found is a one-slot array so the lambda can set it; once set, the loop stops and await
        // ends.
        await(() -> {
            for (int i = 0; found[0] == null && cards.getAdapter() != null && i < cards.getAdapter().getItemCount(); i++) {
                cards.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                // An exact measure and layout at the current size after each scroll binds the row
                // at that position, so it exists as a child when findText runs.
                cards.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cards.getHeight(), View.MeasureSpec.EXACTLY));
                cards.layout(cards.getLeft(), cards.getTop(), cards.getRight(), cards.getBottom());
                found[0] = findText(cards, title);
            }
            return found[0] != null;
        });
        View card = found[0];
        // Climbs from the title text to the RecyclerView's direct child, which is the card itself.
        while (card.getParent() != cards) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Whether a TextView under root shows text within its text. */
    private static boolean shows(View root, String text) {
        // contains, not equals, so the text may be part of a longer one.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // For a plain View the instanceof test fails before any cast, so only groups are searched
        // further.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the date picker of the field and picks that year. */
    private static void pickYear(Activity screen, int field, int year) {
        tap(screen.findViewById(field));
        // The date field opens a dialog; the newest one is the picker just shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets the first NumberPicker found in the dialog to the year, then OK confirms it.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(year);
        tap(findText(picker.getWindow().getDecorView(), screen.getString(R.string.setting_ok)));
    }

    private static void tap(View view) {
        // ButterKnife's debouncing takes one click per looper turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Idling after the click runs the work the click posted, such as the screen or dialog it
        // opens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
