/*
 * Checks that signing up stores the account row in common.db with a non-empty session key, and
 * that drafts are kept per user. A draft saved by one user is absent for a second user and
 * readable again once the first logs back in.
 */
package com.meltavex.chimesns.android.database;

import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.database.common.Account;
import com.meltavex.chimesns.android.database.common.CommonDbUtil;
import com.meltavex.chimesns.android.utils.DraftUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local databases: the account in common.db, drafts in each user's own database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {

    @Test
    public void theAccountIsStoredAndDraftsBelongToTheirUser() {
        signUpAndLogIn("5557007001", "Dee", "Draft");
        long dee = AccountManager.INSTANCE.getAccount().userId;
        Account stored = null;
        // Scans every stored account for the current user's id. If the scan finds no match, stored
        // stays null and the next line fails with a NullPointerException rather than an assertion.
        for (Account a : CommonDbUtil.getDatabase().getAccountDao().getAll()) {
            if (a.userId == dee) {
                stored = a;
            }
        }
        assertEquals("Dee Draft", stored.username);
        assertFalse(TextUtils.isEmpty(stored.sessionKey));
        DraftUtil.saveDraft("publish_status", "{\"text\":\"hello\"}");
        assertEquals("{\"text\":\"hello\"}", DraftUtil.getDraftContent("publish_status"));

        // Logging out first means the second sign-up switches to another user's draft database
        // instead of stacking sessions.
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("5557007002", "Ray", "Other");
        assertNull(DraftUtil.getDraftContent("publish_status"));

        AccountManager.INSTANCE.logoutSync();
        // Logging back in must answer "login" and reopen Dee's database, where the draft saved
        // before logout is still there.
        assertEquals("login", logIn("5557007001", "secret99"));
        assertEquals("{\"text\":\"hello\"}", DraftUtil.getDraftContent("publish_status"));
        DraftUtil.deleteDraft("publish_status");
        assertNull(DraftUtil.getDraftContent("publish_status"));
    }
}
