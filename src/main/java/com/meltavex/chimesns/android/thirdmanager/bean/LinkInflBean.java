/*
 * Plain holder for an influencer's name, id, avatar URL and description.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

public class LinkInflBean {
    public String name;
    public String influencerId;
    public String avatarUrl;
    public String description;
}
