/*
 * Checks Methods.handleErrorCode against a resumed TerminalIAcitvity under Robolectric, watching
 * the logout, dialogs, toasts and started activities each code produces. A fresh screen is built
 * before every test so dialogs have a window to attach to. Dialogs and toasts are awaited with
 * await rather than asserted at once.
 */
package com.meltavex.chimesns.android.utils;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Methods.handleErrorCode, the global handling of API error codes, over a visible screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodeJobsTest {
    private Application app;
    private TerminalIAcitvity screen;

    @Before
    public void showAScreen() {
        app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so the error handling sees
        // a live foreground screen.
        screen = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
    }

    @Test
    public void anExpiredSessionLogsOutOnceAndLeadsToTheEntryScreen() {
        signUpAndLogIn("5557002001", "Eve", "Expired");
        // The expiry flag is set before 102 and is still set when 104 arrives later, which is what
        // lets the second code count as the same expiry.
        SharedPrefHelper.putBoolean2("login_session_expired", true);
        // Code 102 returns false, and the logout is already done when the call returns, since
        // isLogin is checked next without waiting.
        assertFalse(Methods.handleErrorCode(102, "session expired", true));
        assertFalse(AccountManager.INSTANCE.isLogin());
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Methods_java_11_no_code),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The entry screen is started by the dialog's positive button, not by the error code
        // itself.
        dialog.findViewById(R.id.positive_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertStarts(AccountEntryActivity.class, next);

        // A second 104 in the same expiry shows no second dialog.
        ShadowDialog.reset();
        Methods.handleErrorCode(104, "session expired", true);
        // Idling the main looper runs any posted work first; without it a dialog posted by 104
        // could appear after the check and the assertion would pass regardless.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unverifiedAndInviteCodesShowTheirDialogsOthersToast() {
        Methods.handleErrorCode(300, "", true);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.me_verify_failure_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());

        Methods.handleErrorCode(500014, "", true);
        // Code 500014 is checked by the invite button appearing in the screen's own view tree
        // rather than by a dialog title.
        await(() -> screen.getWindow().getDecorView().findViewById(R.id.invite_friend_btn) != null);

        // Code 0 returns true even with a null message.
        assertTrue(Methods.handleErrorCode(0, null, true));
        // Code 3 shows a fixed string resource and drops the message it was given.
        Methods.handleErrorCode(3, "ignored", true);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.Methods_java_6), ShadowToast.getTextOfLatestToast());
        // An unlisted code toasts the server's message as given.
        Methods.handleErrorCode(987654, "Server says no", true);
        await(() -> "Server says no".equals(ShadowToast.getTextOfLatestToast()));
    }
}
