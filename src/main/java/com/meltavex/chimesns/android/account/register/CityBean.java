/*
 * Represents one entry of a city list that mixes city rows and separator rows, told apart by
 * viewType. It implements Parcelable so it can be passed between components.
 */
package com.meltavex.chimesns.android.account.register;

import android.os.Parcel;
import android.os.Parcelable;

public class CityBean implements Parcelable {
    /**
     * These values are compared with viewType: item rows use 1 and separators use 2.
     */
    public static int CITY_ITEM_VIEW_TYPE = 1;
    public static int CITY_SEPARATOR_VIEW_TYPE = 2;

    private String cityName;
    private String firstLetter;
    private String regionId;//city's regionId
    private int viewType;

    /**
     * Leaves viewType at 0, which matches neither constant until setViewType is called.
     */
    public CityBean() {
    }

    /**
     * A row built from a name alone defaults to CITY_ITEM_VIEW_TYPE, and firstLetter and regionId
     * stay null.
     */
    public CityBean(String cityName) {
        this.cityName = cityName;
        this.viewType = CITY_ITEM_VIEW_TYPE;
    }

    public CityBean(String cityName, int viewType) {
        this.cityName = cityName;
        this.viewType = viewType;
    }

    public CityBean(String cityName, String firstLetter, int viewType) {
        this.cityName = cityName;
        this.firstLetter = firstLetter;
        this.viewType = viewType;
    }

    public CityBean(String cityName, String firstLetter, String regionId, int viewType) {
        this.cityName = cityName;
        this.firstLetter = firstLetter;
        this.regionId = regionId;
        this.viewType = viewType;
    }

    /**
     * Reads in the same order that writeToParcel writes: three strings, then the int viewType.
     */
    protected CityBean(Parcel in) {
        cityName = in.readString();
        firstLetter = in.readString();
        regionId = in.readString();
        viewType = in.readInt();
    }

    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getViewType() {
        return viewType;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cityName);
        parcel.writeString(firstLetter);
        parcel.writeString(regionId);
        parcel.writeInt(viewType);
    }
}
