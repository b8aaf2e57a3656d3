/*
 * Holds a course id, section id, play time and last-section value in public snake_case fields. The
 * constructor sets all four at once, and the class is marked Serializable.
 */
package com.meltavex.chimesns.android.discovery.model;

import java.io.Serializable;

public class PlayRecord implements Serializable {
    public long course_id;
    public long section_id;
    public int play_time;
    public int last_section;

    public PlayRecord(long course_id, long section_id, int play_time, int last_section) {
        this.course_id = course_id;
        this.section_id = section_id;
        this.play_time = play_time;
        this.last_section = last_section;
    }
}
