/*
 * Runs the launcher screen with no one logged in and follows it to the entry screen, saving each
 * screen through AppTests.show.
 */
package com.meltavex.chimesns.android;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.show;

import android.content.Intent;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as its host starts it: the Application (base.TestRenrenApplication, with the API
 * and talk server stand-ins on 127.0.0.1), then the launcher SplashActivity. Each screen shown is
 * saved as target/screens/NAME.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void withNoSavedSessionTheSplashLeadsToTheEntryScreen() throws Exception {
        // visible() attaches the window, so show() can measure and draw it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        show(splash, "splash");
        // nextStarted works the main looper until the splash starts something, so a start the
        // splash posts with a delay still arrives.
        Intent next = nextStarted(splash);
        assertStarts(AccountEntryActivity.class, next);
        // The entry screen is built from the splash's own intent, so that intent's extras reach
        // it.
        show(Robolectric.buildActivity(AccountEntryActivity.class, next).setup().visible().get(), "entry");
    }
}
