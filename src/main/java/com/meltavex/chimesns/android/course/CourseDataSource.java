package com.meltavex.chimesns.android.course;

import cn.jzvd.JZDataSource;
import cn.jzvd.PlayerStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The media of one course section for the player, with the course facts the course screens read
 * back from the player: cover url (d), course id (e), section id (f), section type (g), whether
 * the section has no description (h) and the play list of the course (i).
 */
public class CourseDataSource extends JZDataSource {
    public String d;
    public long e;
    public long f;
    public int g;
    public boolean h;
    public ArrayList<CourseSectionItem> i;

    public CourseDataSource(String url, String coverUrl, long courseId, long sectionId, int type, boolean noDescription) {
        super(url);
        d = coverUrl;
        e = courseId;
        f = sectionId;
        g = type;
        h = noDescription;
    }

    /**
     * Tells the course screens whether the section of a course player plays (1) or not (0).
     */
    public static void postPlayState(JZDataSource source, int playState) {
        if (source instanceof CourseDataSource) {
            CourseDataSource course = (CourseDataSource) source;
            EventBus.getDefault().post(new PlayerStateEvent(course.e, course.f, playState));
        }
    }

    /**
     * Tells the course screens that the section of a course player was played to its end.
     */
    public static void postCompletion(JZDataSource source) {
        if (source instanceof CourseDataSource) {
            EventBus.getDefault().post(source);
        }
    }
}
