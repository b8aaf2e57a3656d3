/*
 * Pairs a label string with a text string, both public and set by the constructor.
 */
package com.meltavex.chimesns.android.lead;

public class LeadAddEntity {
    public String addLabel;
    public String addText;

    public LeadAddEntity(String label, String text) {
        addLabel = label;
        addText = text;
    }
}
