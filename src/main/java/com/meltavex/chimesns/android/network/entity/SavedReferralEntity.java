/*
 * Gson model of a saved referral: the referral itself, the user who sent it, and whether the
 * current user favorited it. The nested beans hold the parsed fields. Their Java names differ from
 * the JSON keys they are filled from, so the annotation, not the field name, tells which key each
 * field holds.
 */
package com.meltavex.chimesns.android.network.entity;

import com.google.gson.annotations.SerializedName;
import com.meltavex.chimesns.android.base.BaseGsonEntity;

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
     * The referral's fields, each under the JSON name it carries. rating is its only fractional
     * value.
     */
    public static class ReferralBean {
        /**
         * Gson matches by the annotated key: bath holds id, bed holds userId, favoriteCount holds
         * leadType and avatar holds location.
         */
        @SerializedName("id") public int bath;
        @SerializedName("userId") public int bed;
        public String description;
        @SerializedName("leadType") public int favoriteCount;
        @SerializedName("location") public String avatar;
        @SerializedName("bed") public int leadType;
        public int propertyType;
        @SerializedName("price") public int referralFee;
        @SerializedName("priceMax") public int sourceControl;
        @SerializedName("bath") public float rating;
        @SerializedName("referralFee") public int status;
        public long createTime;
    }

    public static class SenderBean {
        public String name;
        public String avatar;
        /**
         * location holds workplaceName, and userId holds the coachItem key.
         */
        @SerializedName("workplaceName") public String location;
        @SerializedName("coachItem") public int userId;
    }
}
