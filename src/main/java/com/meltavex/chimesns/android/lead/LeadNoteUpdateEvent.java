package com.meltavex.chimesns.android.lead;

/**
 * status is -1 when built with the info-only constructor, and 0 when built with the byte-marker
 * one.
 */
public class LeadNoteUpdateEvent {
    public int status = 0;

    public LeadNoteInfo info;

    public LeadNoteUpdateEvent(LeadNoteInfo info) {
        // The edit screen uses this form only for the 210008 result.
        this.status = -1;
        this.info = info;
    }

    // The byte parameter only selects this constructor, which keeps status at 0.
    public LeadNoteUpdateEvent(LeadNoteInfo noteInfo, byte marker) {
        this.info = noteInfo;
    }
}
