/*
 * Static helpers that drive the app inside Robolectric. await polls the main looper while real
 * time passes; call, logIn and nextStarted build on it to turn the app's asynchronous callbacks
 * and activity starts into plain return values. signUpAndLogIn chains the verify-code, register
 * and log-in calls and leaves that user logged in through AccountManager's single instance. Later
 * helpers such as signUpThenLogOut and logInAtHome rely on that. The view helpers walk a view tree
 * depth first, and show renders a window into a PNG file.
 */
package com.meltavex.chimesns.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.meltavex.chimesns.android.account.AccountCallback;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.TestRenrenApplication;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the app's tests share: waiting on the app's threads, API calls, a signed-up user, screens. */
public final class AppTests {
    private AppTests() {
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile), 30 s at most. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, so a condition that never holds fails after about 30 s;
        // each round also sleeps 50 ms of real time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            // The looper's clock moves with the wait, so work the app posts with a delay comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives the app's background threads time to finish and post their
                // answers.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that turns true during the
        // last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Makes a request through the app's own request code and returns what its callback got. */
    public static JsonObject call(Consumer<INetResponse> request) {
        // The anonymous callback can only write through a final variable, and an AtomicReference
        // also makes the value visible to the polling thread.
        final AtomicReference<JsonValue> answer = new AtomicReference<>();
        request.accept(new INetResponse() {
            @Override
            public void onValue(INetRequest r, JsonValue v) {
                answer.set(v);
            }
        });
        // A callback that gets a null value never ends the wait, so such a request fails as a
        // timeout. An answer that is not a JsonObject fails the cast below.
        await(() -> answer.get() != null);
        return (JsonObject) answer.get();
    }

    /** Signs a new user up by phone (verify code, register) and logs in through AccountManager. */
    public static void signUpAndLogIn(String phone, String firstName, String lastName) {
        call(cb -> AccountHttpService.getVerifyCode(phone, cb));
        // The code is read back from the test application's api object, not from any message.
        String code = TestRenrenApplication.api.verifyCodeSentTo(phone);
        call(cb -> AccountHttpService.validateVerifyCode(phone, code, cb));
        // Every sign-up uses the same fixed password, and the logIn callers and logInAtHome repeat
        // it.
        call(cb -> AccountHttpService.registerByMobile(phone, "secret99", code, firstName, lastName,
                phone + "@example.com", "Acme Realty", "Austin, TX", "0", "1", "", "0", "", "", cb));
        logIn(phone, "secret99");
    }

    /** Signs a new user up and logs out again: another person for the user under test. Returns their id. */
    public static long signUpThenLogOut(String phone, String firstName, String lastName) {
        signUpAndLogIn(phone, firstName, lastName);
        long id = AccountManager.INSTANCE.getAccount().userId;
        // The id is read before logging out, while the account is still set.
        AccountManager.INSTANCE.logoutSync();
        return id;
    }

    /** Logs in through AccountManager and waits for its answer; returns "login" or "failed CODE". */
    public static String logIn(String phone, String password) {
        final AtomicReference<String> outcome = new AtomicReference<>();
        // Both the success and failure callbacks set the outcome, so the wait below ends on either
        // one. Update and logout events are ignored.
        AccountCallback callback = new AccountCallback() {
            @Override public void onAccountLogin(boolean auto) { outcome.set("login"); }
            @Override public void onAccountUpdate() { }
            @Override public void onAccountLoginFailed(int code, String msg) { outcome.set("failed " + code); }
            @Override public void onAccountLogout() { }
        };
        // Registering before loginAsync means a quick answer is not missed. The finally block
        // removes the callback even on a timeout, so it never fires during later tests.
        AccountManager.INSTANCE.registerAccountCallback(callback);
        try {
            AccountManager.INSTANCE.loginAsync(phone, password);
            await(() -> outcome.get() != null);
        } finally {
            AccountManager.INSTANCE.unRegisterAccountCallback(callback);
        }
        return outcome.get();
    }

    /** Brings up Home, as the app does after a log-in; a screen coming up starts the user's talk connection. */
    public static ActivityController<HomeActivity> openHome() {
        // The contacts permission is granted before Home is built, so Home comes up with it
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Logs the user in again and brings up Home, as the app does then; Home coming up connects him. */
    public static ActivityController<HomeActivity> logInAtHome(String phone) {
        assertEquals("login", logIn(phone, "secret99"));
        return openHome();
    }

    /** Runs the main looper until the activity starts another one; fails after 30 s. */
    public static Intent nextStarted(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it off, so the next call sees the following start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs an app show(...) that starts an activity from the application; builds and shows it. */
    public static Activity open(Runnable show) {
        show.run();
        // The show methods start their activity from the application context, so the intent is
        // queued on the application's shadow rather than on an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The activity class is loaded by the name in the intent's component, and the intent
            // itself is passed so its extras reach the new activity.
            return (Activity) Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The TextView under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares the whole CharSequence exactly. Any TextView subclass, such as a
        // Button or an EditText, can match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void assertStarts(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Saves the activity's window as target/screens/NAME.png and prints its visible texts. */
    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Fixed 720 x 1280 px specs make every saved screen the same size, whatever device is
        // configured.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory the tests run in, and it is created
        // if it is missing.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[screen " + name + "]" + texts);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with all its children, so texts inside
        // hidden or gone groups are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The first view of the given class in a view tree, depth first; null when there is none. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown TextView, depth first, whose text contains the given text; null when none. */
    public static TextView findShownText(View view, String text) {
        // Unlike findText, this matches by contains and uses isShown, which also requires every
        // ancestor to be visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findShownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the entry of the action sheet shown last that reads text. */
    public static void tapAction(String text) {
        // Only the most recently shown dialog is searched, through its first ListView, and every
        // adapter item is expected to be an ActionSheetDialog.ActionItem.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ActionSheetDialog.ActionItem) list.getAdapter().getItem(i)).text.equals(text)) {
                // A null view is passed, and the position doubles as the item id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no action " + text);
    }
}
