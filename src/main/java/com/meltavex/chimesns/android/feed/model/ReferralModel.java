/*
 * Feed item for a referral. It adds a favorite flag that can be set, bed and bath counts, a price
 * range, location strings, a fee and type codes.
 */
package com.meltavex.chimesns.android.feed.model;

public interface ReferralModel extends FeedModel{
    void setFavorited(boolean favorite);
    boolean favorited();
    float getBath();
    int getBed();
    long getPrice();
    long getPriceMax();
    String[] getLocation();
    int getReferralFee();
    int getPropertyType();
    int getLeadType();
    long getReferId();
}
