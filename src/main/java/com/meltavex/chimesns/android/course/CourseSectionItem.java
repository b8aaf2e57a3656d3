/*
 * Holds one course section parsed from JSON, with its optional list of slideshow entries. It is
 * Serializable, and so is the nested entry type, so the whole object including its list can be
 * serialized. `fromJson` fills most fields from snake_case keys. `playable`, `progress`,
 * `playState`, `recordStatus` and `remainingTime` are not read there and keep their defaults
 * unless set elsewhere.
 */
package com.meltavex.chimesns.android.course;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSectionItem implements Serializable{

    public long courseId;
    public long sectionId;
    public String title;
    public String description;
    public String contentName;
    public String contentSize;
    public int duration;
    public long updateTime;
    public String coverUrl;
    public int trialFlag;
    public int buyFlag;
    public String userName;
    public int viewCount;
    public boolean playable;
    public int progress;

    public int type;
    public int playTime;
    public boolean playComplete;
    public int descriptionFlag;
    public int totalShow; // 视频截屏总数
    /**
     * Null when the JSON has no "slideshows" array, and an empty list when the array is empty.
     */
    public List<SlideShows> slideShows;
    // Player state of this section, as last reported by the player.
    public int playState;
    public int recordStatus;
    public int remainingTime;

    /**
     * One slideshow entry, with every field read from its own JSON object inside the "slideshows"
     * array.
     */
    public static class SlideShows implements Serializable {
        public int showId;
        public String showUrl;
        public int startPoint;
        public int endPoint;
        public int differDuration;
        public int sequence;
    }

    /**
     * Never returns null: a null `json` gives an item with all fields at their defaults.
     */
    public static CourseSectionItem fromJson(JsonObject json) {
        CourseSectionItem item = new CourseSectionItem();
        if (json != null) {
            item.courseId = json.getNum("course_id");
            item.sectionId = json.getNum("section_id");

            item.title = json.getString("title");
            item.description = json.getString("description");
            item.contentName = json.getString("content_name");

            // `getNum` yields a value stored straight into long fields; the int casts here
            // truncate anything outside the int range.
            item.duration = (int) json.getNum("duration");
            item.trialFlag = (int) json.getNum("trial_flag");
            item.viewCount = (int) json.getNum("view_count");
            item.updateTime = json.getNum("update_time");
            item.type = (int) json.getNum("type");
            item.descriptionFlag = (int)json.getNum("description_flag");
            // Read from the key "buyFlag", spelled in camel case unlike the other keys.
            item.buyFlag = (int) json.getNum("buyFlag");
            item.contentSize = json.getString("content_size");
            item.coverUrl = json.getString("cover_url");
            item.userName = json.getString("user_name");
            item.playTime = (int) json.getNum("play_time");
            item.playComplete = json.getBool("play_complete");

            JsonArray array = json.getJsonArray("slideshows");
            if (array != null) {
                // `totalShow` is read only when the array exists, so it stays 0 without one even
                // if "total_show" is present.
                item.totalShow = (int) json.getNum("total_show");
                item.slideShows = new ArrayList<>();
                for (int i = 0; i <array.values.size(); i++) {
                    SlideShows show = new SlideShows();
                    // Each element is cast to an object, so a non-object entry in the array throws
                    // here.
                    JsonObject showObj = (JsonObject)array.get(i);
                    show.showId = (int) showObj.getNum("show_id");
                    show.showUrl = showObj.getString("show_url");
                    show.startPoint = (int) showObj.getNum("start_point");
                    show.endPoint = (int) showObj.getNum("end_point");
                    show.differDuration = (int) showObj.getNum("differ_duration");
                    show.sequence = (int) showObj.getNum("sequence");
                    item.slideShows.add(show);
                }
            }

        }

        return item;
    }
}
