/*
 * Holds one education entry of a profile and carries it between screens. The Parcel constructor
 * and writeToParcel move every field in one fixed order. clone gives an edit screen a copy it can
 * change, and equals tells whether that copy now differs. compareTo orders a list of entries. The
 * setters store whatever they are given without checks, and an end year of 0 is the only value
 * with a meaning of its own.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One school: school name (title), field of study (name), department and dates. An end year of 0
 * means "to present". Items sort newest first, the order the profile shows and sends them in.
 */
public class EducationInfoItem implements Parcelable, Cloneable, Comparable<EducationInfoItem> {

    private long mUserId;
    private long mId;
    private long mUniversityId;
    private String mTitle;
    private String mName;
    private String mDepartment;
    private int mStartYear;
    private int mStartMonth;
    /**
     * An end year of 0 marks an entry still in progress. sortKey then ignores this month, so two
     * such entries tie on their end date whatever their months.
     */
    private int mEndYear;
    private int mEndMonth;

    /**
     * A new, empty item of the given user, as the add-education screen starts it.
     */
    public EducationInfoItem(long userId) {
        // Every other field keeps its Java default: ids and dates are 0, so the end year already
        // reads as present, and the strings are null.
        mUserId = userId;
    }

    public EducationInfoItem(long userId, long id, long universityId, String title, String name,
                             String department, int startYear, int startMonth, int endYear,
                             int endMonth) {
        mUserId = userId;
        mId = id;
        mUniversityId = universityId;
        mTitle = title;
        mName = name;
        mDepartment = department;
        mStartYear = startYear;
        mStartMonth = startMonth;
        mEndYear = endYear;
        mEndMonth = endMonth;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both, or every later field is read from the wrong bytes.
     */
    protected EducationInfoItem(Parcel in) {
        mUserId = in.readLong();
        mId = in.readLong();
        mUniversityId = in.readLong();
        mTitle = in.readString();
        mName = in.readString();
        mDepartment = in.readString();
        mStartYear = in.readInt();
        mStartMonth = in.readInt();
        mEndYear = in.readInt();
        mEndMonth = in.readInt();
    }

    @Override
    public Object clone() {
        try {
            // The class implements Cloneable, so Object.clone cannot throw here. The copy is
            // shallow, which is enough because every field is a primitive or an immutable String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Present schools (end year 0) come first, then by end date and start date, latest first.
     */
    @Override
    public int compareTo(EducationInfoItem other) {
        // The arguments are swapped, other first, so the larger key sorts earlier. Example: this
        // ends 2019/6, giving a key of 2019*12+6 = 24234, and other has end year 0, giving
        // Integer.MAX_VALUE. The compare is positive, so this comes after other.
        int end = Integer.compare(sortKey(other.mEndYear, other.mEndMonth), sortKey(mEndYear, mEndMonth));
        if (end != 0) {
            return end;
        }
        // Reached only when the end keys tie, including any two present entries. Items equal on
        // both dates return 0, so their relative order is whatever the sort keeps.
        return Integer.compare(other.mStartYear * 12 + other.mStartMonth, mStartYear * 12 + mStartMonth);
    }

    private static int sortKey(int year, int month) {
        // Integer.MAX_VALUE is above any real year*12+month, which puts present entries at the
        // top.
        return year == 0 ? Integer.MAX_VALUE : year * 12 + month;
    }

    /**
     * Compares every field, so an edited copy differs from its original; the edit screens enable
     * Save on that.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EducationInfoItem)) return false;
        EducationInfoItem that = (EducationInfoItem) o;
        // TextUtils.equals counts two nulls as equal, so two fresh items of the same user compare
        // equal.
        return mUserId == that.mUserId && mId == that.mId && mUniversityId == that.mUniversityId
                && mStartYear == that.mStartYear && mStartMonth == that.mStartMonth
                && mEndYear == that.mEndYear && mEndMonth == that.mEndMonth
                && TextUtils.equals(mTitle, that.mTitle) && TextUtils.equals(mName, that.mName)
                && TextUtils.equals(mDepartment, that.mDepartment);
    }

    @Override
    public int hashCode() {
        // Uses only mId and the start date, all of which equals also compares, so equal items
        // always hash alike. Example: mId 5 and start 2018/9 give 5*31 + 2018*12 + 9 = 24380.
        // Changing the start date through a setter changes the hash of an item already held in a
        // hash set.
        return (int) (mId ^ (mId >>> 32)) * 31 + mStartYear * 12 + mStartMonth;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getStartYear() {
        return mStartYear;
    }

    public void setStartYear(int startYear) {
        mStartYear = startYear;
    }

    public int getStartMonth() {
        return mStartMonth;
    }

    public void setStartMonth(int startMonth) {
        mStartMonth = startMonth;
    }

    public int getEndYear() {
        return mEndYear;
    }

    public void setEndYear(int endYear) {
        mEndYear = endYear;
    }

    public int getEndMonth() {
        return mEndMonth;
    }

    public void setEndMonth(int endMonth) {
        mEndMonth = endMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeLong(mUserId);
        dest.writeLong(mId);
        dest.writeLong(mUniversityId);
        dest.writeString(mTitle);
        dest.writeString(mName);
        dest.writeString(mDepartment);
        dest.writeInt(mStartYear);
        dest.writeInt(mStartMonth);
        dest.writeInt(mEndYear);
        dest.writeInt(mEndMonth);
    }

    public static final Creator<EducationInfoItem> CREATOR = new Creator<EducationInfoItem>() {
        @Override
        public EducationInfoItem createFromParcel(Parcel source) {
            return new EducationInfoItem(source);
        }

        @Override
        public EducationInfoItem[] newArray(int size) {
            return new EducationInfoItem[size];
        }
    };
}
