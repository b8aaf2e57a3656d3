/*
 * Plain holder pairing a phone label with its number; both fields are public and set directly.
 */
package com.meltavex.chimesns.android.lead;

/**
 * One editable phone row. phoneNumber is read back by getUpdatedData and may be empty.
 */
public class LeadPhoneEntity {
    public String phoneLabel;
    public String phoneNumber;

    public LeadPhoneEntity(String label, String number) {
        phoneLabel = label;
        phoneNumber = number;
    }

}
