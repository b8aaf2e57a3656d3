/*
 * Pairs a course section item with an enabled flag. The constructor always sets the flag to true,
 * and callers may clear it later because the field is public.
 */
package com.meltavex.chimesns.android.discovery.event;

import com.meltavex.chimesns.android.course.CourseSectionItem;

public class CourseDetailEvent {
    public boolean enabled;
    public CourseSectionItem sectionItem;

    public CourseDetailEvent(CourseSectionItem sectionItem) {
        this.sectionItem = sectionItem;
        this.enabled = true;
    }
}
