/*
 * Verifies that an older installed version gets a forced update prompt from UpdateUtil.
 * startWithVersion fakes the versionName in Robolectric's package manager, reinitialises AppConfig
 * afterwards, then shows a visible TerminalIAcitvity for the dialog to attach to.
 */
package com.meltavex.chimesns.android.utils;

import static com.meltavex.chimesns.android.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt: phoneclient.getUpdateInfo for the installed version, and the dialog it gives. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private static Activity startWithVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // The version is changed before AppConfig.init, so the config is built from the faked
        // value rather than the package default.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        AppConfig.init(app);
        // visible() attaches the window, which the update dialog needs in order to show.
        return Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible().get();
    }

    @Test
    public void anOlderVersionGetsAForcedUpdateDialogThatStays() {
        Activity screen = startWithVersion("1.13.0");
        // The listener overrides nothing, so only the dialog is observed.
        UpdateUtil.INSTANCE.check(screen, new UpdateUtil.UpdateListener() { }, true);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("This version fixes several problems.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // A forced update hides the negative button, and the positive click below leaves the
        // dialog showing, so it cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_btn).getVisibility());
        dialog.findViewById(R.id.positive_btn).performClick();
        assertTrue(dialog.isShowing());
    }
}
