/*
 * Carries the accountId of a deleted social account to receivers of this event.
 */
package com.meltavex.chimesns.android.socialaccount;

/**
 * 删除了账号
 */
public class SocialAccountDeleteEvent {
    public String accountId;

    public SocialAccountDeleteEvent(String accountId) {
        this.accountId = accountId;
    }
}
