/*
 * Carries a single referral id as a plain event payload.
 */
package com.meltavex.chimesns.android.referrals;

public class DeleteReferralEvent {

    public long referralId;

    public DeleteReferralEvent(long id) {
        this.referralId = id;
    }
}
