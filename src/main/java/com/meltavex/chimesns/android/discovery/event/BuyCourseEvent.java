/*
 * Holds a course id in a public, mutable field that the constructor sets.
 */
package com.meltavex.chimesns.android.discovery.event;

public class BuyCourseEvent {
    public long courseId;

    public BuyCourseEvent(long courseId) {
        this.courseId = courseId;
    }
}
