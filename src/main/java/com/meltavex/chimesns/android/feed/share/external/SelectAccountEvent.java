/*
 * Carries the accounts chosen in SelectAccountDialog to EventBus subscribers; the constructor
 * keeps the given list itself.
 */
package com.meltavex.chimesns.android.feed.share.external;

import com.meltavex.chimesns.android.socialaccount.SocialAccount;

import java.util.ArrayList;

public class SelectAccountEvent {
    public ArrayList<SocialAccount> selectedAccounts = new ArrayList<>();

    public SelectAccountEvent(ArrayList<SocialAccount> selectedAccounts) {
        this.selectedAccounts = selectedAccounts;
    }
}
