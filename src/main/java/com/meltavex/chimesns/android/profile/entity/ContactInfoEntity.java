/*
 * Holds contact strings; the factory turns each null except mobile into an empty string.
 */
package com.meltavex.chimesns.android.profile.entity;

public class ContactInfoEntity {
    public String mobile;
    public String email;
    public String facebook;
    public String twitter;
    public String linkedin;
    public String homepage;
    public String licenseid;
}
