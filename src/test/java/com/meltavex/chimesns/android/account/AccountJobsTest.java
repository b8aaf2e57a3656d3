/*
 * Robolectric tests that drive the account screens as a user would: they fill views found by id,
 * click them, then take the Intent the app started with nextStarted and either build the next
 * activity from it or check which fragment it names. Server calls go to TestRenrenApplication.api,
 * which the tests also query for sent verification codes and reported events. All tests share the
 * AccountManager.INSTANCE singleton and Variables.userId, so each signs up or logs in through
 * AppTests first, and logOut runs after every test. Asynchronous answers are awaited with
 * AppTests.await, and the main looper is idled between taps.
 */
package com.meltavex.chimesns.android.account;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.AppTests;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.account.register.RegisterParams;
import com.meltavex.chimesns.android.account.register.MLSListFragment;
import com.meltavex.chimesns.android.account.register.VerifyPhoneCodeFragment;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsItem;
import com.meltavex.chimesns.android.contact.Contact;
import com.meltavex.chimesns.android.contact.ContactHttpService;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.setting.AboutFragment;
import com.meltavex.chimesns.android.setting.ChangePwdFragment;
import com.meltavex.chimesns.android.setting.SettingFragment;
import com.meltavex.chimesns.android.setting.TopMavenAccountSettingFragment;
import com.meltavex.chimesns.android.view.SlipButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account part's jobs (entry, login, sign-up, settings, drawer, article video) as the app
 * opens them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The next activity started, past the city chooser that the test answered itself. */
    private static Intent nextStartedSkippingCityChooser(Activity activity) {
        Intent next = nextStarted(activity);
        // nextStarted consumes one started intent per call; when that intent's class name ends
        // with ChooseCityActivity it is dropped and the following one is returned. Only one such
        // intent is skipped.
        return next.getComponent().getClassName().endsWith("ChooseCityActivity") ? nextStarted(activity) : next;
    }

    /**
     * A failed test leaves no one logged in for the next; a last tap's debounce (ButterKnife's,
     * static) is lifted before the looper is reset.
     */
    @After
    public void logOut() {
        // Idling first runs whatever the last test left posted on the main looper; logoutSync is
        // called only while someone is logged in, so a test that already logged out is left as it
        // is.
        shadowOf(Looper.getMainLooper()).idle();
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
    }

    /** The entry screen in login mode, as the splash and logout open it. */
    private static AccountEntryActivity loginScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("entry_type", 0);
        // The explicit class name gives the intent a component in the app's package; entry_type 0
        // is what selects the login form.
        intent.setClassName("com.meltavex.chimesns.android", AccountEntryActivity.class.getName());
        // visible() attaches the window, so isShown checks and clicks behave as they would on
        // screen.
        return Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().visible().get();
    }

    /** Builds the next TerminalIAcitvity started from this activity. */
    private static Activity nextScreen(Activity from) {
        // The next intent started from the given activity is built as a TerminalIAcitvity whatever
        // component it names, so this is used only where a fragment screen is expected.
        return Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(from)).setup().visible().get();
    }

    @Test
    public void logInFromTheEntryScreenThenLogOut() throws Exception {
        // signUpAndLogIn leaves the new account logged in with password secret99, which the later
        // login steps rely on.
        signUpAndLogIn("5553334444", "Ann", "Lee");
        AccountManager.INSTANCE.logoutSync();
        assertFalse(AccountManager.INSTANCE.isLogin());
        // AppTests.logIn reports its outcome as a string: "login" on success, or "failed " plus
        // the server's code, here 10110 for a wrong password.
        assertEquals("failed 10110", AppTests.logIn("5553334444", "wrong-pass"));

        AccountEntryActivity entry = loginScreen();
        ((EditText) entry.findViewById(R.id.account_edit)).setText("555-333-4444");
        ((EditText) entry.findViewById(R.id.password_edit)).setText("secret99");
        // The login button must be enabled once both the account and password fields hold text.
        assertTrue(entry.findViewById(R.id.login_btn).isEnabled());
        entry.findViewById(R.id.login_btn).performClick();

        assertStarts(HomeActivity.class, nextStarted(entry));
        assertTrue(AccountManager.INSTANCE.isLogin());
        assertEquals("Ann Lee", AccountManager.INSTANCE.getAccount().username);
        // The account was typed as 555-333-4444 but is stored as 5553334444, so the dashes are
        // dropped on the way to the server.
        assertEquals("5553334444", AccountManager.INSTANCE.getAccount().account);

        AccountManager.INSTANCE.logoutSync();
        assertFalse(AccountManager.INSTANCE.isLogin());
        // autoLoginSync after a logout must find no saved session, so the account stays logged
        // out.
        AccountManager.INSTANCE.autoLoginSync();
        assertFalse("a logged-out session comes back", AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void changePasswordThenLogOutFromSettings() {
        signUpAndLogIn("5553335555", "Cal", "Moe");
        // The fragment is shown from the application context; open yields the activity that this
        // start leads to.
        Activity change = open(() -> ChangePwdFragment.show(RuntimeEnvironment.getApplication()));
        ((EditText) change.findViewById(R.id.cur_password_edit)).setText("secret99");
        ((EditText) change.findViewById(R.id.new_password_edit)).setText("better123");
        ((EditText) change.findViewById(R.id.confirm_password_edit)).setText("better123");
        // findText locates the view that displays the done label; clicking it sends the change to
        // the server.
        findText(change.getWindow().getDecorView(), change.getString(R.string.change_password_done)).performClick();
        // The screen finishes only after the answer arrives, so awaiting isFinishing waits for the
        // change to complete.
        AppTests.await(change::isFinishing);

        Activity settings = open(() -> SettingFragment.show(RuntimeEnvironment.getApplication()));
        settings.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation first; the latest dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertStarts(AccountEntryActivity.class, nextStarted(settings));
        assertFalse(AccountManager.INSTANCE.isLogin());

        // The old password now fails with 10110 and the new one logs in, which shows the change
        // reached the server.
        assertEquals("failed 10110", AppTests.logIn("5553335555", "secret99"));
        assertEquals("login", AppTests.logIn("5553335555", "better123"));
        AccountManager.INSTANCE.logoutSync();
    }

    @Test
    public void leavingChangePasswordBeforeItsAnswerDoesNotCrash() {
        signUpAndLogIn("5553335656", "Dot", "Poe");
        // show is called without open, so the started intent is taken from the application's
        // shadow, and the controller is kept so the screen can be paused, stopped and destroyed
        // later.
        ChangePwdFragment.show(RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<TerminalIAcitvity> screen = Robolectric.buildActivity(
                TerminalIAcitvity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        Activity change = screen.get();
        ((EditText) change.findViewById(R.id.cur_password_edit)).setText("secret99");
        ((EditText) change.findViewById(R.id.new_password_edit)).setText("better123");
        ((EditText) change.findViewById(R.id.confirm_password_edit)).setText("better123");
        findText(change.getWindow().getDecorView(), change.getString(R.string.change_password_done)).performClick();
        // The ProgressBar's parent is the view that the answer's callback hides; it is held so it
        // can still be checked after the screen is gone.
        View progress = (View) AppTests.find(change.getWindow().getDecorView(), android.widget.ProgressBar.class).getParent();
        // Back and destroy happen before the answer is handled, so the callback runs for a
        // destroyed screen; the await passes only if it still hides the progress without throwing.
        change.onBackPressed();
        screen.pause().stop().destroy();
        // The answer's callback dismisses the progress first, then runs on the left screen.
        AppTests.await(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void signUpByPhoneThroughTheScreensThenFollowTheRecommendedPeople() {
        // This first account owns the phone typed first below; its user id is kept for the
        // relation check at the end.
        signUpAndLogIn("5553339999", "Kay", "Orr");
        final long kay = AccountManager.INSTANCE.getAccount().userId;
        AccountManager.INSTANCE.logoutSync();

        android.os.Bundle args = new android.os.Bundle();
        // RegisterParams(0) under register_params_key is the argument MLSListFragment is opened
        // with, as in the other MLS tests.
        args.putParcelable("register_params_key", new RegisterParams(0));
        Activity mls = open(() -> MLSListFragment.show(RuntimeEnvironment.getApplication(), args));
        // not_listed skips the MLS roster and leads straight to phone verification.
        mls.findViewById(R.id.not_listed).performClick();
        Activity verify = Robolectric.buildActivity(AccountTerminalActivity.class, nextStarted(mls)).setup().visible().get();
        // Kay's phone has an account: the dialog offers to log in with it instead.
        ((EditText) verify.findViewById(R.id.phone_edit)).setText("5553339999");
        verify.findViewById(R.id.send_code).performClick();
        // The dialog appears only after the server answers, so the await polls until it exists and
        // has its positive button.
        AppTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        org.robolectric.android.controller.ActivityController<AccountEntryActivity> login =
                Robolectric.buildActivity(AccountEntryActivity.class, nextStarted(verify)).setup().visible();
        // The login screen opened from the dialog carries that phone, shown in the dashed
        // 555-333-9999 form.
        assertEquals("555-333-9999", ((EditText) login.get().findViewById(R.id.account_edit)).getText().toString());
        login.pause().stop().destroy(); // back to signing up with another phone
        ((EditText) verify.findViewById(R.id.phone_edit)).setText("5553336666");
        verify.findViewById(R.id.send_code).performClick();
        // The code exists only once the server has sent it, so verifyCodeSentTo is polled for this
        // phone before the code is typed.
        AppTests.await(() -> TestRenrenApplication.api.verifyCodeSentTo("5553336666") != null);
        ((EditText) verify.findViewById(R.id.code_edit)).setText(TestRenrenApplication.api.verifyCodeSentTo("5553336666"));
        ((EditText) verify.findViewById(R.id.password_edit)).setText("secret99");
        findText(verify.getWindow().getDecorView(), "Next").performClick();

        Activity profile = Robolectric.buildActivity(AccountTerminalActivity.class, nextStarted(verify)).setup().visible().get();
        ((EditText) profile.findViewById(R.id.first_name_edit)).setText("Dee");
        ((EditText) profile.findViewById(R.id.last_name_edit)).setText("Vu");
        ((EditText) profile.findViewById(R.id.company_edit)).setText("Vu Homes");
        ((EditText) profile.findViewById(R.id.email_edit)).setText("dee@example.com");
        ListView jobs = profile.findViewById(R.id.job_list);
        // The first job in the list is picked; this test checks no specific job afterwards.
        jobs.performItemClick(null, 0, 0);
        profile.findViewById(R.id.city_edit).performClick();
        // The city tap starts a chooser for a result; the test takes that intent and answers it
        // itself with a CityBean for "Austin, TX" instead of running the chooser.
        Intent chooseCity = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(chooseCity, Activity.RESULT_OK,
                new Intent().putExtra("args_city_result", new CityBean("Austin, TX", "A", "77", CityBean.CITY_ITEM_VIEW_TYPE)));
        // Done registers and logs in. The chooser's start is still queued, so the next screen is
        // read with nextStartedSkippingCityChooser.
        findText(profile.getWindow().getDecorView(), "Done").performClick();

        // Registered, logged in, then on to recommended people or home.
        Activity recommended = Robolectric.buildActivity(AccountTerminalActivity.class, nextStartedSkippingCityChooser(profile)).setup().visible().get();
        // Registering left the new account logged in, with the name and company typed in the
        // profile form.
        assertEquals("Dee Vu", AccountManager.INSTANCE.getAccount().username);
        assertEquals("Vu Homes", AccountManager.INSTANCE.getAccount().company);
        recommended.findViewById(R.id.follow).performClick();
        assertStarts(HomeActivity.class, nextStarted(recommended));
        JsonObject relation = AppTests.call(cb -> com.meltavex.chimesns.android.profile.ProfileHttpService.getFollowAndRelation(kay, cb));
        // The JSON text is the failure message, so a wrong value shows the whole answer; the test
        // expects followRelation 2 after the follow tap.
        assertEquals(relation.toJsonString(), 2L, relation.getJsonObject("relationInfo").getNum("followRelation"));
        AccountManager.INSTANCE.logoutSync();
    }

    /**
     * A city saved without its state (no ", ", as an older city edit stored it) comes back alone
     * in state_city: refreshing the login info and logging in again still save the account.
     */
    @Test
    public void aCityWithoutItsStateIsRefreshedAndLogsInAgain() {
        signUpAndLogIn("5553338181", "Ana", "Paz");
        // signUpAndLogIn gives each account the city Austin.
        assertEquals("Austin", AccountManager.INSTANCE.getAccount().city);
        java.util.HashMap<String, String> region = new java.util.HashMap<>();
        // The region update carries a city and no state, so there is no ", " to split on.
        region.put("update_region", "{\"city\":\"Tacoma\"}");
        AppTests.call(cb -> com.meltavex.chimesns.android.profile.ProfileHttpService.updateUserInfo(43012, region, cb, false));

        // fetchLoginInfo answers asynchronously, so the await polls until the refreshed account
        // has an empty city; the lone name then sits in state.
        AccountHttpService.fetchLoginInfo();
        AppTests.await(() -> "".equals(AccountManager.INSTANCE.getAccount().city));
        assertEquals("Tacoma", AccountManager.INSTANCE.getAccount().state);

        // A fresh login reads the same server data and must store it the same way, with state
        // Tacoma and an empty city.
        assertEquals("login", AppTests.logIn("5553338181", "secret99"));
        assertEquals("Tacoma", AccountManager.INSTANCE.getAccount().state);
        assertEquals("", AccountManager.INSTANCE.getAccount().city);
    }

    /** Registers a user by phone with no company, job or city, and logs in. */
    private static void registerWithoutWorkInfoAndLogIn(String phone, String first, String last) {
        // The code is requested first, then read back from the API and used to register.
        AppTests.call(cb -> AccountHttpService.getVerifyCode(phone, cb));
        String code = TestRenrenApplication.api.verifyCodeSentTo(phone);
        // Empty strings and "0" fill the company, city and job places, which leaves the account
        // needing the additional-info form.
        AppTests.call(cb -> AccountHttpService.registerByMobile(phone, "secret99", code, first, last, phone + "@example.com",
                "", "", "0", "", "", "0", "", "", cb));
        assertEquals("login", AppTests.logIn(phone, "secret99"));
    }

    @Test
    public void theSplashSendsASavedSessionHomeOrToTheMissingWorkInfoForm() {
        signUpAndLogIn("5553332020", "Sue", "Lin");
        // The uid is kept as a string because reported values are compared as strings.
        String sue = String.valueOf(AccountManager.INSTANCE.getAccount().userId);
        // With a saved session the splash starts HomeActivity and finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarts(HomeActivity.class, nextStarted(splash));
        assertTrue(splash.isFinishing());
        // The start is reported with the user it started for.
        AppTests.await(() -> TestRenrenApplication.api.reports("client.getStartTimes").stream().anyMatch(r -> sue.equals(r.get("uid"))));
        AccountManager.INSTANCE.logoutSync();

        registerWithoutWorkInfoAndLogIn("5553332121", "Rex", "Oto");
        // For an account registered without work info, the splash starts a TerminalIAcitvity whose
        // FRAGMENT_NAME_KEY names AdditionalInfoFragment instead of Home.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertStarts(TerminalIAcitvity.class, next);
        assertEquals(AdditionalInfoFragment.class.getName(), next.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    @Test
    public void theEntryPagerLeadsToSignUpOrOpensTheLoginForm() {
        // Opened with 2, the entry screen shows its pager, which has three pages.
        AccountEntryActivity entry = (AccountEntryActivity) open(() -> AccountEntryActivity.show(RuntimeEnvironment.getApplication(), 2));
        android.support.v4.view.ViewPager pager = entry.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.isShown());
        // join_now_btn is reached on the last page, index 2 of 3.
        pager.setCurrentItem(2);
        entry.findViewById(R.id.join_now_btn).performClick();
        assertEquals(MLSListFragment.class.getName(), nextStarted(entry).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));

        // Idling the looper lifts the previous tap's debounce; without it the next click could be
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        entry.findViewById(R.id.login_in_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login button swaps the pager and join button for the login form on the same
        // activity.
        assertFalse(pager.isShown());
        assertFalse(entry.findViewById(R.id.join_now_btn).isShown());
        assertTrue(entry.findViewById(R.id.account_edit).isShown());
    }

    /**
     * After the missing info is saved, the recommended people and the contact to invite come up
     * with the gift course; connecting with them all invites the contact, which earns the course.
     */
    @Test
    public void missingWorkAndCityAreFilledInAfterLoginThenTheContactIsInvitedForTheGiftCourse() {
        String phone = "5553337777";
        registerWithoutWorkInfoAndLogIn(phone, "Hal", "Ito");
        // The flag key joins the user id and the need_additional_info string, so the flag is kept
        // per user; registering without work info must have set it to true.
        String flag = Variables.userId + AppUtils.getString2(R.string.need_additional_info);
        assertTrue(SharedPrefHelper.getBoolean2(flag, false));
        Contact nia = new Contact();
        nia.setFullName("Nia Contact");
        // The contact is synchronized so that the recommended screen can later offer it for
        // inviting.
        nia.addPhone("5125550777", "mobile", 2);
        AppTests.call(cb -> ContactHttpService.synchronize(new Contact[]{nia}, cb, 0));
        // Exactly one gift course is on offer before the invite.
        assertEquals(1, AppTests.call(cb -> NetworkHttpService.listGiveAwayCourses(cb, 1)).getJsonArray("courses").size());

        Activity form = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), AdditionalInfoFragment.class, null));
        ((EditText) form.findViewById(R.id.company_edit)).setText("Ito Realty");
        ((ListView) form.findViewById(R.id.job_list)).performItemClick(null, 1, 1);
        // Job row 1 was picked, which the account later reports as Broker; the city tap opens a
        // chooser that the test answers itself.
        form.findViewById(R.id.city_edit).performClick();
        Intent chooseCity = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(chooseCity, Activity.RESULT_OK,
                new Intent().putExtra("args_city_result", new CityBean("Austin, TX", "A", "77", CityBean.CITY_ITEM_VIEW_TYPE)));
        // Submit saves the info and goes to the recommended screen, which is then rebuilt with
        // recreate() before the checks.
        findText(form.getWindow().getDecorView(), "Submit").performClick();
        // Turning the phone rebuilds the screen, which keeps its people and courses.
        Activity recommended = Robolectric.buildActivity(AccountTerminalActivity.class, nextStartedSkippingCityChooser(form)).setup().visible().recreate().get();

        // Defaulting to true means the await ends only once the flag is stored as false, not while
        // the key is missing.
        AppTests.await(() -> !SharedPrefHelper.getBoolean2(flag, true));
        // After saving, the login info is fetched again into the account.
        AppTests.await(() -> "Ito Realty".equals(AccountManager.INSTANCE.getAccount().company));
        // The chosen "Austin, TX" is split at ", " into city Austin and state TX.
        assertEquals("TX", AccountManager.INSTANCE.getAccount().state);
        assertEquals("Austin", AccountManager.INSTANCE.getAccount().city);
        assertEquals("Broker", AccountManager.INSTANCE.getAccount().job);

        assertTrue(recommended.findViewById(R.id.course_recyclerView).isShown());
        android.widget.Adapter people = ((android.widget.GridView) recommended.findViewById(R.id.grid_view)).getAdapter();
        // The test expects the contact as the grid's last item, marked with getIsInvite 1.
        RecommendFriendsItem last = (RecommendFriendsItem) people.getItem(people.getCount() - 1);
        assertEquals("Nia Contact", last.getName());
        assertEquals(1, last.getIsInvite());
        // One tap on follow connects with all of the listed people, the contact included.
        recommended.findViewById(R.id.follow).performClick();
        assertStarts(HomeActivity.class, nextStarted(recommended));
        // No invites remain pending and the account becomes upgraded, after which the gift course
        // is no longer offered.
        assertEquals(0, AppTests.call(cb -> NetworkHttpService.getInvites(cb, 0, 1, 20)).getJsonArray("friends").size());
        AppTests.await(() -> AccountManager.INSTANCE.getAccount().isUpgraded());
        assertEquals(0, AppTests.call(cb -> NetworkHttpService.listGiveAwayCourses(cb, 1)).getJsonArray("courses").size());
        AccountManager.INSTANCE.logoutSync();
    }

    /** Signed up with a job and a city but no company: the form asks only for the company, the job and city stay. */
    @Test
    public void onlyTheMissingCompanyIsAskedForAndTheJobAndCityStay() {
        String phone = "5553337878";
        AppTests.call(cb -> AccountHttpService.getVerifyCode(phone, cb));
        String code = TestRenrenApplication.api.verifyCodeSentTo(phone);
        // This registration passes the city "Tacoma, WA" and values in the job places, but leaves
        // the company empty.
        AppTests.call(cb -> AccountHttpService.registerByMobile(phone, "secret99", code, "Ines", "Roy", phone + "@example.com",
                "", "Tacoma, WA", "2002", "4", "", "0", "", "", cb));
        assertEquals("login", AppTests.logIn(phone, "secret99"));
        // On login the city string is split at ", " into Tacoma and WA.
        assertEquals("WA", AccountManager.INSTANCE.getAccount().state);
        assertEquals("Tacoma", AccountManager.INSTANCE.getAccount().city);

        Activity form = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), AdditionalInfoFragment.class, null));
        // Rows for data the account already has stay hidden, so only the company field is filled
        // in.
        assertFalse(form.findViewById(R.id.job_layout).isShown());
        assertFalse(form.findViewById(R.id.city_layout).isShown());
        ((EditText) form.findViewById(R.id.company_edit)).setText("Bull City Realty");
        findText(form.getWindow().getDecorView(), "Submit").performClick();
        AppTests.await(() -> "Bull City Realty".equals(AccountManager.INSTANCE.getAccount().company));
        // Saving only the company leaves the job and location from registration as they were.
        assertEquals("Loan Officer", AccountManager.INSTANCE.getAccount().job);
        assertEquals("Tacoma", AccountManager.INSTANCE.getAccount().city);
        assertEquals("WA", AccountManager.INSTANCE.getAccount().state);
    }

    /**
     * Depth-first, pre-order search of the view tree: the view itself is returned when it is a
     * SlipButton; otherwise the children are searched in order and the first hit wins. null means
     * the subtree has none. The rows searched here wrap their switch, so a row's id alone does not
     * reach it.
     */
    private static SlipButton findSwitch(View view) {
        if (view instanceof SlipButton) {
            return (SlipButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SlipButton found = findSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void accountSettingsShowThePhoneAndSaveEachEmailSwitchAsAnOptOut() {
        signUpAndLogIn("5553338888", "Jo", "Kim");
        Activity settings = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), TopMavenAccountSettingFragment.class, null));
        // The phone is shown dashed, 555-333-8888, in the row's right_text.
        assertEquals("555-333-8888",
                ((TextView) settings.findViewById(R.id.phone_number).findViewById(R.id.right_text)).getText().toString());
        final SlipButton allowEmail = findSwitch(settings.findViewById(R.id.switch_allow_email));
        // The switch turns open once the mail settings have loaded, so the test waits for that
        // before tapping.
        AppTests.await(allowEmail::isOpen);
        allowEmail.performClick();
        // Turning allow-email off must be saved as noSend true on the server while noReceive stays
        // false; only the subscribe switch then sets noReceive.
        AppTests.await(() -> AppTests.call(cb -> AccountHttpService.getMailConfig(cb)).getBool("noSend"));
        assertFalse(AppTests.call(cb -> AccountHttpService.getMailConfig(cb)).getBool("noReceive"));
        findSwitch(settings.findViewById(R.id.switch_subscribe_email)).performClick();
        AppTests.await(() -> AppTests.call(cb -> AccountHttpService.getMailConfig(cb)).getBool("noReceive"));
        AccountManager.INSTANCE.logoutSync();
    }

    @Test
    public void settingsSwitchNotificationsOffAndSendTheContactsSwitchToTheSystemSettings() {
        signUpAndLogIn("5553332424", "Ned", "Rye");
        Activity settings = open(() -> SettingFragment.show(RuntimeEnvironment.getApplication()));
        // The notification preference is stored per user, under the user id plus the
        // is_show_notification string.
        String shown = Variables.userId + settings.getString(R.string.is_show_notification);
        SlipButton notifications = findSwitch(settings.findViewById(R.id.notification));
        assertTrue(notifications.isOpen());
        notifications.performClick();
        // The default is true, so reading false shows that the click stored false.
        assertFalse(SharedPrefHelper.getBoolean2(shown, true));

        // Without the contacts permission the switch snaps back and the system settings are offered.
        SlipButton contacts = findSwitch(settings.findViewById(R.id.recommend));
        // isOpen is checked right after the click, so the switch must already be back to closed.
        contacts.performClick();
        assertFalse(contacts.isOpen());
        // Confirming the dialog starts the app-details system settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(settings).getAction());

        // The looper is idled again so the next tap is not lost to the debounce.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.change_password).performClick();
        assertEquals(ChangePwdFragment.class.getName(), nextStarted(settings).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    @Test
    public void closingTheAccountFromAccountSettingsDeletesIt() {
        signUpAndLogIn("5553330000", "Lou", "Pak");
        Activity settings = open(() -> TerminalIAcitvity.show(RuntimeEnvironment.getApplication(), TopMavenAccountSettingFragment.class, null));
        settings.findViewById(R.id.close_account).performClick();
        Activity close = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(settings)).setup().visible().get();
        ((android.widget.RadioButton) close.findViewById(R.id.much_ads)).setChecked(true);
        ((EditText) close.findViewById(R.id.continue_pwd)).setText("secret99");
        // Both a reason and the current password are filled in before submitting.
        close.findViewById(R.id.submit_btn).performClick();

        assertStarts(AccountEntryActivity.class, nextStarted(close));
        assertFalse(AccountManager.INSTANCE.isLogin());
        // Only the failed prefix is checked, whatever code the server returns for a closed
        // account.
        assertTrue(AppTests.logIn("5553330000", "secret99").startsWith("failed"));
    }

    @Test
    public void googleSignInWithoutPlayServicesSaysSoAndStaysOnTheLoginScreen() {
        AccountEntryActivity entry = loginScreen();
        // The looper is idled so the toast the tap posts is shown before it is read.
        entry.findViewById(R.id.google).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry.getString(R.string.authorization_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void aCancelledFacebookSignInStaysOnTheLoginScreen() {
        AccountEntryActivity entry = loginScreen();
        entry.findViewById(R.id.facebook).performClick();
        // The Facebook SDK starts its activity for a result; answering RESULT_CANCELED with no
        // data is the backing-out case the test covers.
        Intent facebook = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        shadowOf(entry).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry.getString(R.string.third_login_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void forgotPasswordOpensTheRecoveryPageForTheTypedPhone() {
        AccountEntryActivity entry = loginScreen();
        ((EditText) entry.findViewById(R.id.account_edit)).setText("555-333-1212");
        entry.findViewById(R.id.forget_tip).performClick();
        WebView page = nextScreen(entry).findViewById(R.id.fragment_webview_wv);
        // The typed 555-333-1212 reaches the page as tel=5553331212, digits only, appended to
        // FORGOT_PASSWORD_URL.
        assertEquals(ForgotPasswordFragment.FORGOT_PASSWORD_URL + "?tel=5553331212",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anAgentFoundInTheMlsRosterIsCarriedToPhoneVerification() {
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("register_params_key", new RegisterParams(0));
        Activity mls = open(() -> MLSListFragment.show(RuntimeEnvironment.getApplication(), args));
        // The MLS list loads from the server, so the await waits until its row is drawn.
        AppTests.await(() -> findText(mls.getWindow().getDecorView(), "Bay Area Regional MLS") != null);
        View item = findText(mls.getWindow().getDecorView(), "Bay Area Regional MLS");
        // Climbs from the text view to its row layout, so that the click reaches the row's own
        // listener.
        while (item.getId() != R.id.mls_item_layout) {
            item = (View) item.getParent();
        }
        item.performClick();

        Activity find = nextScreen(mls);
        ((EditText) find.findViewById(R.id.search_youself_edit_text)).setText("dana");
        ListView found = find.findViewById(R.id.search_result_list);
        // Search results arrive asynchronously; the await waits until the list is visible and
        // holds exactly one match for dana.
        AppTests.await(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        Activity verify = Robolectric.buildActivity(AccountTerminalActivity.class, nextStarted(find)).setup().visible().get();
        // The agent's phone is carried over masked, as 415-***-**01.
        assertEquals("415-***-**01", ((EditText) verify.findViewById(R.id.phone_edit)).getText().toString());
    }

    /** The MLS row that shows this name, as the list shows it. */
    private static View mlsRow(Activity screen, String name) {
        // Climbs from the text view to its enclosing mls_item_layout, the view that handles the
        // tap.
        View item = findText(screen.getWindow().getDecorView(), name);
        while (item.getId() != R.id.mls_item_layout) {
            item = (View) item.getParent();
        }
        return item;
    }

    @Test
    public void anMlsWithoutARosterPickedFromTheListOrFoundBySearchGoesToPhoneVerification() {
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("register_params_key", new RegisterParams(0));
        Activity mls = open(() -> MLSListFragment.show(RuntimeEnvironment.getApplication(), args));
        AppTests.await(() -> findText(mls.getWindow().getDecorView(), "Southern Coast MLS") != null);
        // An MLS with no roster goes straight to VerifyPhoneCodeFragment.
        mlsRow(mls, "Southern Coast MLS").performClick();
        assertEquals(VerifyPhoneCodeFragment.class.getName(), nextStarted(mls).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));

        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the search field opens a separate search screen.
        mls.findViewById(R.id.search_mls_edit_text).performClick();
        Activity search = nextScreen(mls);
        ((EditText) search.findViewById(R.id.search_mls_edit_text)).setText("m l s");
        // Idling lets the results of the text change reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every MLS matches; the shortest short names come first.
        android.support.v7.widget.RecyclerView found = search.findViewById(R.id.mls_list);
        // "m l s" matches all three MLSs. Sorted by short-name length, SCMLS with five letters is
        // row 0 and BARMLS with six is row 2.
        assertEquals(3, found.getAdapter().getItemCount());
        assertEquals("SCMLS", ((TextView) found.getChildAt(0).findViewById(R.id.mls_item_title)).getText().toString());
        assertEquals("BARMLS", ((TextView) found.getChildAt(2).findViewById(R.id.mls_item_title)).getText().toString());
        ((EditText) search.findViewById(R.id.search_mls_edit_text)).setText("coast");
        // "coast" narrows the list so that the row can be found by name and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        mlsRow(search, "Southern Coast MLS").performClick();
        assertEquals(VerifyPhoneCodeFragment.class.getName(), nextStarted(search).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
    }

    @Test
    public void theDrawerSummarisesTheProfileAndOpensItsShortcuts() {
        signUpAndLogIn("5553332525", "Amy", "Fox");
        // Three accounts are made in turn; the last one stays logged in and follows the first two.
        long amy = AccountManager.INSTANCE.getAccount().userId;
        signUpAndLogIn("5553332626", "Bo", "Fox");
        long bo = AccountManager.INSTANCE.getAccount().userId;
        signUpAndLogIn("5553332727", "Cy", "Fox");
        AppTests.call(cb -> RelationHttpService.modifyRelation(amy, cb));
        AppTests.call(cb -> RelationHttpService.modifyRelation(bo, cb));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        TextView following = home.findViewById(R.id.following_count);
        // The drawer's counts come from the server, so the await waits for following_count to show
        // 2.
        AppTests.await(() -> "2".equals(following.getText().toString()));
        assertEquals("Cy Fox", ((TextView) home.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Agent at Acme Realty", ((TextView) home.findViewById(R.id.profile_title_at_company)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.follower_count)).getText().toString());
        assertEquals(home.getString(R.string.profile_base_follower), ((TextView) home.findViewById(R.id.follower_title)).getText().toString());

        // Each getNextStartedActivity call pops one intent, so this empty loop drains the starts
        // Home made while being created; nextStarted then sees only each shortcut's intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home itself started
        }
        // shortcuts[i] must open the fragment named in opens[i], so the two arrays keep the same
        // order.
        int[] shortcuts = {R.id.me_settings, R.id.me_courses, R.id.following_count, R.id.me_profile};
        String[] opens = {SettingFragment.class.getName(), "com.meltavex.chimesns.android.course.MyCoursesFragment",
                "com.meltavex.chimesns.android.network.connection.FriendsFragment", "com.meltavex.chimesns.android.profile.fragment.ProfileFragment"};
        for (int i = 0; i < shortcuts.length; i++) {
            // Idling before each click lifts the previous tap's debounce.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(shortcuts[i]).performClick();
            assertEquals(opens[i], nextStarted(home).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        }
    }

    @Test
    public void aVideoArticleListsSimilarArticlesAndSharesToPublish() {
        signUpAndLogIn("5553331313", "Vic", "Tam");
        ArticleInfo video = new ArticleInfo();
        video.setArticleId(501);
        video.setTagId(1);
        video.setForYouTagId(1);
        video.setArticleTitle("East Bay tour");
        video.setResourceType(ArticleInfo.SOURCE_TYPE_VIDEO);
        video.setMediaShow("v501");
        // Opened from Home's discover pages, as their video cards do.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // The article travels in the intent as article_info, with from_page "1".
        Intent intent = new Intent(home, YouTubeActivity.class).putExtra("from_page", "1").putExtra("article_info", video);
        // setup() without visible() is enough here, since only views and started intents are read.
        YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        // The player stand-in has no YouTube service, so the article also opens as a detail page.
        assertEquals("com.meltavex.chimesns.android.discovery.ArticleDetailFragment",
                nextStarted(player).getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));

        ListView similar = player.findViewById(R.id.recommend_list);
        // Similar articles are fetched after start, so the await waits for the list to show; the
        // server returns one.
        AppTests.await(() -> similar.getVisibility() == View.VISIBLE);
        assertEquals(1, similar.getAdapter().getCount());
        assertEquals("Seattle prices hold steady", ((ArticleInfo) similar.getAdapter().getItem(0)).getArticleTitle());

        player.findViewById(R.id.discovery_share_btn).performClick();
        // The share opens the publish screen, whose args bundle carries a PublishParamsBundle
        // under publish_edit_bundle.
        Intent publish = nextStarted(player);
        PublishParamsBundle share =
                publish.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getParcelable("publish_edit_bundle");
        // The share bundle keeps the article id 501 as a long, together with the title.
        assertEquals(501L, share.mDiscoveryShareBundle.decoverId);
        assertEquals("East Bay tour", share.mDiscoveryShareBundle.discoverTitle);
    }

    @Test
    public void feedbackInTheDrawerOpensTheSupportChat() {
        signUpAndLogIn("5553331414", "Fay", "Ng");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(R.id.me_feedback).performClick();
        // Feedback may start other screens before the chat, so intents are popped until the one
        // that names ChatContentFragment.
        Intent chat = nextStarted(home);
        while (!ChatContentFragment.class.getName().equals(chat.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY))) {
            chat = nextStarted(home);
        }
        android.os.Bundle args = chat.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY);
        // The chat must open with the fixed sessionId 2585.
        assertEquals(2585L, args.getLong("sessionId"));
        // The uid is a string because report values are compared as strings; the report must also
        // carry type "0".
        String fay = String.valueOf(AccountManager.INSTANCE.getAccount().userId);
        AppTests.await(() -> TestRenrenApplication.api.reports("feed.feedBackStation").stream()
                .anyMatch(r -> fay.equals(r.get("uid")) && "0".equals(r.get("type"))));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStorePageAndThePolicies() {
        signUpAndLogIn("5553331515", "Abe", "Orr");
        Activity settings = open(() -> SettingFragment.show(RuntimeEnvironment.getApplication()));
        settings.findViewById(R.id.about).performClick();
        Activity about = nextScreen(settings);
        // The app name must end with a space followed by the legacy version name.
        assertTrue(((TextView) about.findViewById(R.id.app_name)).getText().toString()
                .endsWith(" " + AppConfig.getLegacyVersionName()));

        about.findViewById(R.id.privacy_cell).performClick();
        // The privacy row opens a web fragment whose url argument is the policy page.
        assertEquals("https://site.example/privacy-policy.html",
                nextStarted(about).getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getString("url"));
        shadowOf(Looper.getMainLooper()).idle();
        // No Play Store here: the store's web page opens in a browser.
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(AboutFragment.WEB_CHIME));
        // Registering a browser ResolveInfo for this exact web intent gives Robolectric's package
        // manager an activity to resolve it to.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        about.findViewById(R.id.rate_cell).performClick();
        Intent store = nextStarted(about);
        // The rate row opens WEB_CHIME with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AboutFragment.WEB_CHIME, store.getDataString());
    }
}
