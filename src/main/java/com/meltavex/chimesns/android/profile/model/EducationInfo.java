/*
 * Holds a user's list of education entries as a profile sub-info that can be passed between
 * Android components in a Parcel. getEducationUpdateString sorts the entries and renders them as a
 * JSON object with a "university_list" array.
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
 * 教育信息
 */
public class EducationInfo implements ProfileSubInfo {

    /**
     * Upper bound on the number of entries, exposed for callers. Nothing in this class checks the
     * list size against it.
     */
    public static final int EDUCATION_MAX_COUNT = 6;
    public static final Parcelable.Creator<EducationInfo> CREATOR = new Parcelable.Creator<EducationInfo>() {
        @Override
        public EducationInfo createFromParcel(Parcel in) {
            return new EducationInfo(in);
        }

        @Override
        public EducationInfo[] newArray(int size) {
            return new EducationInfo[size];
        }
    };

    /**
     * Starts as an empty list. The two-argument constructor replaces it with the caller's list by
     * reference, and the Parcel constructor replaces it with whatever createTypedArrayList
     * returns.
     */
    private List<EducationInfoItem> educations = new ArrayList<EducationInfoItem>();

    private long userId;

    public EducationInfo(long userID) {
        this.userId = userID;
    }

    public EducationInfo(long userId, List<EducationInfoItem> educations) {
        this.userId = userId;
        this.educations = educations;
    }

    private EducationInfo(Parcel in) {
        userId = in.readLong();
        educations = in.createTypedArrayList(EducationInfoItem.CREATOR);
    }

    /**
     * Builds a new instance whose own list holds the same item objects. Adding or removing entries
     * in the copy leaves the original list alone, but edits to a shared item show in both.
     */
    @Override
    public Object clone() {
        EducationInfo aContactInfo = new EducationInfo(getUserId());
        aContactInfo.educations.addAll(educations);
        return aContactInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sorts the stored list in place by the items' natural order, which also reorders what
     * getEducations returns. An item's title goes out as "university_name" and its name as
     * "type_of_course", and the four date parts go out as numbers. When the list is null, the
     * result is an object with no "university_list".
     */
    public String getEducationUpdateString() {
        JsonObject educationJson = new JsonObject();
        if (educations != null) {
            Collections.sort(educations);
            JsonArray educationsJson = new JsonArray();
            for (EducationInfoItem itemContent : educations) {
                JsonObject itemJson = new JsonObject();
                itemJson.put("university_name",
                        itemContent.getTitle());
                itemJson.putNumber("enroll_year",
                        itemContent.getStartYear());
                itemJson.putNumber("enroll_month",
                        itemContent.getStartMonth());
                itemJson.putNumber("quit_year",
                        itemContent.getEndYear());
                itemJson.putNumber("quit_month",
                        itemContent.getEndMonth());
                itemJson.put("type_of_course",
                        itemContent.getName());

                educationsJson.add(itemJson);
            }
            educationJson.put("university_list",
                    educationsJson);
        }
        return educationJson.toJsonString();
    }

    public List<EducationInfoItem> getEducations() {
        return educations;
    }

    @Override
    public int getSubInfoType() {
        return 5;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Writes the ID and then the typed list, the order in which the Parcel constructor reads them
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeTypedList(educations);
    }
}
