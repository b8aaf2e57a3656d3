package com.meltavex.chimesns.android.thirdmanager;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.show;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDao;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.thirdmanager.activity.LinkedinWebOauthActivity;
import com.meltavex.chimesns.android.thirdmanager.activity.SocialAccountActivity;
import com.meltavex.chimesns.android.thirdmanager.fragment.AutoPostFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Social accounts' jobs through the app's own screens and request code, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialJobsTest {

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
        call(cb -> SocialAccountHttpService.bindAccount(a, true, cb).execute(false));
    }

    static Activity open(Runnable show) {
        show.run();
        return Robolectric.buildActivity(SocialAccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void linkedAccountsAreListedAfterTheSync() throws Exception {
        signUpAndLogIn("5126660101", "Sol", "Social");
        bind(account(2, "tw-1", "Sol on Twitter"));
        Activity host = open(() -> SocialAccountsFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> findText(host.getWindow().getDecorView(), "Sol on Twitter") != null);
        show(host, "social-accounts");

        findText(host.getWindow().getDecorView(), "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> findText(host.getWindow().getDecorView(), "Sol on Twitter") == null);
        assertEquals(0, linked().size());
        assertEquals(0, DbUtils.getUserDataBase().getSocialAccountDao().getAll().size());
    }

    @Test
    public void connectingANetworkWhoseSignInIsCancelledBindsNothing() throws Exception {
        signUpAndLogIn("5126660102", "Con", "Nect");
        Activity accounts = open(() -> SocialAccountsFragment.show(RuntimeEnvironment.getApplication()));
        ListView list = accounts.findViewById(R.id.account_list);
        await(() -> list.getAdapter().getCount() > 4);
        ShadowActivity shadow = shadowOf(accounts);
        // The "Connect" rows, in order Facebook, Twitter, LinkedIn, Instagram
        click(list, 1);
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        click(list, 2);
        Intent linkedin = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LinkedinWebOauthActivity.class.getName(), linkedin.getComponent().getClassName());
        shadow.receiveResult(linkedin, Activity.RESULT_CANCELED, null);
        assertEquals(0, linked().size());
    }

    @Test
    public void syncMirrorsTheServersAccountsIntoTheDatabase() {
        signUpAndLogIn("5126660103", "Syn", "Cer");
        bind(account(3, "li-3", "Syn on LinkedIn"));
        bind(account(5, "ig-3", "Syn on Instagram"));
        SocialAccountDao dao = DbUtils.getUserDataBase().getSocialAccountDao();
        dao.insert(new SocialAccountEntity(99, "gone-3", "Unlinked elsewhere", "", 2, "t", "", 0));
        AtomicBoolean done = new AtomicBoolean();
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
        while (rentals.getId() != R.id.rl_auto_post_fb_page_item) {
            rentals = (View) rentals.getParent();
        }
        rentals.performClick();
        host.findViewById(R.id.rl_frequency_three_times_a_week).performClick();
        show(host, "auto-post");
        findText(host.getWindow().getDecorView(), "Save").performClick();
        await(host::isFinishing);
        JsonObject page = (JsonObject) linked().get(1);
        assertEquals("page-4b", page.getString("account_id"));
        assertEquals(1, page.getNum("auto_post_freq"));
        assertEquals("GMT-05:00", page.getString("time_zone"));
        assertEquals(0, ((JsonObject) linked().get(0)).getNum("auto_post_freq"));
    }

    static void click(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The accounts the server holds for the user. */
    static JsonArray linked() {
        return call(cb -> SocialAccountHttpService.getAccount(cb, false)).getJsonArray("account");
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
