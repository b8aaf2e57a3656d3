/*
 * Holds the display strings of one recommended course, built from a JSON object by parseJsonObj
 * and passed between components as a Parcelable. writeToParcel and the Parcel constructor must
 * write and read the four strings in the same order, or values would land in the wrong fields.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonObject;

public class RecommendCourseItem implements Parcelable {

    public static final int TYPE_COURSE_FREE  = 1;
    public static final int TYPE_COURSE_PAY   = 2;

    public String   courseCover;
    public String   courseTitle;
    public String   courseOwner;
    public String   courseOriginalPrice;

    RecommendCourseItem() {}

    protected RecommendCourseItem(Parcel in) {
        courseCover = in.readString();
        courseTitle = in.readString();
        courseOwner = in.readString();
        courseOriginalPrice = in.readString();
    }

    public static final Creator<RecommendCourseItem> CREATOR = new Creator<RecommendCourseItem>() {
        @Override
        public RecommendCourseItem createFromParcel(Parcel in) {
            return new RecommendCourseItem(in);
        }

        @Override
        public RecommendCourseItem[] newArray(int size) {
            return new RecommendCourseItem[size];
        }
    };

    /**
     * Prefers list_cover_url and falls back to coverUrl when the first is null or empty; the other
     * fields are copied as they are. For example, an object with an empty list_cover_url, coverUrl
     * a.png and title T gives courseCover a.png and courseTitle T.
     */
    public static RecommendCourseItem parseJsonObj(JsonObject jsonObj) {
        RecommendCourseItem item  = new RecommendCourseItem();
        item.courseCover          = jsonObj.getString("list_cover_url");
        if (TextUtils.isEmpty(item.courseCover)) {
            item.courseCover = jsonObj.getString("coverUrl");
        }
        item.courseTitle          = jsonObj.getString("title");
        item.courseOwner          = jsonObj.getString("userName");
        item.courseOriginalPrice  = jsonObj.getString("originalPrice");

        return item;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseCover);
        dest.writeString(courseTitle);
        dest.writeString(courseOwner);
        dest.writeString(courseOriginalPrice);
    }
}
