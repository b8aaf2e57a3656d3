package com.meltavex.chimesns.android.lead;

public class LeadUpdateEvent {
    public int updateType = 0;
    public LeadDetailInfo leadDetail;

    public LeadUpdateEvent(LeadDetailInfo leadDetail) {
        // -1 marks events built without the byte, which leave 0.
        updateType = -1;
        this.leadDetail = leadDetail;
    }

    // Leaves the update type at 0; the byte only selects this constructor.
    public LeadUpdateEvent(LeadDetailInfo leadDetail, byte marker) {
        this.leadDetail = leadDetail;
    }
}
