/*
 * Builds tab summaries, and tabs with course lists, from JsonObjects through static parsers. The
 * nested classes are plain Serializable field holders. Each course entry is parsed through
 * AcademyInfo.parseAcademyInfo and filtered by level before it is kept.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AcademyGroupInfo implements Serializable {
    public static TabInfo parseTabInfo(JsonObject obj) {
        TabInfo info = new TabInfo();
        info.tabId = (int) obj.getNum("tab_id");
        info.tabName = obj.getString("tab_name");
        info.iconUrl = obj.getString("icon");
        return info;
    }

    public static TabCourseInfo parseTabCourseInfo(JsonObject obj) {
        TabCourseInfo info = new TabCourseInfo();
        info.tabId = (int) obj.getNum("tab_id");
        info.tabName = obj.getString("tab_name");

        JsonArray array = obj.getJsonArray("tab_coruses");
        // When the array key is absent, courses stays null rather than an empty list, so callers
        // must null-check it.
        if (array != null) {
            info.courses = new ArrayList<AcademyInfo>();

            for (int i = 0; i < array.list.size(); i++) {
                // Each element is cast to JsonObject, so a non-object element throws
                // ClassCastException.
                JsonObject courseObj = (JsonObject)array.get(i);
                AcademyInfo course = AcademyInfo.parseAcademyInfo(courseObj);
                // only courses of level 0 are listed
                if (course.level >= 0 &&
                        course.level <= 0) {
                    // For example, level 0 is kept while levels 1 and -1 are dropped. The list can
                    // therefore be empty even when the JSON array is not.
                    info.courses.add(course);
                }
            }
        }

        return info;
    }

    public static class TabInfo implements Serializable {
        public int tabId;
        public String tabName;
        public String iconUrl;
    }

    public static class TabCourseInfo implements Serializable {
        public int tabId;
        public String tabName;
        public List<AcademyInfo> courses;
    }
}
