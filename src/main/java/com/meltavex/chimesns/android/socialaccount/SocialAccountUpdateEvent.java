/*
 * Carries the updated SocialAccount object to receivers of this event.
 */
package com.meltavex.chimesns.android.socialaccount;

/**
 * 更新了帐号
 */
public class SocialAccountUpdateEvent {
    public SocialAccount account;

    public SocialAccountUpdateEvent(SocialAccount account) {
        this.account = account;
    }
}
