/*
 * A serializable model of one course's detail, built from a response object by fromJson. fromJson
 * copies an optional "course" object into flat fields and turns an optional "section" object into
 * a CourseSectionItem. Either object may be absent. In that case the matching fields keep their
 * defaults: sectionCount 2, a fresh PrivacyRelationInfo, and section null.
 */
package com.meltavex.chimesns.android.course;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

import java.io.Serializable;

public class CourseDetailItem implements Serializable {
    public long courseId;
    public long userId;
    public String title;
    public String userName;
    public String description;
    public String coverUrl;
    public String headUrl;
    public int duration;
    /**
     * The default of 2 survives only when "course" is absent. Otherwise it is overwritten with the
     * value read from JSON.
     */
    public int sectionCount = 2;
    public CourseSectionItem section;
    public String price;
    public String originalPrice;
    public String tabName;
    public int status;
    public String coachIntroduce;
    public String coachDescription;
    /**
     * Starts non-null, so callers can read relationInfo even when the response has no "course"
     * object.
     */
    public PrivacyRelationInfo relationInfo = new PrivacyRelationInfo();
    public int promotionType;

    public int learningStatus;

    public boolean payCourseInvite;

    public CourseDetailItem() {
    }

    /**
     * jsonObject must be non-null because has is called on it directly. The method returns a new
     * item with whatever the response contained.
     */
    public static CourseDetailItem fromJson(JsonObject jsonObject) {
        CourseDetailItem item = new CourseDetailItem();
        if (jsonObject.has("course")) {
            JsonObject courseJson = jsonObject.getJsonObject("course");
            item.courseId = courseJson.getNum("id");
            item.userId = courseJson.getNum("userId");
            item.userName = courseJson.getString("userName");
            item.coverUrl = courseJson.getString("coverUrl");
            item.title = courseJson.getString("title");
            item.description = courseJson.getString("description");
            // Numbers are read as long and narrowed with an int cast, so a value outside the int
            // range would wrap instead of failing.
            item.sectionCount = (int) courseJson.getNum("sectionCount");
            item.duration = (int) courseJson.getNum("duration");
            item.price = courseJson.getString("price");
            item.originalPrice = courseJson.getString("originalPrice");
            item.tabName = courseJson.getString("tabName");
            item.status = (int) courseJson.getNum("status");
            item.headUrl = courseJson.getString("headUrl");
            item.coachDescription = courseJson.getString("coachDescription");
            item.coachIntroduce = courseJson.getString("coachIntroduce");
            item.promotionType = (int) courseJson.getNum("promotionType");
            item.learningStatus = (int) courseJson.getNum("learningStatus");
            item.payCourseInvite = courseJson.getBool("payCourseInvite");
            // The default is replaced by one built from the nested "relationInfo" object. Its
            // privacy is then forced to 1, whatever the JSON said.
            item.relationInfo = new PrivacyRelationInfo(courseJson.getJsonObject("relationInfo"));
            item.relationInfo.privacy = 1;
        }
        // Checked separately from "course", so a response may carry a section with no course, or
        // the reverse.
        if (jsonObject.has("section")) {
            item.section = CourseSectionItem.fromJson(jsonObject.getJsonObject("section"));
        }
        return item;
    }
}
