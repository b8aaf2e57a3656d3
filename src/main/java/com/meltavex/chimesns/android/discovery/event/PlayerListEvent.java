/*
 * Wraps one course section item in a public field that the constructor sets.
 */
package com.meltavex.chimesns.android.discovery.event;

import com.meltavex.chimesns.android.course.CourseSectionItem;

public class PlayerListEvent {
    public CourseSectionItem sectionItem;

    public PlayerListEvent(CourseSectionItem sectionItem) {
        this.sectionItem = sectionItem;
    }
}
