/*
 * Holds one work entry of a profile and carries it between screens and processes. writeToParcel
 * and the Parcel constructor mirror each other over all eleven fields, clone hands an edit screen
 * a separate copy, and equals reports whether that copy was changed. compareTo puts the current
 * job on top and older jobs after it. Apart from an end year of 0, the setters accept any numbers
 * and give them no meaning.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One work experience: company (name), job title id, dates and description. An end year of 0
 * means "to present". Items sort newest first, the order the profile shows and sends them in.
 */
public class ExperienceInfoItem implements Parcelable, Cloneable, Comparable<ExperienceInfoItem> {

    private long mUserId;
    private long mId;
    private String mTitle;
    private String mName;
    private String mDescription;
    private int mStartYear;
    private int mStartMonth;
    /**
     * 0 means the job is still held. The end month is then left out of sorting, because sortKey
     * returns the same top key for every month.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mTitleId;
    private int mWorkPlaceId;

    /**
     * A new, empty item of the given user, as the add-work screen starts it.
     */
    public ExperienceInfoItem(long userId) {
        // Ids, title id, workplace id and all dates start at 0, so a new entry counts as current
        // until an end year is set. The strings start null.
        mUserId = userId;
    }

    public ExperienceInfoItem(long userId, long id, String title, String name, String description,
                              int startYear, int startMonth, int endYear, int endMonth, int titleId,
                              int workPlaceId) {
        mUserId = userId;
        mId = id;
        mTitle = title;
        mName = name;
        mDescription = description;
        mStartYear = startYear;
        mStartMonth = startMonth;
        mEndYear = endYear;
        mEndMonth = endMonth;
        mTitleId = titleId;
        mWorkPlaceId = workPlaceId;
    }

    /**
     * Must read in the same order and with the same types as writeToParcel: three longs, three
     * strings, then six ints. A mismatch shifts every later field.
     */
    protected ExperienceInfoItem(Parcel in) {
        mUserId = in.readLong();
        mId = in.readLong();
        mTitle = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mStartYear = in.readInt();
        mStartMonth = in.readInt();
        mEndYear = in.readInt();
        mEndMonth = in.readInt();
        mTitleId = in.readInt();
        mWorkPlaceId = in.readInt();
    }

    @Override
    public Object clone() {
        try {
            // Cannot throw because the class is Cloneable. Strings are immutable, so setting a
            // field on the copy leaves the original unchanged.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Present jobs (end year 0) come first, then by end date and start date, latest first.
     */
    @Override
    public int compareTo(ExperienceInfoItem other) {
        // Comparing other's key against this one's gives a descending order. Example: this ends
        // 2021/3, giving 2021*12+3 = 24255, and other ends 2018/11, giving 24227. The result is
        // negative, so this sorts first.
        int end = Integer.compare(sortKey(other.mEndYear, other.mEndMonth), sortKey(mEndYear, mEndMonth));
        if (end != 0) {
            return end;
        }
        // Start dates decide only when the end keys match, for instance two current jobs. Example:
        // starts of 2020/1 and 2017/5 give 24241 and 24209, so the 2020 job leads. Full ties
        // return 0 and keep whatever order the sort leaves.
        return Integer.compare(other.mStartYear * 12 + other.mStartMonth, mStartYear * 12 + mStartMonth);
    }

    private static int sortKey(int year, int month) {
        // Integer.MAX_VALUE outranks any year*12+month, so a current job always beats a dated one.
        return year == 0 ? Integer.MAX_VALUE : year * 12 + month;
    }

    /**
     * Compares every field, so an edited copy differs from its original; the edit screens enable
     * Save on that.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExperienceInfoItem)) return false;
        ExperienceInfoItem that = (ExperienceInfoItem) o;
        // Both ids are compared as well as the text, so changing only the title or workplace id
        // also makes an edited copy unequal. TextUtils.equals treats null and null as equal.
        return mUserId == that.mUserId && mId == that.mId && mStartYear == that.mStartYear
                && mStartMonth == that.mStartMonth && mEndYear == that.mEndYear
                && mEndMonth == that.mEndMonth && mTitleId == that.mTitleId
                && mWorkPlaceId == that.mWorkPlaceId && TextUtils.equals(mTitle, that.mTitle)
                && TextUtils.equals(mName, that.mName) && TextUtils.equals(mDescription, that.mDescription);
    }

    @Override
    public int hashCode() {
        // Built only from fields that equals compares, so equal items hash alike. Example: mId 3
        // and start 2015/2 give 93 + 24180 + 2 = 24275. Setting a new start date changes the hash.
        return (int) (mId ^ (mId >>> 32)) * 31 + mStartYear * 12 + mStartMonth;
    }

    public long getUserId() {
        return mUserId;
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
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

    public int getTitleId() {
        return mTitleId;
    }

    public void setTitleId(int titleId) {
        mTitleId = titleId;
    }

    public int getWorkPlaceId() {
        return mWorkPlaceId;
    }

    public void setWorkPlaceId(int workPlaceId) {
        mWorkPlaceId = workPlaceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor.
        dest.writeLong(mUserId);
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeInt(mStartYear);
        dest.writeInt(mStartMonth);
        dest.writeInt(mEndYear);
        dest.writeInt(mEndMonth);
        dest.writeInt(mTitleId);
        dest.writeInt(mWorkPlaceId);
    }

    public static final Creator<ExperienceInfoItem> CREATOR = new Creator<ExperienceInfoItem>() {
        @Override
        public ExperienceInfoItem createFromParcel(Parcel source) {
            return new ExperienceInfoItem(source);
        }

        @Override
        public ExperienceInfoItem[] newArray(int size) {
            return new ExperienceInfoItem[size];
        }
    };
}
