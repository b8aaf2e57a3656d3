/*
 * Wraps an updated ExperienceInfo in a public field that, unlike the education event, is not
 * final.
 */
package com.meltavex.chimesns.android.profile.event;

import com.meltavex.chimesns.android.profile.model.ExperienceInfo;

public class ExperienceInfoUpdateEvent {
    public ExperienceInfo experienceInfo;

    public ExperienceInfoUpdateEvent(ExperienceInfo experienceInfo) {
        this.experienceInfo = experienceInfo;
    }
}
