/*
 * Gson model of one user who showed interest in a referral: name, avatar, user id, job title id
 * and workplace name. ReferralEntity reads getAvatar from up to five of these to build its avatar
 * preview.
 */
package com.meltavex.chimesns.android.network.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

public class InterestedEntity extends BaseGsonEntity {
    private String username;
    private String avatar;
    /**
     * With no SerializedName annotations, Gson fills each field from the JSON key of the same
     * name.
     */
    private int user_id;
    private int job_title_id;
    private String workplace_name;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getJob_title_id() {
        return job_title_id;
    }

    public void setJob_title_id(int job_title_id) {
        this.job_title_id = job_title_id;
    }

    public String getWorkplace_name() {
        return workplace_name;
    }

    public void setWorkplace_name(String workplace_name) {
        this.workplace_name = workplace_name;
    }
}
