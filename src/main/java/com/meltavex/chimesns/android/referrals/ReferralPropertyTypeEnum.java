/*
 * Maps each property-type label to a distinct power-of-two code, so several types can be OR-ed
 * into one int. getIdByName and getNameById convert between a label and a single code. parse
 * splits a combined int back into the constants whose bits are set. Each constant's label and code
 * are fixed at construction and read through the getters.
 */
package com.meltavex.chimesns.android.referrals;

import java.util.ArrayList;
import java.util.List;

public enum ReferralPropertyTypeEnum {
    OTHER("Other", 1),
    MULTIPLE_FAMILY("Multiple-Family", 2),
    SINGLE_FAMILY_HOME("Single Family Home", 4),
    MOBILE_HOME("Mobile Home", 8),
    COMMERCIAL("Commercial", 16),
    BUSINESS("Business", 32),
    CONDO("Condo", 64),
    TOWNHOUSE("Townhouse", 128),
    MANUFACTURED_HOME("Manufactured Home", 256),
    HOUSE_FOR_RENT("House for Rent", 512),
    LOT("Lot/Land", 1024),
    VACANT_LAND("Vacant Land", 2048);

    private String name;
    /**
     * Each value has exactly one bit set, from 1 up to 2048, so codes never overlap when combined.
     */
    private int type;

    private ReferralPropertyTypeEnum(String name, int type) {
        this.type = type;
        this.name = name;
    }

    /**
     * Compares the label exactly and case-sensitively against each constant. "Condo" gives 64,
     * while "condo", a null name or any unknown label gives 0, which no constant uses.
     */
    public static int getIdByName(String name) {
        if (OTHER.name.equals(name)) {
            return OTHER.type;
        } else if (MULTIPLE_FAMILY.name.equals(name)) {
            return MULTIPLE_FAMILY.type;
        } else if (SINGLE_FAMILY_HOME.name.equals(name)) {
            return SINGLE_FAMILY_HOME.type;
        } else if (MOBILE_HOME.name.equals(name)) {
            return MOBILE_HOME.type;
        } else if (COMMERCIAL.name.equals(name)) {
            return COMMERCIAL.type;
        } else if (BUSINESS.name.equals(name)) {
            return BUSINESS.type;
        } else if (CONDO.name.equals(name)) {
            return CONDO.type;
        } else if (TOWNHOUSE.name.equals(name)) {
            return TOWNHOUSE.type;
        } else if (MANUFACTURED_HOME.name.equals(name)) {
            return MANUFACTURED_HOME.type;
        } else if (HOUSE_FOR_RENT.name.equals(name)) {
            return HOUSE_FOR_RENT.type;
        } else if (LOT.name.equals(name)) {
            return LOT.type;
        } else if (VACANT_LAND.name.equals(name)) {
            return VACANT_LAND.type;
        } else {
            return 0;
        }
    }

    /**
     * Scans values() for an exact code match, so only single-bit codes resolve. 4 gives "Single
     * Family Home", but a combined value such as 6, or 0, matches nothing and yields an empty
     * string.
     */
    public static String getNameById(int id) {
        for (int i = 0; i < ReferralPropertyTypeEnum.values().length; i++) {
            if (ReferralPropertyTypeEnum.values()[i].type == id) {
                return ReferralPropertyTypeEnum.values()[i].name;
            }
        }
        return "";
    }

    /**
     * Tests each constant's bit against the mask. Bits above 2048 are ignored and 0 gives an empty
     * array. Example: 69 is 64 + 4 + 1, giving SINGLE_FAMILY_HOME, CONDO, OTHER.
     */
    public static ReferralPropertyTypeEnum[] parse(int propertyType) {
        List<ReferralPropertyTypeEnum> typeList = new ArrayList<>();
        if ((MULTIPLE_FAMILY.type & propertyType) != 0) {
            typeList.add(MULTIPLE_FAMILY);
        }
        if ((SINGLE_FAMILY_HOME.type & propertyType) != 0) {
            typeList.add(SINGLE_FAMILY_HOME);
        }
        if ((MOBILE_HOME.type & propertyType) != 0) {
            typeList.add(MOBILE_HOME);
        }
        if ((COMMERCIAL.type & propertyType) != 0) {
            typeList.add(COMMERCIAL);
        }
        if ((BUSINESS.type & propertyType) != 0) {
            typeList.add(BUSINESS);
        }
        if ((CONDO.type & propertyType) != 0) {
            typeList.add(CONDO);
        }
        if ((TOWNHOUSE.type & propertyType) != 0) {
            typeList.add(TOWNHOUSE);
        }
        if ((MANUFACTURED_HOME.type & propertyType) != 0) {
            typeList.add(MANUFACTURED_HOME);
        }
        if ((HOUSE_FOR_RENT.type & propertyType) != 0) {
            typeList.add(HOUSE_FOR_RENT);
        }
        if ((LOT.type & propertyType) != 0) {
            typeList.add(LOT);
        }
        if ((VACANT_LAND.type & propertyType) != 0) {
            typeList.add(VACANT_LAND);
        }
        // OTHER is tested last, so it comes after every other match in the result even though its
        // code is the lowest.
        if ((OTHER.type & propertyType) != 0) {
            typeList.add(OTHER);
        }
        return typeList.toArray(new ReferralPropertyTypeEnum[0]);
    }

    public final String getName() {
        return name;
    }

    public final int getType() {
        return type;
    }
}
