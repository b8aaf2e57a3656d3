/*
 * Pairs a category string with a list of skill names, both public, mutable and stored without
 * copying.
 */
package com.meltavex.chimesns.android.profile.event;

import java.util.List;

public class SkillsUpdateEvent {
    public String category;

    public List<String> skillNames;

    public SkillsUpdateEvent(String category, List<String> skillNames) {
        this.category = category;
        this.skillNames = skillNames;
    }
}
