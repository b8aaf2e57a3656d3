/*
 * Maps the two referral lead types between a display name and a numeric id, in both directions, by
 * comparing against each constant in turn.
 */
package com.meltavex.chimesns.android.referrals;

public enum ReferralLeadTypeEnum {
    BUYER("Buyer Lead", 1),
    SELLER("Seller Lead", 2);

    private String name;

    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    ReferralLeadTypeEnum(int type) {
        this.type = type;
    }

    ReferralLeadTypeEnum(String name, int type) {
        this.type = type;
        this.name = name;
    }

    /**
     * An unknown or null name returns 0, which matches neither constant.
     */
    public static int getIdByName(String name) {
        if (BUYER.name.equals(name)) {
            return BUYER.type;
        } else if (SELLER.name.equals(name)) {
            return SELLER.type;
        }
        return 0;
    }

    /**
     * An unknown id returns an empty string.
     */
    public static String getNameById(int id) {
        if (BUYER.type == id) {
            return BUYER.name;
        } else if (SELLER.type == id) {
            return SELLER.name;
        }
        return "";
    }
}
