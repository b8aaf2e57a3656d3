package com.meltavex.chimesns.android.network.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

/**
 * A saved referral paired with its sender. getReferral and getSender return null when the JSON
 * lacks those objects.
 */
public class SavedReferralEntity extends BaseGsonEntity {
    private ReferralBean referral;
    private SenderBean sender;
    public boolean favorited;


    public ReferralBean getReferral() {
        return referral;
    }

    public void setReferral(ReferralBean referral) {
        this.referral = referral;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    /**
     * Plain field holder. rating is its only fractional value.
     */
    public static class ReferralBean {
        public int bath;
        public int bed;
        public String description;
        public int favoriteCount;
        public String avatar;
        public int leadType;
        public int propertyType;
        public int referralFee;
        public int sourceControl;
        public float rating;
        public int status;
        public long createTime;
    }

    public static class SenderBean {
        public String name;
        public String avatar;
        public String location;
        public int userId;
    }
}
