/*
 * Holds the fields of one referral as a serializable bean with a getter and setter per field. The
 * constructor sets source_control to 99. Every other field keeps its Java default of null or 0
 * until set.
 */
package com.meltavex.chimesns.android.referrals;

import java.io.Serializable;

public class ReferralsObj implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1888279291497561600L;
    private String description;// 描述
    private int lead_type;// 租约类型

    private String location;// 所在位置

    /**
     * The listed codes match ReferralPropertyTypeEnum's type values. A value OR-ing several of
     * them, such as 6, can therefore be split by ReferralPropertyTypeEnum.parse.
     */
    private int property_type;//租赁类型 1： other  2：multiple-family 4 ：single-family-home

    private long price;// 价格
    private long price_max;//价格区间

    private float bath;// 浴室数量
    private int bed;// 床位数量
    private int referral_fee;//佣金比例
    private int source_control;//公开性

    public float getBath() {
        return bath;
    }

    public int getBed() {
        return bed;
    }

    public String getDescription() {
        return description;
    }

    public int getLead_type() {
        return lead_type;
    }

    public String getLocation() {
        return location;
    }

    public long getPrice() {
        return price;
    }

    public long getPrice_max() {
        return price_max;
    }

    public int getProperty_type() {
        return property_type;
    }


    public int getReferral_fee() {
        return referral_fee;
    }

    public int getSource_control() {
        return source_control;
    }

    /**
     * 默认的值是99
     */
    public ReferralsObj() {
        // A new object carries 99 here rather than 0, so an object whose setter is never called
        // reports 99 from getSource_control.
        source_control = 99;
    }

    public void setBath(float bath) {
        this.bath = bath;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLead_type(int lead_type) {
        this.lead_type = lead_type;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPrice_max(long price_max) {
        this.price_max = price_max;
    }

    public void setProperty_type(int property_type) {
        this.property_type = property_type;
    }

    public void setReferral_fee(int referral_fee) {
        this.referral_fee = referral_fee;
    }

    public void setSource_control(int source_control) {
        this.source_control = source_control;
    }

}
