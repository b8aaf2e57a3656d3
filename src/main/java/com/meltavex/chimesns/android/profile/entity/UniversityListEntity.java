/*
 * Holds one school entry. The factory replaces an enroll_month of 0 with 3 and a null name or
 * course with an empty string.
 */
package com.meltavex.chimesns.android.profile.entity;

public class UniversityListEntity {
	public long id;
	public long user_id;
	public long university_id;
	public String university_name;
	public String dorm;
	public String department;
	public int quit_month;
	public int quit_year;
	public String type_of_course;
	public int enroll_month;
	public int enroll_year;
}
