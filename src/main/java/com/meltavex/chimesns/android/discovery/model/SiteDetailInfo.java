/*
 * Holds a site id, url and logo url plus an error code and message. These are private snake_case
 * fields with plain getters and setters, marked Serializable.
 */
package com.meltavex.chimesns.android.discovery.model;

import java.io.Serializable;

public class SiteDetailInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java deserialization of stored instances working after
     * compatible class changes. Changing it makes previously serialized data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2163952583233434998L;
    private String error_code;
    private String error_msg;
    private String logo_url;
    private int site_id;
    private String site_url;


    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getSite_id() {
        return site_id;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }
}
