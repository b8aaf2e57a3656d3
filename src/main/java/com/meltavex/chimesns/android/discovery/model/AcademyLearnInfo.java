/*
 * Holds per-course progress fields (ids, cover, title, counts, status, remaining duration) and
 * builds them from a JsonObject through a static factory.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;

public class AcademyLearnInfo implements Serializable {
    public long courseId;
    public long userId;
    public String coverUrl;
    public String title;
    public int sectionCount;
    public int duration;
    public int learningStatus;
    public int lastRemainDuration;

    /**
     * Copies eight camelCase keys. The section count, duration, status and remaining duration are
     * narrowed from long to int.
     */
    public static AcademyLearnInfo parseAcademyLearnInfo(JsonObject obj) {
        AcademyLearnInfo info = new AcademyLearnInfo();

        info.courseId = obj.getNum("courseId");
        info.userId = obj.getNum("userId");
        info.coverUrl = obj.getString("coverUrl");
        info.title = obj.getString("title");
        info.sectionCount = (int) obj.getNum("sectionCount");
        info.duration = (int) obj.getNum("duration");
        info.learningStatus = (int) obj.getNum("learningStatus");
        info.lastRemainDuration = (int) obj.getNum("lastRemainDuration");

        return info;
    }
}
