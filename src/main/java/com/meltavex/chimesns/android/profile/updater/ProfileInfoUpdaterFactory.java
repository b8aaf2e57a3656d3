/*
 * Static factory that builds one updater per profile section and returns it as ProfileInfoUpdater,
 * keeping the concrete classes hidden. Each method returns a fresh instance, so every call gets
 * its own callback reference and response handlers. BaseInfoUpdater uses the head and cover
 * methods here to chain its follow-up uploads.
 */
package com.meltavex.chimesns.android.profile.updater;

import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;

public class ProfileInfoUpdaterFactory {

    public static ProfileInfoUpdater createContactUpdater(ContactInfo contactInfo, SelfIntroductionInfo selfIntroInfo) {
        return new ContactAndSelfIntroUpdater(contactInfo, selfIntroInfo);
    }

    public static ProfileInfoUpdater createEducationUpdater(EducationInfo educationInfo) {
        return new EducationInfoUpdater(educationInfo);
    }

    public static ProfileInfoUpdater createWorkUpdater(ExperienceInfo experienceInfo) {
        return new WorkInfoUpdater(experienceInfo);
    }

    /**
     * Either image path may be null or empty; BaseInfoUpdater then skips that upload step.
     */
    public static ProfileInfoUpdater createBaseInfoUpdater(ProfileBaseInfo baseInfo, String headImagePath, String coverImagePath) {
        return new BaseInfoUpdater(baseInfo, headImagePath, coverImagePath);
    }

    public static ProfileInfoUpdater createHeadImageUpdater(String headImagePath) {
        return new HeadImageUpdater(headImagePath);
    }

    public static ProfileInfoUpdater createCoverImageUpdater(String coverImagePath) {
        return new CoverImageUpdater(coverImagePath);
    }

}
