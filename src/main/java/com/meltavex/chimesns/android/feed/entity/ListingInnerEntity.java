/*
 * Holds the detail fields of a listing that ListingGetEntity reads through its getters. It has no
 * logic and is not Parcelable, so it does not survive a Parcel round trip of its owner. Room
 * counts and size are strings, while price and hoa_fee are longs.
 */
package com.meltavex.chimesns.android.feed.entity;

import java.util.List;

public class ListingInnerEntity {

    public String bed_rooms;
    public String bath_rooms;
    public String size;
    public String caption;
    public String video;
    public String property_type;

    public String cooling;
    public String equipment;
    public String flooring;
    public String heating;
    public long hoa_fee;
    public String tag;
    public String water;

    /**
     * Each entry's start and end are the timestamps that ListingGetEntity passes to DateUtils.
     */
    public OpenHouseEntity[] open_house;

    public String purchase_type;
    public long price;

    public String school_district;

    public String flag;

    public String street_address;
    public String city;
    public String zip_code;
    public String mls;

    /**
     * count is stored separately from imgDetail and is not derived from it.
     */
    public PhotosEntity photos;

    public int year_build;

    public static class ImgDetailEntity {
        public String img_tiny;
        public String img_head;
        public String img_main;
        /**
         * The only image size that ListingGetEntity reads.
         */
        public String img_large;
        public int img_large_height;
        public int img_large_width;

        public int result;
    }

    /**
     * When start and end fall on the same day, the end is shown as a time only.
     */
    public static class OpenHouseEntity {
        public long start;
        public long end;

    }

    public static class PhotosEntity {
        public int count;

        public List<ImgDetailEntity> imgDetail;

        @Override
        public String toString() {
            return "PhotosEntity{" +
                    "count=" + count +
                    ", imgDetail=" + imgDetail +
                    '}';
        }
    }
}
