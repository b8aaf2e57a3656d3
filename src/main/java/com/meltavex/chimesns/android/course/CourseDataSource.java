package com.meltavex.chimesns.android.course;

import cn.jzvd.JZDataSource;
import cn.jzvd.PlayerStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The media of one course section for the player, with the course facts the course screens read
 * back from the player: cover url, course id, section id, section type, whether the section has
 * no description and the play list of the course.
 */
public class CourseDataSource extends JZDataSource {
    public String coverUrl;
    public long courseId;
    public long sectionId;
    public int sectionType;
    public boolean noDescription;
    public ArrayList<CourseSectionItem> playList;

    public CourseDataSource(String url, String coverUrl, long courseId, long sectionId, int type, boolean noDescription) {
        super(url);
        this.coverUrl = coverUrl;
        this.courseId = courseId;
        this.sectionId = sectionId;
        sectionType = type;
        this.noDescription = noDescription;
    }

    /**
     * Tells the course screens whether the section of a course player plays (1) or not (0).
     */
    public static void postPlayState(JZDataSource source, int playState) {
        if (source instanceof CourseDataSource) {
            CourseDataSource course = (CourseDataSource) source;
            EventBus.getDefault().post(new PlayerStateEvent(course.courseId, course.sectionId, playState));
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
