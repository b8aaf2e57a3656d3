/*
 * Holds a signature's text plus integer voice length, size and rate.
 */
package com.meltavex.chimesns.android.profile.entity;

public class UserSignEntity {
	public String content;
	public int voice_length;
	public int voice_size;
	public int voice_rate;
}
