/*
 * Wraps an updated EducationInfo in a final public field, so the reference cannot be reassigned
 * after construction.
 */
package com.meltavex.chimesns.android.profile.event;

import com.meltavex.chimesns.android.profile.model.EducationInfo;

public class EducationInfoUpdateEvent {
    public final EducationInfo educationInfo;

    public EducationInfoUpdateEvent(EducationInfo educationInfo) {
        this.educationInfo = educationInfo;
    }
}
