/*
 * Carries an updated ProfileBaseInfo in a public, reassignable field set once by the constructor.
 */
package com.meltavex.chimesns.android.profile.event;

import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;

public class BaseInfoUpdateEvent {
    public ProfileBaseInfo baseInfo;

    public BaseInfoUpdateEvent(ProfileBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }
}
