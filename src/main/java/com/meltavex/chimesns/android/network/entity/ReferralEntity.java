/*
 * Gson model of one referral listing: price range, lead and property type, location, bed and bath
 * counts, fees, favorites and the users interested in it. getUrls and hasMore derive a preview
 * from the interested list: at most five avatars, plus a flag saying more were left out.
 */
package com.meltavex.chimesns.android.network.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.ArrayList;
import java.util.List;

public class ReferralEntity extends BaseGsonEntity {
    public long id;
    public long userId;
    public String avatar;
    public String username;
    public String description;
    public List<String> urls;
    public long price;
    public long priceMax;
    public int leadType;
    public int propertyType;
    public String location;
    public long createTime;
    private int referralFee;
    private int sourceControl;
    private int bed;
    private int bath;
    private int favoriteCount;
    private List<InterestedEntity> interested;

    public int getBath() {
        return bath;
    }

    public int getBed() {
        return bed;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public List<InterestedEntity> getInterested() {
        return interested;
    }

    public int getReferralFee() {
        return referralFee;
    }

    public int getSourceControl() {
        return sourceControl;
    }

    /**
     * Rebuilds urls from the first five interested users' avatars on every call, replacing
     * whatever setUrls or Gson stored. Example: seven interested users give five avatar strings. A
     * null or empty list gives an empty list, never null.
     */
    public List<String> getUrls() {
        urls = new ArrayList<>();
        if (interested != null && interested.size() > 0) {
            for (int i = 0; i < interested.size(); i++) {
                if (i < 5) {
                    urls.add(interested.get(i).getAvatar());
                }
            }
        }
        return urls;
    }

    /**
     * True only above five entries, matching the cut in getUrls. Five users give false, six give
     * true, and null gives false.
     */
    public boolean hasMore() {
        if (interested != null && interested.size() > 5) {
            return true;
        } else {
            return false;
        }
    }

    public void setBath(int bath) {
        this.bath = bath;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setInterested(List<InterestedEntity> interested) {
        this.interested = interested;
    }

    public void setReferralFee(int referralFee) {
        this.referralFee = referralFee;
    }

    public void setSourceControl(int sourceControl) {
        this.sourceControl = sourceControl;
    }

    /**
     * The stored list is replaced the next time getUrls runs.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

}
