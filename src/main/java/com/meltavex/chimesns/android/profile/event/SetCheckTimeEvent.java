/*
 * Carries one Date in a mutable field; the Date object itself is shared, not copied.
 */
package com.meltavex.chimesns.android.profile.event;

import java.util.Date;

public class SetCheckTimeEvent {

    public Date checkTime;

    public SetCheckTimeEvent(Date checkTime) {
        this.checkTime = checkTime;
    }
}
