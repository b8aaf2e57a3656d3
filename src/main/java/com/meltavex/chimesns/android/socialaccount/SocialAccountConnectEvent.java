/*
 * Event object carrying a single SocialAccount in a public field.
 */
package com.meltavex.chimesns.android.socialaccount;

public class SocialAccountConnectEvent {
    public SocialAccount account;

    public SocialAccountConnectEvent(SocialAccount account) {
        this.account = account;
    }
}
