/*
 * Holds a birth date as int day and month and a string year.
 */
package com.meltavex.chimesns.android.profile.entity;

public class BirthEntity{
	public int day;
	public int month;
	public String year;
}
