/*
 * Serializable note record passed through the fragment's Bundle arguments and carried by
 * LeadNoteUpdateEvent; neither constructor sets create_time.
 */
package com.meltavex.chimesns.android.lead;

import java.io.Serializable;

public class LeadNoteInfo implements Serializable {
    public String content;
    public long lead_id;
    public long note_id;
    public long create_time;

    public LeadNoteInfo() {
    }
    
    public LeadNoteInfo(long lead_id, long note_id, String content) {
        this.lead_id = lead_id;
        this.note_id = note_id;
        this.content = content;
    }
}
