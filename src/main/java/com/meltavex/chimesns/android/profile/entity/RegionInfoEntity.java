/*
 * Holds a user's region ids along with its province and city names.
 */
package com.meltavex.chimesns.android.profile.entity;

public class RegionInfoEntity {
	public long id;
	public long user_id;
	public long region_id;
	public String province_name;
	public String city_name;
}
