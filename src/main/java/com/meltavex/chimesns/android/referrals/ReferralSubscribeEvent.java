/*
 * Pairs a referral id with a subscribed flag in two public fields filled by the constructor.
 */
package com.meltavex.chimesns.android.referrals;

public class ReferralSubscribeEvent {
    public long referralId;
    public boolean subscribed;

    public ReferralSubscribeEvent(long referralId, boolean subscribed) {
        this.referralId = referralId;
        this.subscribed = subscribed;
    }
}
