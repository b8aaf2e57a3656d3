/*
 * Checks that when the need-login-info flag is set, starting a screen re-reads the account, so a
 * name changed on the server after login replaces the one held locally.
 */
package com.meltavex.chimesns.android.base.view;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.profile.ProfileHttpService;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Any screen's start refreshes the login info once (client.getLoginInfo). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityJobsTest {

    @Test
    public void aScreenStartPicksUpTheAccountAsTheServerHasItNow() {
        signUpAndLogIn("5557008001", "Old", "Name");
        HashMap<String, String> edit = new HashMap<>();
        edit.put("new_name", "New Name");
        call(cb -> ProfileHttpService.updateUserInfo(1, edit, cb, false));
        // The local account still holds the old name here, so the later match can only come from
        // the refresh.
        assertEquals("Old Name", AccountManager.INSTANCE.getAccount().username);

        RenrenApplication.setNeedGetLoginInfo(true);
        // Any activity would do; setup drives it through create, start and resume, which is where
        // the refresh is started.
        Robolectric.buildActivity(TerminalIAcitvity.class).setup();
        await(() -> "New Name".equals(AccountManager.INSTANCE.getAccount().username));
    }
}
