package com.meltavex.chimesns.android.publish;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.body;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.composer;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.fragment;
import static com.meltavex.chimesns.android.publish.PublishJobsTest.post;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Scheduling posts to a linked social account (third.checkSchedule, third.post*) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class PublishScheduleJobsTest {

    /** A Facebook account linked on the server (third.bindAccount), as the account picker returns it. */
    static ArrayList<SocialAccount> linkedAccount() {
        SocialAccount account = new SocialAccount();
        account.accountType = 1;
        account.accountId = "fb-" + System.nanoTime();
        account.accountName = "Agent Page";
        account.token = "token-1";
        body(cb -> SocialAccountHttpService.bindAccount(account, false, cb));
        ArrayList<SocialAccount> chosen = new ArrayList<>();
        chosen.add(account);
        return chosen;
    }

    /** Taps the schedule icon and picks a time one month ahead in the date picker that opens. */
    static void scheduleAMonthAhead(TerminalIAcitvity host) {
        host.findViewById(R.id.publish_img_schedule_icon_float).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        NumberPicker year = wheels.get(0), month = wheels.get(1);
        if (month.getValue() == 12) {
            year.setValue(year.getValue() + 1);
        }
        month.setValue(month.getValue() % 12 + 1);
        for (View v : views) {
            if (v instanceof Button && "OK".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String scheduled() {
        return body(cb -> ThridFeedHttpService.getUnpublishedList(1, "", 0, cb));
    }

    @Test
    public void scheduledStatusWaitsForTheLinkedAccountAndCanBeEdited() {
        signUpAndLogIn("5127000101", "Sam", "Scheduler");
        ArrayList<SocialAccount> accounts = linkedAccount();
        TerminalIAcitvity host = composer();
        ((EditText) host.findViewById(R.id.edit_text)).setText("Price drop on Elm Street");
        fragment(host).onActivityResult(10010, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("account_list", accounts));
        scheduleAMonthAhead(host);
        post(host);
        await(() -> scheduled().contains("Price drop on Elm Street"));

        // Scheduled list -> Edit opens the publisher on the stored post; the edit replaces it.
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(scheduled());
        assertTrue(id.find());
        PublishActivity.show(host, Long.valueOf(id.group(1)));
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, nextStarted(host)).setup().visible().get();
        EditText text = editor.findViewById(R.id.edit_text);
        await(() -> text.getText().toString().contains("Elm Street"));
        text.setText("Price drop on Oak Street");
        PublishJobsTest.tap(editor, R.id.button_right);
        await(() -> scheduled().contains("Oak Street") && !scheduled().contains("Elm Street"));
    }
}
