/*
 * Wraps an updated SelfIntroductionInfo; the field is public and mutable, and the constructor
 * stores the reference without checks.
 */
package com.meltavex.chimesns.android.profile.event;

import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;

public class SelfIntroInfoUpdateEvent {
    public SelfIntroductionInfo selfIntroductionInfo;

    public SelfIntroInfoUpdateEvent(SelfIntroductionInfo selfIntroductionInfo) {
        this.selfIntroductionInfo = selfIntroductionInfo;
    }
}
