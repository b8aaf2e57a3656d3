/*
 * Read-only contract for a property listing item. It adds media (preview and large photo URL
 * lists, a video and its preview), price and HOA fee as longs, and year built as an int. Most
 * property details are strings. Open-house data comes both as one string and as an array of
 * ListingInnerEntity.OpenHouseEntity.
 */
package com.meltavex.chimesns.android.feed.model;

import com.meltavex.chimesns.android.feed.entity.ListingInnerEntity;

import java.util.List;

public interface ListingModel extends FeedModel{
    List<String> getPreviewPhotoUrls();
    List<String> getLargePhotoUrls();
    String getVideoPreviewUrl();
    String getPreviewPhotoUrl();
    String getVideoUrl();
    String getAddress();
    long getHOAFee();
    long getPrice();
    String getDescription();
    String getTags();
    String getPurchaseType();
    String getPropertyType();
    String getHouseSize();
    String getEquipment();
    String getHeating();
    String getFlooring();
    String getCooling();
    String getWater();
    String getSchoolDistrict();
    int getYearBuilt();
    String getBedCount();
    String getBathCount();
    String getMLS();
    String getOpenHouseRanges();
    ListingInnerEntity.OpenHouseEntity[] getOpenHouseRangesArray();
    int getPhotoCount();
}
