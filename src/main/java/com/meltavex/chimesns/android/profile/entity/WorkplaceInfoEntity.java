/*
 * Holds one workplace entry. The factory reads its id, name, description, join and quit dates,
 * job_title_id and workplace_id, and ignores the remaining fields.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

public class WorkplaceInfoEntity extends BaseGsonEntity{
	public int join_month;
	public int join_year;
	public int id;
	public String description;
	public String workplace_name;
	public int quit_month;
	public int quit_year;
	public int city_id;
	public String city_name;
	public String address;
	public int type;
	public String province;
	public long user_id;
	public int job_title_id;
	public int workplace_id;
	public int position_id;

}
