/*
 * Holds one course's details and builds them from a JsonObject by copying each field from a named
 * key. Numeric values are read as longs and narrowed to int for the counts, duration, status,
 * promotion type and level. Both price fields stay strings.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;

public class AcademyInfo extends BaseGsonEntity implements Serializable {
    public long id;
    public long userId;
    public String userName;
    public String coverUrl;
    public String listCoverUrl;
    public String title;
    public String description;
    public int sectionCount;
    public int duration;
    public int status;
    public int finishedSectionCount;
    public String price;
    public int promotionType;
    public int level;
    public String originalPrice;
    public boolean payCourseInvite;

    /**
     * The keys mix camelCase and snake_case (list_cover_url, finished_section_count), so each name
     * must match its JSON key exactly. Casting a long above Integer.MAX_VALUE to int keeps only
     * the low 32 bits.
     */
    public static AcademyInfo parseAcademyInfo(JsonObject obj) {
        AcademyInfo info = new AcademyInfo();

        info.id = obj.getNum("id");
        info.userId = obj.getNum("userId");
        info.userName = obj.getString("userName");
        info.coverUrl = obj.getString("coverUrl");
        info.listCoverUrl = obj.getString("list_cover_url");
        info.title = obj.getString("title");
        info.description = obj.getString("description");
        info.sectionCount = (int) obj.getNum("sectionCount");
        info.duration = (int) obj.getNum("duration");
        info.status = (int) obj.getNum("status");
        info.finishedSectionCount = (int) obj.getNum("finished_section_count");
        info.price = obj.getString("price");
        info.promotionType = (int) obj.getNum("promotionType");
        info.level = (int) obj.getNum("level");
        info.originalPrice = obj.getString("originalPrice");
        info.payCourseInvite = obj.getBool("payCourseInvite");

        return info;
    }
}
