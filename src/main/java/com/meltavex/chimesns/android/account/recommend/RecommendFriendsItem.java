/*
 * Read-only view of one recommended contact, parcelable so lists of items can travel in fragment
 * arguments; the fragment sorts selections by getIsInvite and getPrivacyOn.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.os.Parcelable;

public interface RecommendFriendsItem extends Parcelable {

    long getInviteId();
    int getFriendsNum();
    String getHeadUrl();
    int getUserId();
    String getName();
    boolean getPrivacyOn();
    String getWorkInfo();
    int getUserFrom();
    int getDimension();

    int getIsInvite();
    String getCity();
    String getSchool();
    String getCompany();

    int getActiveListingNum();
    int getSoldListingNum();
}
