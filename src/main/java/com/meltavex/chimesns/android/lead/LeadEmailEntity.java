/*
 * Holds one email row for the lead edit list: a label, which LeadEditFragment sets to ADD_EMAIL,
 * and the address being edited.
 */
package com.meltavex.chimesns.android.lead;

public class LeadEmailEntity {
    public String emailLabel;
    public String emailAddress;

    public LeadEmailEntity(String label, String address) {
        emailLabel = label;
        emailAddress = address;
    }

}
