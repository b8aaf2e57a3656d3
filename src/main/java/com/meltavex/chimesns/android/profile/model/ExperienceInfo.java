/*
 * Holds a user's work-experience entries as a profile sub-info that can be passed between Android
 * components in a Parcel. getWorkUpdateString sorts the entries and builds a JSON object whose
 * "workplace_list" array has one object per entry, carrying the name, dates, description and
 * numeric IDs.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工作信息
 */
public class ExperienceInfo implements ProfileSubInfo {

    /**
     * Cap on the number of entries, offered to callers. This class does not enforce it itself.
     */
    public static final int EXPERIENCE_MAX_COUNT = 6;
    public static final Parcelable.Creator<ExperienceInfo> CREATOR = new Parcelable.Creator<ExperienceInfo>() {
        @Override
        public ExperienceInfo createFromParcel(Parcel in) {
            return new ExperienceInfo(in);
        }

        @Override
        public ExperienceInfo[] newArray(int size) {
            return new ExperienceInfo[size];
        }
    };
    /**
     * setWorks and the two-argument constructor store the given list by reference, so later
     * changes the caller makes to that list show up here.
     */
    private List<ExperienceInfoItem> works = new ArrayList<ExperienceInfoItem>();
    private long userId;

    public ExperienceInfo(long userId) {
        this.userId = userId;
    }

    public ExperienceInfo(long userId, List<ExperienceInfoItem> items) {
        this.userId = userId;
        works = items;
    }

    protected ExperienceInfo(Parcel in) {
        userId = in.readLong();
        works = in.createTypedArrayList(ExperienceInfoItem.CREATOR);
    }

    /**
     * The copy gets a new list holding the same item objects. List membership is independent
     * between the two, but the items themselves are shared.
     */
    @Override
    public Object clone() {
        ExperienceInfo aContactInfo = new ExperienceInfo(getUserId());
        aContactInfo.works.addAll(works);
        return aContactInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSubInfoType() {
        return 4;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Sorts works in place by the items' natural order before rendering, which also reorders the
     * list that getWorks returns. Each item gives its name as "workplace_name", title ID as
     * "job_title_id", place ID as "workplace_id" and its own ID as "id", plus the start and end
     * year and month as numbers. A null list yields an object with no "workplace_list".
     */
    public String getWorkUpdateString() {
        JsonObject workJson = new JsonObject();
        if (works != null) {
            Collections.sort(works);
            JsonArray workList = new JsonArray();
            for (ExperienceInfoItem itemContent : works) {
                JsonObject itemJson = new JsonObject();
                itemJson.put("workplace_name",
                        itemContent.getName());
                itemJson.putNumber("join_year",
                        itemContent.getStartYear());
                itemJson.putNumber("id", itemContent.getId());
                itemJson.put("description",
                        itemContent.getDescription());
                itemJson.putNumber("workplace_id",
                        itemContent.getWorkPlaceId());
                itemJson.putNumber("quit_year",
                        itemContent.getEndYear());
                itemJson.putNumber("job_title_id",
                        itemContent.getTitleId());
                itemJson.putNumber("join_month",
                        itemContent.getStartMonth());
                itemJson.putNumber("quit_month",
                        itemContent.getEndMonth());
                workList.add(itemJson);
            }
            workJson.put("workplace_list", workList);
        }
        return workJson.toJsonString();
    }

    public List<ExperienceInfoItem> getWorks() {
        return works;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWorks(List<ExperienceInfoItem> works) {
        this.works = works;
    }

    /**
     * Writes the ID first and then the typed item list, the same order the Parcel constructor
     * reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeTypedList(works);
    }
}
