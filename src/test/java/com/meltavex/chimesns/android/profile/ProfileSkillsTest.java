package com.meltavex.chimesns.android.profile;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.fragment.ProfileManagerSkillFragment;
import com.meltavex.chimesns.android.profile.view.SkillsManagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Managing the skill list: the list shown, edited and saved reaches the profile (user.saveSkillListCommand). */
@RunWith(RobolectricTestRunner.class)
public class ProfileSkillsTest {

    @After
    public void logOut() {
        if (AccountManager.INSTANCE.isLogin()) {
            AccountManager.INSTANCE.logoutSync();
        }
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
}
