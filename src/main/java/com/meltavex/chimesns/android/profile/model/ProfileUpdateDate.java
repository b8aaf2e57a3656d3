/*
 * A plain holder with public mutable fields and no logic; every field starts null until a caller
 * fills it.
 */
package com.meltavex.chimesns.android.profile.model;

/**
 * The fields of the verification form (ProfileUpdateFragment) as they are sent to
 * client.getRealNameVerifyStatus.
 */
public class ProfileUpdateDate {
    public String name;
    public String phone;
    public String email;
    public String licenseId;
    public String company;
    public String city;
}
