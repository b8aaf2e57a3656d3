/*
 * Plain field holder with no logic; price is a long, while size, room counts and zip code are kept
 * as strings.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

/**
 * The listing part of a scheduled post: price, place, rooms, tag and cover photo.
 */
public class ListingBean {
    public long price;
    public String city;
    public String size;
    public String bedRooms;
    public String bathRooms;
    public String streetAddress;
    public String zipCode;
    public String tag;
    public String video;
    public int photoCount;
    public String coverImgUrl;
}
