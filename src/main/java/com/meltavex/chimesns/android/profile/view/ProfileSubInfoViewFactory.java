/*
 * Maps a sub info type to a new card view: 0 guide, 1 self intro, 2 contact, 3 skills, 4
 * experience, 5 education, 6 followings. Any other type leaves the result null.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

public class ProfileSubInfoViewFactory {
    public static ProfileSubInfoView create(Fragment fragment, ViewGroup parent, int type, boolean isSelf) {
        ProfileSubInfoView result = null;
        switch (type) {
            case 0:
                result = new GuideInfoView(fragment, parent);
                break;
            case 1:
                // Only the self intro view takes isSelf, which picks between its owner layout and
                // its visitor layout.
                result = new SelfIntroInfoView(fragment, parent, isSelf);
                break;
            case 2:
                result = new ContactInfoView(fragment, parent);
                break;
            case 3:
                result = new SkillsInfoView(fragment, parent);
                break;
            case 4:
                result = new ExperienceInfoView(fragment, parent);
                break;
            case 5:
                result = new EducationInfoView(fragment, parent);
                break;
            case 6:
                result = new FollowingsInfoView(fragment, parent);
                break;
        }
        return result;
    }

}
