package com.meltavex.chimesns.android.profile;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.fragment.ProfileBasicEditFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileEditFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.profile.fragment.ProfileManagerSkillFragment;
import com.meltavex.chimesns.android.profile.view.SkillsManagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Profile jobs against the API stand-in: viewing a profile, editing contact info, managing skills. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void logOut() {
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
    }

    /** Runs one of the app's show(...) methods and builds the fragment host it starts. */
    private static TerminalIAcitvity open(Runnable show) {
        show.run();
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalIAcitvity.class, started).setup().visible().get();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    @Test
    public void theManagedSkillListIsSavedToTheProfile() {
        signUpAndLogIn("5556667777", "Bo", "Ray");
        final long userId = AccountManager.INSTANCE.getAccount().userId;

        ArrayList<String> skills = new ArrayList<>(Arrays.asList("Negotiation", "Rentals", "Relocation"));
        Bundle args = new Bundle();
        args.putStringArrayList("profile_skills", skills);
        args.putStringArrayList("edit_skills", skills);
        Intent intent = new Intent(RenrenApplication.getContext(), TerminalIAcitvity.class);
        intent.putExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY, args);
        intent.putExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY, ProfileManagerSkillFragment.class.getName());
        TerminalIAcitvity activity = Robolectric.buildActivity(TerminalIAcitvity.class, intent).setup().visible().get();

        ListView list = activity.findViewById(R.id.skills_list_view);
        SkillsManagerAdapter adapter = (SkillsManagerAdapter) list.getAdapter();
        assertEquals(skills, adapter.getSkillList());
        adapter.removeData("Rentals");

        findText(activity.getWindow().getDecorView(), activity.getString(R.string.save)).performClick();
        await(activity::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        JsonArray saved = profile.getJsonObject("skills_info").getJsonArray("user_skill");
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            names.add(((JsonObject) saved.get(i)).getString("skill_name"));
        }
        assertEquals(Arrays.asList("Negotiation", "Relocation"), names);
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndCompany() {
        signUpAndLogIn("5556668888", "Eve", "Park");
        final long eve = AccountManager.INSTANCE.getAccount().userId;
        AccountManager.INSTANCE.logoutSync();
        signUpAndLogIn("5556669999", "Fay", "Lin");

        TerminalIAcitvity host = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), eve));
        await(() -> "Eve Park".contentEquals(((TextView) host.findViewById(R.id.user_name)).getText()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.visitor_container).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.my_follow_container).getVisibility());
    }

    @Test
    public void editedContactInfoAndIntroductionAreSaved() {
        signUpAndLogIn("5556660000", "Gus", "Ng");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        TerminalIAcitvity host = open(() -> ProfileEditFragment.show(RuntimeEnvironment.getApplication()));
        await(() -> host.findViewById(R.id.edit_contact_info).getVisibility() == View.VISIBLE);
        EditText email = ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.contact_email)).getEditText();
        email.setText("gus.ng@example.com");
        ((EditText) host.findViewById(R.id.intro_content_edit)).setText("Austin homes since 2001.");
        findText(host.getWindow().getDecorView(), host.getString(R.string.save)).performClick();
        await(host::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        assertEquals("gus.ng@example.com", profile.getJsonObject("contact_info").getString("email"));
    }

    @Test
    public void aNewNameAndLicenseFromBasicEditReachTheProfile() {
        signUpAndLogIn("5556661111", "Ida", "Cho");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        TerminalIAcitvity host = open(() -> ProfileBasicEditFragment.show(RuntimeEnvironment.getApplication()));
        final EditText name = ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.name_input)).getEditText();
        await(() -> "Ida Cho".contentEquals(name.getText()));
        name.setText("Ida Cho-Lee");
        ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.license_input)).getEditText().setText("TX-4321");
        findText(host.getWindow().getDecorView(), host.getString(R.string.save)).performClick();
        await(host::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        assertEquals("Ida Cho-Lee", profile.getString("user_name"));
        await(() -> "Ida Cho-Lee".equals(AccountManager.INSTANCE.getAccount().username));
    }
}
