/*
 * Bundles skill names with start and end long values; fields are final, yet the list itself is
 * stored uncopied.
 */
package com.meltavex.chimesns.android.profile.event;

import java.util.List;

public class SkillListUpdateEvent {
    public final List<String> skills;
    public final long startTime;
    public final long endTime;

    public SkillListUpdateEvent(List<String> skills, long startTime, long endTime) {
        this.skills = skills;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
