/*
 * Carries a course section item in public fields, optionally together with its course id and
 * section id.
 */
package com.meltavex.chimesns.android.discovery.event;

import com.meltavex.chimesns.android.course.CourseSectionItem;

public class NextPlayEvent {
    public CourseSectionItem sectionItem;
    public long courseId;
    public long sectionId;

    /**
     * With only the item given, courseId and sectionId stay at the long default of 0.
     */
    public NextPlayEvent(CourseSectionItem sectionItem) {
        this.sectionItem = sectionItem;
    }

    public NextPlayEvent(CourseSectionItem sectionItem, long courseId, long sectionId) {
        this.sectionItem = sectionItem;
        this.courseId = courseId;
        this.sectionId = sectionId;
    }
}
