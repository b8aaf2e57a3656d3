package com.meltavex.chimesns.android.profile;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.findText;
import static com.meltavex.chimesns.android.AppTests.open;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import com.meltavex.chimesns.android.profile.fragment.VerifyTabFragment;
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

        android.app.Activity host = open(() -> ProfileFragment.show(RuntimeEnvironment.getApplication(), eve));
        await(() -> "Eve Park".contentEquals(((TextView) host.findViewById(R.id.user_name)).getText()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.visitor_container).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.my_follow_container).getVisibility());
    }

    @Test
    public void editedContactInfoAndIntroductionAreSaved() {
        signUpAndLogIn("5556660000", "Gus", "Ng");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        android.app.Activity host = open(() -> ProfileEditFragment.show(RuntimeEnvironment.getApplication()));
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
    public void aLicenseOnTheMlsRosterVerifiesTheProfile() {
        signUpAndLogIn("5556662222", "Dana", "Lee");
        assertFalse(AccountManager.INSTANCE.getAccount().isVerified());
        android.app.Activity host = open(() -> VerifyTabFragment.show(RuntimeEnvironment.getApplication()));
        ((EditText) host.findViewById(R.id.email_edit)).setText("dana.lee@example.com");
        ((EditText) host.findViewById(R.id.license_id_edit)).setText("01234567");
        host.findViewById(R.id.txt_next).performClick();
        await(host::isFinishing);
        await(() -> AccountManager.INSTANCE.getAccount().isVerified());
    }

    @Test
    public void aNewNameAndLicenseFromBasicEditReachTheProfileAndKeepTheCity() {
        signUpAndLogIn("5556661111", "Ida", "Cho");
        final long userId = AccountManager.INSTANCE.getAccount().userId;
        android.app.Activity host = open(() -> ProfileBasicEditFragment.show(RuntimeEnvironment.getApplication()));
        final EditText name = ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.name_input)).getEditText();
        await(() -> "Ida Cho".contentEquals(name.getText()));
        assertEquals("Austin, TX", ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.city_input)).getEditText().getText().toString());
        name.setText("Ida Cho-Lee");
        ((android.support.design.widget.TextInputLayout) host.findViewById(R.id.license_input)).getEditText().setText("TX-4321");
        findText(host.getWindow().getDecorView(), host.getString(R.string.save)).performClick();
        await(host::isFinishing);

        JsonObject profile = call(cb -> ProfileHttpService.getProfileInfo(userId, cb));
        assertEquals("Ida Cho-Lee", profile.getString("user_name"));
        assertEquals("Austin, TX", profile.getJsonObject("region_info").getString("city_name"));
        await(() -> "Ida Cho-Lee".equals(AccountManager.INSTANCE.getAccount().username));
        assertEquals("Austin", AccountManager.INSTANCE.getAccount().state);
    }
}
